// Stand-in for ContextHelper (not served): resolve gives the application context of the one it is handed.
package common.app.support.broadcast.core.context;

import android.content.Context;

public final class ContextHelper {

    private ContextHelper() {
    }

    /** The application context, or the given context when it has none. */
    public static Context resolve(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }
}
