/*
 * Holds the walkthrough pages with an id and an enabled flag. showableAfterSplash allows it only
 * when there is at least one model, it is enabled, the user type is not "P", and the id has not
 * been marked as seen.
 */
package fma.app.models;

import androidx.annotation.Keep;

import fma.app.util.AppConfig;
import fma.app.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class WalkthroughInfoContainer {
    public Boolean notEnabled = false;
    public String id = "";
    public List<WalkthroughModel> models = new ArrayList<>();

    public boolean isConsistent() {
        if (models.size() <= 0) return false;
        return true;
    }

    /**
     * Each check returns false early, and every check has to pass before the result is true.
     */
    public boolean showableAfterSplash() {
        if (!isConsistent()) return false;
        if (notEnabled) return false;
        if (AppConfig.getUserType().equals("P")) return false;
        if (GeneralUtil.isWalkthroughSeen(id)) return false;
        return true;
    }
}
