/*
 * Circular indeterminate spinner that can be attached to any ViewGroup through static calls. show
 * looks for an existing spinner among the parent's direct children, or inside a tagged full-size
 * RelativeLayout wrapper. If none is found, it creates the wrapper and a centred spinner. hide
 * runs the same lookup and sets the spinner GONE. Both post their work to the app's main-thread
 * executor, while stopAnimation searches at once on the caller's thread.
 */
package fma.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.falcon.App;
import fma.app.R;
import fma.app.util.GeneralUtil;

public class MyProgressDialog extends ProgressBar {
    /**
     * Computed once, when the class is first loaded, from the App instance; the spinner cycles
     * through these colours.
     */
    public static int[] colors = new int[]{
            ContextCompat.getColor(App.Companion.getInstance(), R.color.color_secondary_accent),
            ContextCompat.getColor(App.Companion.getInstance(), R.color.blue_variant),
    };

    /**
     * The wrapper fills the parent and centres a 40dp spinner; its tag string is what findDialog
     * matches later.
     */
    private static MyProgressDialog createDialog(ViewGroup parent) {
        RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setTag("TAG_RELATIVE_LAYOUT");
        MyProgressDialog dialog = new MyProgressDialog(parent.getContext());
        dialog.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GeneralUtil.dpToPx(40), GeneralUtil.dpToPx(40));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        dialog.setLayoutParams(params);
        relativeLayout.addView(dialog);
        parent.addView(relativeLayout);
        return dialog;
    }

    /**
     * The lookup and the visibility change are posted to the main executor, after any pending
     * show; if nothing is found, nothing happens.
     */
    public static void hide(ViewGroup parent) {
        App.Companion.getInstance().getExecutors().getMainThreadExecutor().execute(() -> {
            MyProgressDialog dialog = findDialog(parent);
            hideDialog(dialog);
        });
    }

    private static void hideDialog(MyProgressDialog dialog) {
        if (dialog != null) {
            dialog.setVisibility(GONE);
        }
    }

    private static MyProgressDialog findDialog(ViewGroup parent) {
        MyProgressDialog dialog = null;
        // Only direct children, and the first child of a tagged wrapper, are examined; the first
        // match in child order wins.
        for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof MyProgressDialog) {
                dialog = (MyProgressDialog) child;
                break;
            } else if (child instanceof RelativeLayout && "TAG_RELATIVE_LAYOUT".equals(child.getTag())) {
                RelativeLayout relativeLayout = (RelativeLayout) child;
                if (relativeLayout.getChildCount() > 0 && relativeLayout.getChildAt(0) instanceof MyProgressDialog) {
                    dialog = (MyProgressDialog) relativeLayout.getChildAt(0);
                    break;
                }
            }
        }
        return dialog;
    }

    public MyProgressDialog(Context context) {
        super(context);
        setupIndeterminateDrawable();
    }

    public MyProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupIndeterminateDrawable();
    }

    private void setupIndeterminateDrawable() {
        // Both constructors call this; a view that already has a CircularProgressDrawable keeps
        // it, and a new drawable is started at once.
        if (!(getIndeterminateDrawable() instanceof CircularProgressDrawable)) {
            CircularProgressDrawable dots = new CircularProgressDrawable(getContext());
            dots.setStrokeWidth(10f);
            dots.setStyle(CircularProgressDrawable.LARGE);
            dots.setColorSchemeColors(colors);
            dots.start();
            setIndeterminateDrawable(dots);
        }
    }

    public static void show(ViewGroup parent) {
        // Lookup and creation run on the main executor because they add views; a hidden dialog
        // turns visible in the same task.
        App.Companion.getInstance().getExecutors().getMainThreadExecutor().execute(() -> {
            MyProgressDialog dialog = findDialog(parent);
            if (dialog == null) {
                dialog = createDialog(parent);
            }
            dialog.setVisibility(VISIBLE);
        });
    }

    /**
     * The lookup is not posted, so a show that is still queued on the executor is not seen here.
     */
    public static void stopAnimation(ViewGroup parent) {
        stopAnimation(findDialog(parent));
    }

    public static void stopAnimation(MyProgressDialog dialog) {
        // Only a visible spinner is stopped. The trim of 0 to 1 then draws the full ring, so the
        // stopped spinner shows a closed circle instead of a frozen arc. The cast relies on the
        // drawable set up by setupIndeterminateDrawable.
        if (dialog != null && dialog.getVisibility() == VISIBLE) {
            CircularProgressDrawable myDrawable = (CircularProgressDrawable) dialog.getIndeterminateDrawable();
            myDrawable.stop();
            myDrawable.setStartEndTrim(0f, 1f);
        }
    }
}
