/*
 * Shows a full-screen subscription offer with three price cards, a paged content carousel with dot
 * indicators and a terms line with clickable links. setupViews builds everything in a fixed order:
 * it finds the views and loads the dialog content, builds the price cards (which read
 * content.monthlyEnabled), sets up the pager and dots, and then registers LiveData observers. When
 * store SKU details arrive, each card's placeholder price is replaced by a formatted store price.
 * The yearly card also gets a computed discount label and the highlight palette, while the other
 * cards get the default palette. A true purchase flag closes the dialog.
 */
package fma.app.fragments.dialogs.buypro

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.android.billingclient.api.SkuDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.falcon.App
import fma.app.R
import fma.app.billing.InAppSKUConstants
import fma.app.billing.SubscriptionUtil
import fma.app.enums.BuyProDialogType
import fma.app.fragments.dialogs.BaseDialogFragment
import fma.app.models.ProDialogInfoContainer
import fma.app.util.ColorClickableSpan
import fma.app.util.ExternalLinkOpener
import fma.app.util.FirebaseConfigParam
import fma.app.util.GeneralUtil
import fma.app.util.AppConfig
import fma.app.util.SpanLinkMovementMethod
import fma.app.util.SpanParser
import fma.app.util.SpannableStringData
import fma.app.util.SpannableStringType
import fma.app.util.extensions.setFixedScroller

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

/**
 * type is optional; when its page is found at an index above 0, the pager opens on that page
 * instead of the first.
 */
class BuyProDialogFragment(private val type: BuyProDialogType? = null) : BaseDialogFragment() {

    @Keep
    data class PriceLayout(
        val parent: CardView,
        val tvPrice: TextView,
        val tv_price_period: TextView,
        val tvPriceExp: TextView,
        val tv_cancel_exp: TextView,
        val lyBest: LinearLayout,
        val type: PriceLayoutType,
        val monthlyEnabled: Boolean
    ) {
        /**
         * Fills placeholder prices and labels so a card shows something before store details
         * arrive; only the yearly card shows the best-offer badge.
         */
        init {
            when(type){
                PriceLayoutType.MONTH_1 -> {
                    lyBest.visibility = View.GONE
                    tvPrice.text = "\$5.99"
                    tvPriceExp.text =
                        App.instance.getString(R.string.monthly)
                }
                PriceLayoutType.MONTH_6 -> {
                    lyBest.visibility = View.GONE
                    tvPrice.text = "\$23.99"
                    tvPriceExp.text =
                        App.instance.getString(R.string.six_month)
                }
                PriceLayoutType.MONTH_12 -> {
                    lyBest.visibility = View.VISIBLE
                    tvPrice.text = "\$35.99"
                    tvPriceExp.text =
                        App.instance.getString(R.string.yearly)
                }
            }
            // The period label is shown only when monthlyEnabled is true, which matches
            // formatPrice: it divides by the plan's month count only in that case.
            tv_price_period.visibility =
                if (!monthlyEnabled) View.GONE else View.VISIBLE
        }

        /**
         * Walks nested groups recursively and colors every TextView leaf; views that are neither
         * groups nor TextViews are left alone.
         */
        private fun setTextViewColor(viewGroup: ViewGroup, colorStateList: ColorStateList) {
            viewGroup.children.forEach {
                if (it is ViewGroup)
                    setTextViewColor(it, colorStateList)
                else if (it is TextView)
                    it.setTextColor(colorStateList)
            }
        }

        /**
         * Every color is a remote-config string parsed with Color.parseColor. A malformed value
         * throws, and the catch stops at that point, so colors set before the bad value stay
         * applied and the rest keep their previous values.
         */
        fun setColors(bestOffer: Boolean = false) {
            try {
                val entry = FirebaseConfigParam.BuyProCustomizationParam.value
                // The default palette is for ordinary cards; the observer passes true only for the
                // yearly SKU.
                if (!bestOffer) {
                    parent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(entry.colorBgDef)))
                    tvPrice.setTextColor(ColorStateList.valueOf(Color.parseColor(entry.colorTextOnBgDef)))
                    tv_price_period.setTextColor(
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    entry.colorTextOnBgDef
                                )
                            )
                        )
                    tvPriceExp.setTextColor(ColorStateList.valueOf(Color.parseColor(entry.colorText2OnBgDef)))
                    tv_cancel_exp.setTextColor(ColorStateList.valueOf(Color.parseColor(entry.colorText2OnBgDef)))
                    lyBest.backgroundTintList = ColorStateList.valueOf(Color.parseColor(entry.colorBg2Def))
                    setTextViewColor(lyBest, ColorStateList.valueOf(Color.parseColor(entry.colorTextOnBg2Def)))
                } else {
                    parent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(entry.colorBg)))
                    tvPrice.setTextColor(ColorStateList.valueOf(Color.parseColor(entry.colorTextOnBg)))
                    tv_price_period.setTextColor(
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    entry.colorTextOnBg
                                )
                            )
                        )
                    tvPriceExp.setTextColor(ColorStateList.valueOf(Color.parseColor(entry.colorText2OnBg)))
                    tv_cancel_exp.setTextColor(ColorStateList.valueOf(Color.parseColor(entry.colorText2OnBg)))
                    lyBest.backgroundTintList = ColorStateList.valueOf(Color.parseColor(entry.colorBg2))
                    setTextViewColor(lyBest, ColorStateList.valueOf(Color.parseColor(entry.colorTextOnBg2)))
                }
            } catch (e: Throwable) {
                // invalid color values are ignored
            }

        }
    }

    /**
     * These lateinit views and content are assigned at the start of setupViews; touching them
     * earlier throws.
     */
    private lateinit var pager: ViewPager
    private lateinit var adapter: ProContentPagerAdapter
    private lateinit var iv_close: ImageView
    private lateinit var app_name: TextView
    private lateinit var ly_dots: LinearLayout
    private lateinit var terms: TextView
    private lateinit var content: ProDialogInfoContainer

    /**
     * Holds one dot per content page in page order, so a pager position indexes straight into it;
     * setupDots fills it.
     */
    private val dotViews = mutableListOf<AppCompatImageView>()
    /**
     * Filled in setupViews in the order MONTH_1, MONTH_6, MONTH_12.
     */
    private val priceLayouts = mutableListOf<PriceLayout>()

    /**
     * id is the card view to look up; sku is the product bought on click and the key used to find
     * that card's details in the SKU map.
     */
    enum class PriceLayoutType(val id: Int, val sku: String) {
        MONTH_1(R.id.price_layout_1, InAppSKUConstants.getMonthlySku()),
        MONTH_6(R.id.price_layout_6, InAppSKUConstants.getSixMonthSku()),
        MONTH_12(R.id.price_layout_12, InAppSKUConstants.getYearlySku())
    }

    /**
     * Compares the yearly per-month price with the monthly price; both SKUs must be in the map,
     * otherwise the !! throws.
     */
    private fun computeDiscountLabel(skuDetailsMap: Map<String, SkuDetails>):String{
        val price1 =
            getPriceAmount(skuDetailsMap[InAppSKUConstants.getYearlySku()]!!)
        val price2 =
            getPriceAmount(skuDetailsMap[InAppSKUConstants.getMonthlySku()]!!)
        // For example, yearly 35,990,000 micros becomes 2.99 per month and monthly becomes 5.99,
        // so off = 100*(1 - 2.99/5.99) ≈ 50.08.
        val off = 100 * (1.0 - price1 / price2)
        // round the discount to the nearest multiple of 5 percent
        var displayedOff = 0
        // Scans thresholds 100, 95, …, 0 and stops at the first one below off. Above that
        // threshold by more than 2.5, it rounds up one step: 50.08 gives 50, while 53 gives 55. An
        // off of 0 or below leaves 0.
        for (i in 0..20) {
            val offThreshold = 100 - i * 5
            if (off > offThreshold) {
                displayedOff = if (off > offThreshold + 2.5) {
                    100 - (i - 1) * 5
                } else {
                    offThreshold
                }
                break
            }
        }

        // The percent sign is passed as a separate format argument rather than written into the
        // string resource.
        return getString(R.string.gp_discount, displayedOff, "%")
    }

    private val pageChangeListener = object: ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {}

        // Marks only the dot at the selected position black and all the others gray.
        override fun onPageSelected(position: Int) {
            val cnt = dotViews.size
            for (i in 0 until cnt) {
                if (position == i) {
                    dotViews[i].setImageResource(R.drawable.dot_black_circle)
                } else {
                    dotViews[i].setImageResource(R.drawable.dot_gray_circle)
                }
            }

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    }

    /**
     * Returns the per-month amount: micros divided by 1,000,000 times the month count (6 or 12),
     * floored to two decimals, so 23,990,000 micros over six months gives 3.99.
     */
    private fun getPriceAmount(skuDetails: SkuDetails):Double{
        val divider = when {
            skuDetails.sku == InAppSKUConstants.getSixMonthSku() -> 1_000_000f * 6
            skuDetails.sku == InAppSKUConstants.getYearlySku() -> 1_000_000f * 12
            else -> 1_000_000f
        }
        // Long divided by Float gives a Float, so the amount has float precision before the
        // BigDecimal floors it.
        val temp =skuDetails.priceAmountMicros / divider
        val value = BigDecimal(temp.toString()).setScale(2, RoundingMode.FLOOR).toDouble()
        return value
    }

    // keeps the currency text of the store price and swaps in the computed amount
    private fun formatPrice(skuDetails: SkuDetails): String {
        // With monthlyEnabled the card shows a per-month amount; otherwise it shows the full store
        // price.
        val divider = if(content.monthlyEnabled){
            when {
                skuDetails.sku == InAppSKUConstants.getSixMonthSku() -> 1_000_000f * 6
                skuDetails.sku == InAppSKUConstants.getYearlySku() -> 1_000_000f * 12
                else -> 1_000_000f
            }
        } else {
            1_000_000f
        }
        val temp =skuDetails.priceAmountMicros / divider
        val value = BigDecimal(temp.toString()).setScale(2, RoundingMode.FLOOR).toDouble()
        try {
            // Keeps the store's currency text around the new amount. For "$23.99" the prefix "$"
            // is kept, giving "$3.99". For "23,99 €" the first digit is at 0, so the text after
            // the last digit (" €") is appended, giving "3.99 €".
            val offset1 = skuDetails.price.indexOfFirst {
                it.isDigit()
            }
            // A price string with no digits skips to building the text from the currency code.
            if (offset1!=-1) {
                if (offset1 == 0) {
                    val offset2 = skuDetails.price.indexOfLast {
                        it.isDigit()
                    }
                    val firstPart = skuDetails.price.substring(offset2 + 1)
                    return "$value$firstPart"
                } else {
                    val firstPart = skuDetails.price.substring(0, offset1)
                    return "$firstPart$value"
                }

            }
        }catch (ignored: Exception){}

        val currencySymbol: String
        val space: String
        // Currency.getInstance throws for a code it does not know, and that exception is not
        // caught here.
        val currency = Currency.getInstance(skuDetails.priceCurrencyCode)
        // When the locale has no distinct symbol, the symbol equals the code, so a space separates
        // it from the amount ("CHF 3.99"); a real symbol is written directly in front ("€3.99").
        if (currency.symbol == skuDetails.priceCurrencyCode){
            space = " "
            currencySymbol = Currency.getInstance(skuDetails.priceCurrencyCode).symbol

        } else {
            currencySymbol = Currency.getInstance(skuDetails.priceCurrencyCode).symbol
            space = ""
        }
        return "$currencySymbol$space$value"
    }


    /**
     * Finds the card by the enum's view id and makes a click start that plan's purchase. It reads
     * content.monthlyEnabled, so content must be assigned first.
     */
    private fun createPriceLayout(type: PriceLayoutType):PriceLayout{
        val layout = rootView.findViewById<CardView>(type.id).apply {
            this.setOnClickListener {
                purchase(type)
            }
        }
        val tvPrice = layout.findViewById<TextView>(R.id.text_price)
        val tv_price_period = layout.findViewById<TextView>(R.id.tv_price_period)
        val tvPriceExp = layout.findViewById<TextView>(R.id.text_price_exp)
        val tv_cancel_exp = layout.findViewById<TextView>(R.id.text_cancel_exp)
        val lyBest = layout.findViewById<LinearLayout>(R.id.ly_best)
        val monthlyEnabled = content.monthlyEnabled
        return PriceLayout(
            layout,
            tvPrice,
            tv_price_period,
            tvPriceExp,
            tv_cancel_exp,
            lyBest,
            type,
            monthlyEnabled
        )
    }

    /**
     * Adds one 8dp dot per content page with a 4dp gap before every dot but the first; the first
     * dot starts black to match page 0.
     */
    private fun setupDots(proDialogInfoContainer: ProDialogInfoContainer){
        ly_dots.removeAllViews()
        proDialogInfoContainer.list.forEachIndexed { index, _ ->
            val imageView = AppCompatImageView(requireContext())
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            val params = LinearLayout.LayoutParams(GeneralUtil.dpToPx(8), GeneralUtil.dpToPx(8))
            if (index!=0){
                params.leftMargin = GeneralUtil.dpToPx(4)
            }
            imageView.layoutParams = params
            if (index == 0){
                imageView.setImageResource(R.drawable.dot_black_circle)
            } else {
                imageView.setImageResource(R.drawable.dot_gray_circle)
            }
            ly_dots.addView(imageView)
            dotViews.add(imageView)
        }
        // Removing all listeners before adding means the page listener is registered only once,
        // but it also drops any other listeners on the pager.
        pager.clearOnPageChangeListeners()

        pager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * For each span type, parseSpan is called repeatedly; each hit adds a span record and replaces
     * term with the returned text, until it returns null. Only CLICKABLE records are attached
     * below.
     */
    private fun setupTerms(){
        var term: String = getString(R.string.pro_terms_privacy_restore)
        val spansDataList = mutableListOf<SpannableStringData>().apply {
            SpannableStringType.values().forEach {
                do {
                    val pair = SpanParser.parseSpan(term, it)
                    pair?.let { tp ->
                        add(tp.second)
                        term = tp.first
                    }
                } while (pair!=null)
            }
        }
        val spannable = SpannableString(term)
        spansDataList.forEach { data ->
            if (data.type == SpannableStringType.CLICKABLE) {
                spannable.setSpan(object: ColorClickableSpan(ContextCompat.getColor(baseActivity, R.color.gray),
                    ContextCompat.getColor(baseActivity, R.color.grayish),
                    ContextCompat.getColor(baseActivity, R.color.white),
                    ContextCompat.getColor(baseActivity, R.color.color_black_transparent),
                    false){
                    // spanId 1 opens the terms, 2 the privacy policy and 3 the restore dialog; any
                    // other id does nothing.
                    override fun onClick(widget: View) {
                        when {
                            data.spanId == 1 -> ExternalLinkOpener.openTerms(baseActivity)
                            data.spanId == 2 -> ExternalLinkOpener.openPrivacyPolicy(baseActivity)
                            data.spanId == 3 -> SubscriptionUtil.showRestoreDialog(baseActivity)
                        }
                    }
                }, data.startIndex, data.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // This movement method is what lets taps on the spans reach their onClick.
        terms.movementMethod = SpanLinkMovementMethod()
        terms.text = spannable
    }

    private fun purchase(type: PriceLayoutType){
        // Starts the purchase through the app-wide billing client lifecycle.
        SubscriptionUtil.purchase(type.sku, baseActivity, App.instance.billingClientLifecycle)
    }

    override fun setupViews(){
        pager = rootView.findViewById(R.id.pager)
        iv_close = rootView.findViewById(R.id.close)
        app_name = rootView.findViewById(R.id.app_name)
        ly_dots = rootView.findViewById(R.id.ly_dots)
        terms = rootView.findViewById(R.id.terms)
        // Content must be loaded before the cards are built, because createPriceLayout reads
        // monthlyEnabled from it.
        content = AppConfig.getProDialogContent()
        priceLayouts.add(createPriceLayout(PriceLayoutType.MONTH_1))
        priceLayouts.add(createPriceLayout(PriceLayoutType.MONTH_6))
        priceLayouts.add(createPriceLayout(PriceLayoutType.MONTH_12))

        // Posted so rootView.height is measured. Above 670dp, the cards shrink to 90dp. Between
        // 380dp and 640dp, the pager gets what is left after 380dp, so 600dp gives 220dp. Any
        // other height is only logged to Crashlytics.
        rootView.post {
            if (rootView.height - GeneralUtil.dpToPx(400) > GeneralUtil.dpToPx(270)) {
                priceLayouts.forEach {
                    it.parent.layoutParams.height = GeneralUtil.dpToPx(90)
                    it.parent.requestLayout()
                }
            } else {
                if (rootView.height < GeneralUtil.dpToPx(640) && rootView.height > GeneralUtil.dpToPx(380)) {
                    pager.layoutParams.height = rootView.height - GeneralUtil.dpToPx(380)
                    pager.requestLayout()
                } else {
                    FirebaseCrashlytics.getInstance().recordException(Exception("root height: ${rootView.height}, 380dp: ${GeneralUtil.dpToPx(380)}"))
                }
            }
        }
        // The flag form of fromHtml exists from API 24; older versions use the deprecated
        // one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            app_name.text =
                Html.fromHtml(getString(R.string.fm_pro_single_line), Html.FROM_HTML_MODE_LEGACY)

        } else {
            @Suppress("DEPRECATION")
            app_name.text = Html.fromHtml(getString(R.string.fm_pro_single_line))
        }
        adapter =
            ProContentPagerAdapter(childFragmentManager, content)
        pager.adapter = adapter
        pager.setFixedScroller()
        // Keeps every page alive when there are fewer than 5, and caps it at 5 otherwise.
        pager.offscreenPageLimit = if (content.list.size<5) content.list.size else  5
        // Page 0 is set before setupDots so the initially black dot matches the shown page.
        pager.currentItem = 0
        setupDots(content)
        // Runs after setupDots, so the registered listener moves the highlighted dot when the
        // requested page is selected; an index of 0 or below keeps the first page.
        type?.let {
            val typeId = content.getIndexForPageId(it.typeName)
            if(typeId > 0) {
                pager.currentItem = typeId
            }
        }
        iv_close.setOnClickListener {
            dismiss()
        }
        // Bound to this fragment's lifecycle. Each emission updates only cards whose SKU is in the
        // map; the others keep their placeholders. A map holding the yearly SKU but not the
        // monthly one makes computeDiscountLabel throw.
        App.instance.dataRepository.purchasesLive.observe(this, object : Observer<Map<String, SkuDetails>> {
            override fun onChanged(skuDetailsMap: Map<String, SkuDetails>) {
                priceLayouts.forEach {
                    val skuDetail = skuDetailsMap[it.type.sku]
                    skuDetail?.let { sk ->
                        it.apply {
                            tvPrice.text = formatPrice(sk)
                            tv_price_period.visibility =
                                if (!content.monthlyEnabled) View.GONE else View.VISIBLE
                            if (sk.sku == InAppSKUConstants.getYearlySku()) {
                                lyBest.findViewById<TextView>(R.id.tv_best).text =
                                    computeDiscountLabel(skuDetailsMap)
                                setColors(true)
                            } else {
                                setColors(false)
                            }
                        }
                    }
                }
            }
        })
        // Closes the dialog as soon as a purchase is flagged.
        App.instance.dataRepository.purchaseFlagLive.observe(this, object : Observer<Boolean> {
            override fun onChanged(purchased: Boolean) {
                if (purchased) {
                    dismiss()
                }
            }
        })
        setupTerms()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style must be set in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the same style as onCreate sets, so both paths give the full-screen theme.
     */
    override fun getTheme() = R.style.FullScreenDialog

    override fun getDialogTag() = "BuyProDialogFragment"

    override fun getLayoutResId() = R.layout.dialog_pro_buy

}
