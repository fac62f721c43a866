/*
 * Entries of the main settings list, each with a numeric id, a list type, a header string and an
 * icon drawable. Entries are declared in display-like order, not value order.
 */
package fma.app.enums

import fma.app.R
import fma.app.util.AppConfig

enum class SettingsListItem(val value: Int, val listType: SettingsListType, val textHeader: Int = 0, val drawableRes: Int = 0){
    DONATE(1, SettingsListType.MAIN, R.string.donate_us, R.drawable.donate),
    MANAGE_SUBS(2, SettingsListType.MAIN, R.string.manage_subs, R.drawable.manage_subs),
    RESTORE_SUBS(7, SettingsListType.MAIN, R.string.restore_subs, R.drawable.ic_restore),
    RATE(3, SettingsListType.MAIN, R.string.rate, R.drawable.rate_us_star),
    FAQ(6,SettingsListType.MAIN, R.string.faq, R.drawable.faq),
    TERMS(4,SettingsListType.MAIN, R.string.terms, R.drawable.terms),
    PRIVACY(5,SettingsListType.MAIN, R.string.privacy, R.drawable.privacy);

    /**
     * FAQ is hidden when AppConfig.getFaqUrl() is null or blank; every other entry is always
     * visible.
     */
    val isVisible: Boolean get() = !( this == FAQ && AppConfig.getFaqUrl().isNullOrBlank());
}
