/*
 * Translates each FalconMediaOrderSelections constant into a fixed case number, from NEWEST as 1
 * to LEAST_LIKES as 6, by storing that number at the constant's ordinal. Four arrays with
 * identical contents are filled, once each, in the static block when the class loads. A switch
 * indexes one of them with ordinal() and branches on the stored number, so it keeps working if the
 * enum constants are reordered.
 */
package fma.app.fragments.fuserprofile;

import fma.app.enums.FalconMediaOrderSelections;

// Maps FalconMediaOrderSelections ordinals to switch case numbers.
public final class OrderSelectionSwitchMap {
    /**
     * Allocated at declaration, so the static block can fill it first; e.g. MOST_LIKES.ordinal()
     * leads to slot value 5.
     */
    public static final int[] $SwitchMap$fma$app$enums$FalconMediaOrderSelections = new int[FalconMediaOrderSelections.values().length];
    /**
     * Declared final without a value, so Java requires the static block to assign it exactly once
     * before the class can be used; the same holds for the two fields below.
     */
    public static final int[] $SwitchMap$fma$app$enums$FalconMediaOrderSelections$;
    public static final int[] $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$;
    public static final int[] $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$$;

    static {
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections[FalconMediaOrderSelections.NEWEST.ordinal()] = 1;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections[FalconMediaOrderSelections.OLDEST.ordinal()] = 2;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections[FalconMediaOrderSelections.MOST_COMMENTS.ordinal()] = 3;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections[FalconMediaOrderSelections.LEAST_COMMENTS.ordinal()] = 4;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections[FalconMediaOrderSelections.MOST_LIKES.ordinal()] = 5;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections[FalconMediaOrderSelections.LEAST_LIKES.ordinal()] = 6;
        // Allocation must come before the indexed writes that follow, and the array is sized from
        // values().length so every ordinal fits.
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$ = new int[FalconMediaOrderSelections.values().length];
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$[FalconMediaOrderSelections.NEWEST.ordinal()] = 1;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$[FalconMediaOrderSelections.OLDEST.ordinal()] = 2;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$[FalconMediaOrderSelections.MOST_COMMENTS.ordinal()] = 3;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$[FalconMediaOrderSelections.LEAST_COMMENTS.ordinal()] = 4;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$[FalconMediaOrderSelections.MOST_LIKES.ordinal()] = 5;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$[FalconMediaOrderSelections.LEAST_LIKES.ordinal()] = 6;
        // Same six-way mapping as the arrays above; any constant left unassigned reads as 0.
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$ = new int[FalconMediaOrderSelections.values().length];
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$[FalconMediaOrderSelections.NEWEST.ordinal()] = 1;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$[FalconMediaOrderSelections.OLDEST.ordinal()] = 2;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$[FalconMediaOrderSelections.MOST_COMMENTS.ordinal()] = 3;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$[FalconMediaOrderSelections.LEAST_COMMENTS.ordinal()] = 4;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$[FalconMediaOrderSelections.MOST_LIKES.ordinal()] = 5;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$[FalconMediaOrderSelections.LEAST_LIKES.ordinal()] = 6;
        // The last copy is filled the same way, in the same order.
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$$ = new int[FalconMediaOrderSelections.values().length];
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$$[FalconMediaOrderSelections.NEWEST.ordinal()] = 1;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$$[FalconMediaOrderSelections.OLDEST.ordinal()] = 2;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$$[FalconMediaOrderSelections.MOST_COMMENTS.ordinal()] = 3;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$$[FalconMediaOrderSelections.LEAST_COMMENTS.ordinal()] = 4;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$$[FalconMediaOrderSelections.MOST_LIKES.ordinal()] = 5;
        $SwitchMap$fma$app$enums$FalconMediaOrderSelections$$$[FalconMediaOrderSelections.LEAST_LIKES.ordinal()] = 6;
    }
}
