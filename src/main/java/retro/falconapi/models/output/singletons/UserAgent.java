/*
 * Builds the device's user-agent string once per process, under the class lock, and toString
 * returns that string.
 */
package retro.falconapi.models.output.singletons;

import android.os.Build;

import java.util.Locale;

/**
 * The device's identity sent with every API request: Android version, maker, model and locale.
 */
public final class UserAgent {

    private static UserAgent instance;

    private final String value;

    private UserAgent() {
        // The locale is read only at first use, so a later locale change does not show; e.g.
        // "Falcon Android (33/13; Maker; Model; en_US)".
        value = "Falcon Android (" + Build.VERSION.SDK_INT + "/" + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + "; " + Build.MODEL + "; " + Locale.getDefault() + ")";
    }

    public static synchronized UserAgent getInstance() {
        if (instance == null) {
            instance = new UserAgent();
        }
        return instance;
    }

    @Override
    public String toString() {
        return value;
    }
}
