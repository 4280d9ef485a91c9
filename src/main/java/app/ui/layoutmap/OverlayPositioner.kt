/*
 * Places an overlay view beside an anchor inside a container. When run, it converts the anchor's
 * on-screen bounds into the container's coordinates and adds the current overlay to the container.
 * On the first pre-draw, once the overlay has been measured, it calls updatePosition with those
 * bounds and the container width. The bounds read here only make sense after the container and
 * anchor are laid out.
 */
package app.ui.layoutmap

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class OverlayPositioner(private val owner: LayoutOptions, private val container: ViewGroup) :
    Runnable {

    override fun run() {
        val location = IntArray(2)
        val buttonRect = Rect()

        val frameRect = Rect()
        val frameLocation = Point()
        container.getGlobalVisibleRect(frameRect, frameLocation)


        val anchor: View? = LayoutOptions.current?.anchor
        anchor?.getGlobalVisibleRect(buttonRect)
        anchor?.getLocationOnScreen(location)
        // The left edge comes from the on-screen location, while the right edge still comes from
        // the visible rect. With no anchor, both start at 0.
        buttonRect.left = location[0]
        // convert the anchor rect into the container's coordinates
        buttonRect.top -= frameLocation.y
        // For example, an anchor top of 400 on screen and a container at y 100 give a top of 300.
        buttonRect.bottom -= frameLocation.y
        buttonRect.left -= frameLocation.x
        buttonRect.right -= frameLocation.x


        val overlay: UnderLayout? = LayoutOptions.current?.overlay
        container.addView(overlay, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val overlayObserver = owner.overlay.viewTreeObserver
        overlayObserver?.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                owner.overlay.updatePosition(buttonRect, container.width)

                val overlayObserver = owner.overlay.viewTreeObserver
                overlayObserver?.removeOnPreDrawListener(this)

                // Returning false cancels this draw pass so the overlay first draws at its new
                // position. The listener was removed, so later passes go ahead.
                return false
            }

        })
    }


}
