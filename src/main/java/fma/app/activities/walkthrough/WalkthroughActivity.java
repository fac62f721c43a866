/*
 * Shows a paged walkthrough built from AppConfig.getWalkthroughInfo(), with one indicator dot per
 * page and a button that closes the screen. onCreate does all the wiring in one pass: it finishes
 * early when there is no content, then builds the adapter and the dots, and attaches a page
 * listener that recolours the dots and sets the button label. The intent action decides the mode.
 * "SPLASH" passes the walkthrough id to GeneralUtil.markWalkthroughSeen and shows skip until the
 * last page. Any other action shows done throughout.
 */
package fma.app.activities.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import fma.app.R;
import fma.app.activities.BaseActivity;
import fma.app.models.WalkthroughInfoContainer;
import fma.app.util.AppConfig;
import fma.app.util.FixedSpeedScroller;
import fma.app.util.GeneralUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WalkthroughActivity extends BaseActivity {

    private ViewPager viewPager;
    public WalkthroughPagerAdapter pagerAdapter;
    LinearLayout dotsLayout;
    List<AppCompatImageView> dots = new ArrayList<>();
    AppCompatButton skipButton;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Intent action, read once in onCreate and compared with "SPLASH" both there and inside the
     * page listener.
     */
    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        viewPager = findViewById(R.id.pager);
        dotsLayout = findViewById(R.id.ly_dots);
        skipButton = findViewById(R.id.bt_skip);
        Intent intent = getIntent();
        action = intent.getAction();

        WalkthroughInfoContainer walkthroughInfoContainer = AppConfig.getWalkthroughInfo();
        // A null container or an empty model list ends the screen before any view is wired; the
        // return is needed because finish() does not stop the rest of onCreate from running.
        if (walkthroughInfoContainer == null || walkthroughInfoContainer.models.size() == 0) {
            finish();
            return;
        }
        // Only the SPLASH entry passes the id on; other entries set the label to done up front,
        // because the listener only runs once the user changes page.
        if ("SPLASH".equals(action)) {
            GeneralUtil.markWalkthroughSeen(walkthroughInfoContainer.id);
        } else {
            skipButton.setText(R.string.done);
        }
        pagerAdapter = new WalkthroughPagerAdapter(getSupportFragmentManager(), walkthroughInfoContainer);
        viewPager.setAdapter(pagerAdapter);

        // One dot per model, matching the adapter's count, so dot i always stands for page i. Each
        // dot is 10dp square with a 5dp left gap, except the first. The first dot starts black
        // because the pager opens on page 0.
        for (int i = 0; i < walkthroughInfoContainer.models.size(); i++) {
            AppCompatImageView image = new AppCompatImageView(this);
            LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(GeneralUtil.dpToPx(10), GeneralUtil.dpToPx(10));
            if (i != 0) {
                tempParams.leftMargin = GeneralUtil.dpToPx(5);
            }
            image.setLayoutParams(tempParams);
            if (i == 0) {
                image.setImageResource(R.drawable.dot_black_circle);
            } else {
                image.setImageResource(R.drawable.dot_gray_circle);
            }
            dotsLayout.addView(image);
            dots.add(image);
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override // j_2
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override // j_2
            public void onPageScrollStateChanged(int state) {

            }

            @Override // j_2
            public void onPageSelected(int position) {
                // Exactly one dot, the one at the selected position, is black; every other dot is
                // reset to gray.
                for (int i = 0; i < dots.size(); i++) {
                    if (position == i) {
                        dots.get(i).setImageResource(R.drawable.dot_black_circle);
                    } else {
                        dots.get(i).setImageResource(R.drawable.dot_gray_circle);
                    }
                }

                if (!"SPLASH".equals(action)) {
                    skipButton.setText(R.string.done);
                } else {
                    // In the SPLASH flow only the last page reads done; with 3 pages, position 2
                    // shows done and positions 0 and 1 show skip.
                    if (position == (dots.size() - 1)) {
                        skipButton.setText(R.string.done);
                    } else {
                        skipButton.setText(R.string.skip);
                    }
                }
            }
        };

        // Replace the pager's internal scroller with a custom one via reflection
        try {
            Field mScroller;
            // Swaps ViewPager's private mScroller field for a FixedSpeedScroller; any failure
            // here, such as a missing field or refused access, is swallowed, and the pager keeps
            // its own scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Throwable e) {
            //Do nothing
        }
        // Clearing first leaves this listener as the only one on the pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager keeps up to 4 pages on each side of the current one alive, instead of
        // recreating their fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // Skip and done both just finish the activity; nothing else is recorded here.
        skipButton.setOnClickListener(v -> finish());
    }
}
