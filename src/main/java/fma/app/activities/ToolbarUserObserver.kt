/*
 * Observes the current app user and passes each non-null value to the toolbar when that toolbar is
 * an AppToolbar, ignoring null users and other toolbars.
 */
package fma.app.activities

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import fma.app.customview.AppToolbar
import fma.appdata.room.tables.appuser.AppUsers

internal class ToolbarUserObserver<T>(private val toolbar: Toolbar): Observer<AppUsers?> {
    override fun onChanged(t: AppUsers?) {
        (toolbar as? AppToolbar)?.let {
            if(t != null) {
                it.bindUser(t, true)
            }
        }
    }
}
