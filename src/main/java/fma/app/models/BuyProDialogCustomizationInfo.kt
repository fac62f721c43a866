/*
 * Colors for the buy-pro dialog as hex strings, each with a default; the Def-suffixed set mostly
 * swaps the background and text hues of the other set.
 */
package fma.app.models

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming the class and its fields.
 */
@Keep
data class BuyProDialogCustomizationInfo(
    val colorBgDef: String = "#ffffff",
    val colorTextOnBgDef: String = "#07ABB9",
    val colorText2OnBgDef: String = "#000000",
    val colorBg2Def: String = "#07ABB9",
    val colorTextOnBg2Def: String = "#ffffff",
    val colorBg: String = "#07ABB9",
    val colorTextOnBg: String = "#ffffff",
    val colorText2OnBg: String = "#ffffff",
    val colorBg2: String = "#ffffff",
    val colorTextOnBg2: String = "#07ABB9"
)
