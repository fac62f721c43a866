/*
 * Translates each BuyProDialogFragment.PriceLayoutType constant into a fixed case number by
 * storing that number at the constant's ordinal, so a switch can branch on 1, 2 or 3 instead of on
 * ordinals.
 */
package fma.app.fragments.dialogs.buypro;

// Maps PriceLayoutType ordinals to switch case numbers.
public final class PriceLayoutSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index; any constant not assigned
     * below keeps 0, which matches no case.
     */
    public static final int[] $SwitchMap$fma$app$fragments$dialogs$buypro$BuyProDialogFragment$PriceLayoutType = new int[BuyProDialogFragment.PriceLayoutType.values().length];

    static {
        $SwitchMap$fma$app$fragments$dialogs$buypro$BuyProDialogFragment$PriceLayoutType[BuyProDialogFragment.PriceLayoutType.MONTH_1.ordinal()] = 1;
        $SwitchMap$fma$app$fragments$dialogs$buypro$BuyProDialogFragment$PriceLayoutType[BuyProDialogFragment.PriceLayoutType.MONTH_6.ordinal()] = 2;
        $SwitchMap$fma$app$fragments$dialogs$buypro$BuyProDialogFragment$PriceLayoutType[BuyProDialogFragment.PriceLayoutType.MONTH_12.ordinal()] = 3;
    }
}
