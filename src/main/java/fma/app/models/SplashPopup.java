/*
 * Holds a splash popup's settings, with type naming its kind. isConsistent approves it only if
 * appVersion is null or exactly "1.0.5", the message and positive button are set, and the fields
 * that its type needs are present. For ONE_TIME it also records the key as shown, so it passes
 * only once per key.
 */
package fma.app.models;

import androidx.annotation.Keep;

import fma.app.util.GeneralUtil;

@Keep
public class SplashPopup {
    /**
     * Accepted values for type; the NEGATIVE_ constants below are separate names.
     */
    public static final String ONE_TIME = "ONE_TIME";
    public static final String INFORMATION = "INFORMATION";
    public static final String FORCE_UPDATE = "FORCE_UPDATE";
    public static final String OPTIONAL_UPDATE = "OPTIONAL_UPDATE";
    public static final String OPEN_URL = "OPEN_URL";
    public static final String APP_CLOSED = "APP_CLOSED";
    public static final String PLAY_STORE = "PLAY_STORE";

    public static final String NEGATIVE_CLOSE = "NEGATIVE_CLOSE";
    public static final String NEGATIVE_CONTINUE = "NEGATIVE_CONTINUE";

    /**
     * Can be "ONE_TIME", "INFORMATION", "FORCE_UPDATE", "OPTIONAL_UPDATE", "APP_CLOSED", "PLAY_STORE" or "OPEN_URL"
     */
    public String type;
    public String appVersion;
    public String message;
    public String url;
    public String positiveButton;
    public String negativeButton;
    public String key;
    public String playStorePackage;
    public String negativeAction;

    public boolean isConsistent() {
        if (appVersion != null && !"1.0.5".equals(appVersion)) return false;
        if (GeneralUtil.isEmpty(message)) return false;
        if (GeneralUtil.isEmpty(positiveButton)) return false;
        // The checks that follow depend on type. ONE_TIME needs key, PLAY_STORE needs
        // playStorePackage, and OPEN_URL needs url. Both PLAY_STORE and OPEN_URL also need
        // negativeAction and negativeButton, while OPTIONAL_UPDATE needs only negativeButton.
        if (ONE_TIME.equals(type) && GeneralUtil.isEmpty(key)) return false;
        if (PLAY_STORE.equals(type) && GeneralUtil.isEmpty(playStorePackage)) return false;
        if (OPEN_URL.equals(type) && GeneralUtil.isEmpty(url)) return false;
        if (PLAY_STORE.equals(type) && GeneralUtil.isEmpty(negativeAction)) return false;
        if (OPEN_URL.equals(type) && GeneralUtil.isEmpty(negativeAction)) return false;
        if (PLAY_STORE.equals(type) && GeneralUtil.isEmpty(negativeButton)) return false;
        if (OPEN_URL.equals(type) && GeneralUtil.isEmpty(negativeButton)) return false;
        if (OPTIONAL_UPDATE.equals(type) && GeneralUtil.isEmpty(negativeButton)) return false;
        // Side effect: the first passing call marks the key as shown, so every later call returns
        // false, and calling this just to test a popup uses up its one showing.
        if (ONE_TIME.equals(type)) {
            if (GeneralUtil.isShown(key)) return false;
            GeneralUtil.markShown(key);
        }
        return true;
    }
}
