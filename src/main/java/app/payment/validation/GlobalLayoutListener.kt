package app.payment.validation

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import kotlin.jvm.internal.Ref

/**
 * Stores itself in listenerRef when created, so the caller can remove it later, and on every
 * layout pass sizes targetView to the parent's measured width and height.
 */
class GlobalLayoutListener(
    private val listenerRef: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>,
    private val parentGroup: ViewGroup,
    private val targetView: View?
) : ViewTreeObserver.OnGlobalLayoutListener {
    init { listenerRef.element = this }

    override fun onGlobalLayout() {
        listenerRef.element = this

        val measuredWidth = parentGroup.measuredWidth
        val measuredHeight = parentGroup.measuredHeight

        // Setting params requests another layout pass, so equal sizes are left alone.
        if (targetView?.layoutParams?.let { it.width == measuredWidth && it.height == measuredHeight } == true) return
        val layoutParams = RelativeLayout.LayoutParams(measuredWidth, measuredHeight)
        targetView?.layoutParams = layoutParams
    }
}
