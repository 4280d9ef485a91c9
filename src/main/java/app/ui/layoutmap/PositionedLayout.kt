package app.ui.layoutmap

/**
 * The side of its anchor a tooltip bubble sits on, and how it lines up along that side.
 */
class PositionedLayout {
    /**
     * The side of the anchor the bubble is on; UnderLayout draws the arrow on the bubble's
     * opposite side.
     */
    enum class Position { TOP, BOTTOM, LEFT, RIGHT }

    enum class Alignment { START, END, CENTER }
}
