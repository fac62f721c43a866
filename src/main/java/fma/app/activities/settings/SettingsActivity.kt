/*
 * Shows the settings layout under a toolbar in TITLE mode with the settings title; it has no logic
 * of its own.
 */
package fma.app.activities.settings

import android.os.Bundle
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ToolbarMode

class SettingsActivity : BaseActivity() {
    override fun getToolbarMode(): ToolbarMode = ToolbarMode.TITLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)
        setTitle(R.string.settings)
    }
}
