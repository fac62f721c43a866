package fma.app.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import fma.app.R;
import fma.app.enums.StoryPauseReason;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PausableProgressBarTest {

    /**
     * A story held on screen: its bar stands still however long the hold, and on release runs on from where it
     * stood, reporting its end (which moves the viewer on) only after the rest of its time. The frames are given
     * by hand: Robolectric's own view animations keep their clock and pass the bar's paused start time by.
     */
    @Test
    public void aHeldBarStandsStillAndRunsOnFromThereWhenReleased() {
        List<Integer> finished = new ArrayList<>();
        PausableProgressBar bar = new PausableProgressBar(RuntimeEnvironment.getApplication(), 2);
        bar.setCallback(new PausableProgressBar.ProgressCallback() {
            @Override public void onSegmentStart(int index) { }
            @Override public void onSegmentFinish(int index) { finished.add(index); }
        });
        bar.setDuration(5000);
        bar.resume(StoryPauseReason.STORY_ORDER);
        Animation animation = bar.findViewById(R.id.front_progress).getAnimation();
        Transformation frame = new Transformation();
        long start = SystemClock.uptimeMillis();
        animation.getTransformation(start, frame, 1f);

        animation.getTransformation(start + 1000, frame, 1f);
        bar.pause(StoryPauseReason.HOLD_SCREEN);
        animation.getTransformation(start + 1100, frame, 1f);
        animation.getTransformation(start + 9000, frame, 1f);
        assertTrue(finished.isEmpty());

        ShadowSystemClock.advanceBy(Duration.ofMillis(10_000));
        bar.resume(StoryPauseReason.HOLD_SCREEN);
        animation.getTransformation(start + 13_800, frame, 1f);
        assertTrue(finished.isEmpty());
        animation.getTransformation(start + 14_000, frame, 1f);
        assertEquals(List.of(2), finished);
    }
}
