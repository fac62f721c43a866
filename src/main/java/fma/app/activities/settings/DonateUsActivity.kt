/*
 * Offers three fixed donation amounts and shows their store prices. Each button passes its amount
 * to DonationHelper.purchaseDonation with this activity. Prices arrive separately through the data
 * repository's purchasesLive map, which is keyed by product id and observed for the activity's
 * lifetime.
 */
package fma.app.activities.settings

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.DonationHelper
import fma.app.enums.ToolbarMode

class DonateUsActivity : BaseActivity() {
    private lateinit var donate3Button: Button
    private lateinit var donate5Button: Button
    private lateinit var donate10Button: Button

    private lateinit var donate3Text: TextView
    private lateinit var donate5Text: TextView
    private lateinit var donate10Text: TextView

    override fun getToolbarMode(): ToolbarMode = ToolbarMode.TITLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donate_us)
        setTitle(R.string.donate_us)

        donate3Button = findViewById(R.id.bt_donate3)
        donate5Button = findViewById(R.id.bt_donate5)
        donate10Button = findViewById(R.id.bt_donate10)

        donate3Text = findViewById(R.id.tv_dollar3)
        donate5Text = findViewById(R.id.tv_dollar5)
        donate10Text = findViewById(R.id.tv_dollar10)


        // The amount is passed as a whole number, 3, 5 or 10, matching the button.
        donate3Button.setOnClickListener {
            DonationHelper.purchaseDonation(3, this)
        }

        donate5Button.setOnClickListener {
            DonationHelper.purchaseDonation(5, this)
        }

        donate10Button.setOnClickListener {
            DonationHelper.purchaseDonation(10, this)
        }

        // The observer runs on each new map; a product id missing from the map leaves that price
        // label's current text unchanged.
        App.instance.dataRepository.purchasesLive.observe(
            this,
            Observer<Map<String, SkuDetails>> {
                it["fma_donate_3"]?.let { d -> donate3Text.text = d.price }
                it["fma_donate_5"]?.let { d -> donate5Text.text = d.price }
                it["fma_donate_10"]?.let { d -> donate10Text.text = d.price }
            }
        )
    }
}
