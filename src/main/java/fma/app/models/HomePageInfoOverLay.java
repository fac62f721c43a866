/*
 * Holds the fields of a home page info overlay. isConsistent approves it only when it targets no
 * version or exactly "1.0.5", has a message and a key, asks for 1 to 10 showings, and has been
 * shown fewer times than that.
 */
package fma.app.models;

import androidx.annotation.Keep;

import fma.app.util.GeneralUtil;

@Keep
public class HomePageInfoOverLay {
    public String message;
    public String key;
    public String appVersion;
    public String url;
    public Integer requiredCount = 1;
    public Boolean html = false;

    public boolean isConsistent() {
        if (appVersion != null && !"1.0.5".equals(appVersion)) return false;
        if (GeneralUtil.isEmpty(message)) return false;
        if (GeneralUtil.isEmpty(key)) return false;
        // E.g. requiredCount 3 passes while getShownCount returns 2 and fails once it returns 3.
        if (requiredCount <= 0 || requiredCount > 10) return false;
        return GeneralUtil.getShownCount(key) < requiredCount;
    }
}
