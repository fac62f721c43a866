package fma.app.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * XML selects a list by its 1-based position. A text of 0 means the list has no header row.
 */
enum class SettingsListType(@StringRes val text: Int = 0, @DrawableRes val drawableRes: Int = 0) {
    MAIN,
}
