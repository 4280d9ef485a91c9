package app.ui.layoutmap

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * One tooltip: its bubble, the anchor it points at and the view it is shown in (null means the
 * activity's window). Only the options created last are kept, as current; OverlayPositioner adds
 * their bubble to the root view.
 */
class LayoutOptions private constructor(activity: Activity, val rootView: View?, val anchorView: View) {
    val bubble = UnderLayout(activity)
    /**
     * overlay and anchor are only other names for bubble and anchorView.
     */
    val overlay get() = bubble
    val anchor get() = anchorView

    fun withContent(content: View): LayoutOptions {
        // Each call adds one more child; two calls put two views in the bubble.
        bubble.addView(content)
        return this
    }

    /** Side.TOP is the same constant as PositionedLayout.Position.TOP. */
    object Side {
        val TOP = PositionedLayout.Position.TOP
    }

    companion object {
        var current: LayoutOptions? = null
            private set

        fun create(activity: Activity, root: View, anchor: View) = show(LayoutOptions(activity, root, anchor))

        fun create(activity: Activity, anchor: View) = show(LayoutOptions(activity, null, anchor))

        // A new tooltip replaces the one on screen.
        private fun show(options: LayoutOptions): LayoutOptions {
            // reset runs before current is replaced, so the bubble hidden is the old one.
            reset()
            current = options
            return options
        }

        /**
         * Hides and detaches the current bubble. current stays set, so a positioning still pending
         * adds the hidden bubble instead of a null view.
         */
        fun reset() {
            // Detaching lets the bubble be added again later, since addView throws for a child
            // that still has a parent. With no current options this does nothing.
            current?.bubble?.apply {
                visibility = View.GONE
                (parent as? ViewGroup)?.removeView(this)
            }
        }
    }
}
