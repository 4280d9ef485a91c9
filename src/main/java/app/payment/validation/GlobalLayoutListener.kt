package app.payment.validation

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import kotlin.jvm.internal.Ref

/**
 * On every layout pass this stores itself in listenerRef and sizes targetView to the parent's
 * measured width and height.
 */
class GlobalLayoutListener(
    private val listenerRef: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>,
    private val parentGroup: ViewGroup,
    private val targetView: View?
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        listenerRef.element = this

        val measuredWidth = parentGroup.measuredWidth
        val measuredHeight = parentGroup.measuredHeight

        val layoutParams = RelativeLayout.LayoutParams(measuredWidth, measuredHeight)
        targetView?.layoutParams = layoutParams
    }
}
