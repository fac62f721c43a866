/*
 * Delayed retry step: re-runs the splash activity's remote config fetch unless that activity is
 * finishing.
 */
package fma.app.activities.publicpage;

class SplashRetryRunnable implements Runnable {

    final SplashActivity activity;

    SplashRetryRunnable(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.fetchRemoteConfig();
        }
    }
}
