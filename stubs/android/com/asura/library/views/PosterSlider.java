// Stand-in for the slider library's PosterSlider (not served): a ViewPager of ImageViews loading each slide's URL with Glide (a video slide shows its preview frame), with a "1 / n" indicator.
package com.asura.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import poster.slider.media.items.MediaItem;

public class PosterSlider extends FrameLayout {

    private final ViewPager pager;
    private final TextView indicator;
    private final List<MediaItem> posters = new ArrayList<>();
    private boolean hideIndicators = false;

    public PosterSlider(Context context) {
        this(context, null);
    }

    public PosterSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PosterAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setPosters(List<? extends MediaItem> posters) {
        this.posters.clear();
        this.posters.addAll(posters);
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        updateIndicator();
    }

    public void setHideIndicators(boolean hideIndicators) {
        this.hideIndicators = hideIndicators;
        updateIndicator();
    }

    public int getCurrentSlidePosition() {
        return pager.getCurrentItem();
    }

    private void updateIndicator() {
        indicator.setVisibility(hideIndicators || posters.isEmpty() ? GONE : VISIBLE);
        indicator.setText((pager.getCurrentItem() + 1) + " / " + posters.size());
    }

    private class PosterAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return posters.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(image).load(posters.get(position).getUrl()).into(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
