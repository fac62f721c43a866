/*
 * One segment of a story-style progress bar. A front view scales horizontally from zero to full
 * width over duration, and tells the callback its index when it starts and when it ends. Pauses
 * are kept as a set of StoryPauseReason values, and playback comes back only when that set is
 * empty. Resuming with STORY_ORDER or LIFECYCLE restarts the segment from zero, while any other
 * reason continues from the frozen point. ProgressAnimation freezes by moving its start time
 * forward on every frame. showMax and hideMax show or hide the full-width view and cancel any
 * running animation.
 */
package fma.app.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import fma.app.R;
import fma.app.enums.StoryPauseReason;

import java.util.HashSet;
import java.util.Set;

public final class PausableProgressBar extends FrameLayout {
    /**
     * Segment length in milliseconds.
     */
    private long duration = 2000L;
    private View frontProgress;
    private View maxProgress;

    /**
     * Null whenever no segment is running; reset cancels it and clears it.
     */
    private ProgressAnimation animation;

    private ProgressCallback callback;
    private int index = 0;
    /**
     * A set, so pausing twice for the same reason needs only one matching resume.
     */
    private Set<StoryPauseReason> pauseReasons = new HashSet<>();

    public PausableProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PausableProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.pausable_progress, this);
        frontProgress = findViewById(R.id.front_progress);
        maxProgress = findViewById(R.id.max_progress);
    }

    /**
     * The position becomes the index reported to the callback.
     */
    public PausableProgressBar(Context context, int position) {
        this(context, null);
        this.index = position;
    }

    private void startAnimation() {
        // reset also empties pauseReasons, so every start begins unpaused.
        maxProgress.setVisibility(GONE);
        reset();
        // X scales from 0 to 1 around the absolute x=0 pivot, so the bar grows from the left edge;
        // Y stays at full height.
        animation = new ProgressAnimation(0f, 1f, 1f, 1f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                frontProgress.setVisibility(VISIBLE);
                if (callback != null) {
                    callback.onSegmentStart(index);
                }
                // A pause that arrived after startAnimation but before the first frame was only
                // recorded, because hasStarted was false; it takes effect here.
                if (!pauseReasons.isEmpty() && animation instanceof ProgressAnimation) {
                    ((ProgressAnimation) animation).pause();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                frontProgress.setVisibility(INVISIBLE);
                if (callback != null) {
                    callback.onSegmentFinish(index);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // fillAfter keeps the final transform after the animation ends, while onAnimationEnd hides
        // the view.
        animation.setFillAfter(true);
        frontProgress.startAnimation(animation);
    }

    private void setPauseReasons(StoryPauseReason reason) {
        pauseReasons.add(reason);
    }

    public void reset() {
        pauseReasons.clear();
        if (animation != null) {
            // The listener is detached before cancel, so a cancelled segment never reports
            // onSegmentFinish.
            animation.setAnimationListener(null);
            animation.cancel();
            animation = null;
        }
    }

    public void pause(StoryPauseReason pauseReason) {
        setPauseReasons(pauseReason);
        // A LIFECYCLE pause does not freeze the animation: hideMax cancels any running one through
        // reset, which also empties pauseReasons, so a later resume(LIFECYCLE) starts the segment
        // over.
        if (pauseReason == StoryPauseReason.LIFECYCLE) {
            hideMax();
        } else if (animation != null && animation.hasStarted()) {
            animation.pause();
        }
    }

    public void resume(StoryPauseReason reason) {
        pauseReasons.remove(reason);
        if (pauseReasons.isEmpty()) {
            // With two reasons held, the first resume does nothing; only the resume that empties
            // the set acts, and its own reason picks between a restart and continuing.
            if (reason == StoryPauseReason.STORY_ORDER || reason == StoryPauseReason.LIFECYCLE) {
                startAnimation();
            } else if (animation != null) {
                animation.resume();
            }
        }
    }

    /**
     * Cancelling through reset ends the segment without onSegmentFinish.
     */
    public void showMax() {
        maxProgress.setVisibility(VISIBLE);
        if (animation != null) {
            reset();
        }
    }

    public void hideMax() {
        maxProgress.setVisibility(GONE);
        if (animation != null) {
            reset();
        }
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    interface ProgressCallback {
        void onSegmentStart(int index);

        void onSegmentFinish(int index);
    }

    private class ProgressAnimation extends ScaleAnimation {
        private boolean paused = false;
        /**
         * Elapsed milliseconds at the moment of freezing; 0 means not measured yet, and the next
         * frame fills it in.
         */
        private long pausedTime = 0L;

        ProgressAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        void pause() {
            if (paused) {
                return;
            }
            // Clearing pausedTime makes the next getTransformation call measure the elapsed time
            // at that frame.
            pausedTime = 0L;
            paused = true;
        }

        void resume() {
            if (paused) {
                // Puts the start time back so that elapsed time equals pausedTime: frozen at 800ms
                // with a 2000ms duration and resumed at uptime 10000, the start becomes 9200 and
                // the bar continues from 40%.
                setStartTime(SystemClock.uptimeMillis() - pausedTime);
            }
            paused = false;
        }

        // While paused, keep shifting the start time so the elapsed progress stays frozen
        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
            // The first frame after a pause records how far the animation has run. Each later
            // frame moves the start so that currentTime - start stays equal to that amount, which
            // keeps the scale fixed.
            if (paused && pausedTime == 0L) {
                pausedTime = currentTime - getStartTime();
            }
            if (paused) {
                setStartTime(currentTime - pausedTime);
            }

            return super.getTransformation(currentTime, outTransformation, scale);
        }
    }
}
