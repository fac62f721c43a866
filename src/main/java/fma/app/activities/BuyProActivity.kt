package fma.app.activities

import android.os.Bundle

import fma.app.R
import fma.app.fragments.dialogs.buypro.BuyProDialogFragment

/**
 * requiresPro stays false here, so BaseActivity.onResume never redirects this activity to itself.
 */
class BuyProActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_pro)
    }

    override fun onResume() {
        super.onResume()
        // The dialog is shown once and reused on later resumes, and dismissing it closes the activity.
        val dialog = supportFragmentManager.fragments.filterIsInstance<BuyProDialogFragment>().firstOrNull()
            ?: BuyProDialogFragment().also { it.show(this) }
        dialog.setOnDismissListener {
            finish()
        }
    }
}
