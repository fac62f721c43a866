/*
 * Holds the executors shared across the app: two fixed pools of 20 threads for background and
 * network work, an unbounded cached pool that grows as needed, and one that runs tasks on the main
 * thread.
 */
package app.falcon

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors {
    val backgroundExecutor: Executor = Executors.newFixedThreadPool(20)
    val mainThreadExecutor: Executor = MainThreadExecutor()
    val networkExecutor : Executor = Executors.newFixedThreadPool(20)
    val cachedExecutor : Executor = Executors.newCachedThreadPool()

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        // Posts to the main looper instead of running inline, so even a call made on the main
        // thread runs later, after the current message.
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
