package app.falcon;

import androidx.work.impl.WorkManagerImpl;
import java.lang.reflect.Field;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part: each test starts, as a new process does, with no WorkManager, so the first use makes it
 * from App's configuration (App is its Configuration.Provider). The one the previous test's App made is
 * cancelled and dropped. Registered for Robolectric in META-INF/services.
 */
public final class FreshWorkManager implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        WorkManagerImpl previous = WorkManagerImpl.getInstance();
        if (previous == null) return;
        previous.cancelAllWork();
        WorkManagerImpl.setDelegate(null);
        try {
            Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
