/*
 * Maps the four layout positions and two of the alignments to case indices by ordinal, set once
 * when the class loads; any constant without an entry reads 0.
 */
package app.ui.layoutmap;

/**
 * Switch lookup tables from position and alignment ordinals to case indices.
 */
public final class LayoutSwitchMap {
    public static final int[] $SwitchMap$app$ui$layoutmap$PositionedLayout$Position = new int[PositionedLayout.Position.values().length];
    public static final int[] $SwitchMap$app$ui$layoutmap$PositionedLayout$Alignment;

    static {
        $SwitchMap$app$ui$layoutmap$PositionedLayout$Position[PositionedLayout.Position.TOP.ordinal()] = 1;
        $SwitchMap$app$ui$layoutmap$PositionedLayout$Position[PositionedLayout.Position.BOTTOM.ordinal()] = 2;
        $SwitchMap$app$ui$layoutmap$PositionedLayout$Position[PositionedLayout.Position.LEFT.ordinal()] = 3;
        $SwitchMap$app$ui$layoutmap$PositionedLayout$Position[PositionedLayout.Position.RIGHT.ordinal()] = 4;
        // Created here rather than at its declaration because the field is final without an
        // initializer. END gives 1, CENTER gives 2, and any alignment not listed gives 0 for the
        // default branch.
        $SwitchMap$app$ui$layoutmap$PositionedLayout$Alignment = new int[PositionedLayout.Alignment.values().length];
        $SwitchMap$app$ui$layoutmap$PositionedLayout$Alignment[PositionedLayout.Alignment.END.ordinal()] = 1;
        $SwitchMap$app$ui$layoutmap$PositionedLayout$Alignment[PositionedLayout.Alignment.CENTER.ordinal()] = 2;
    }
}
