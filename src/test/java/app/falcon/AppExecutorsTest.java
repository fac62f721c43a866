/*
 * Checks that the main-thread executor of AppExecutors posts work to the main looper instead of
 * running it inline. It also checks that the looper then runs that work on the main thread, in the
 * order it was posted.
 */
package app.falcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppExecutorsTest {
    @Test
    public void mainThreadExecutorRunsPostedWorkOnTheMainLooperInOrder() {
        List<String> ran = new ArrayList<>();
        AppExecutors executors = new AppExecutors();
        executors.getMainThreadExecutor().execute(() -> ran.add("first " + (Looper.myLooper() == Looper.getMainLooper())));
        executors.getMainThreadExecutor().execute(() -> ran.add("second"));
        // An empty list shows that execute only posted the work: Robolectric's paused looper holds
        // posted tasks until the looper is idled.
        assertTrue(ran.isEmpty());

        // idle() runs every task that is due; the first task records true only when it ran on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first true", "second"), ran);
    }
}
