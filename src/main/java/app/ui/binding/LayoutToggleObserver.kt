package app.ui.binding

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener

import androidx.lifecycle.Observer

import app.payment.validation.GlobalLayoutListener

import kotlin.jvm.internal.Ref.ObjectRef

class LayoutToggleObserver<T>(private val owner: CardFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        val fragment = owner
        if(it) {
            val container = fragment.overlayContainer
            val overlay = fragment.overlayView
            val treeObserver = container?.viewTreeObserver
            // The listener is created with this reference and is expected to write itself into it,
            // so it can be removed later.
            val ref = ObjectRef<OnGlobalLayoutListener>()
            ref.element = null
            treeObserver?.addOnGlobalLayoutListener(
                    GlobalLayoutListener(
                            ref, container, overlay))
            // Stored so the false branch can detach the same listener instance.
            fragment.layoutListener = ref.element
            fragment.overlayView?.visibility = View.VISIBLE
            // While the overlay is visible, the two scroll views get listeners that handle
            // touches.
            fragment.scrollViewOne?.setOnTouchListener(NoTouchListener)
            fragment.scrollViewTwo?.setOnTouchListener(ConsumeTouchListener)
        } else {
            val listener = fragment.layoutListener
            val container = fragment.overlayContainer
            listener?.let {
                // Before Jelly Bean only the older remove method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    container?.viewTreeObserver?.removeGlobalOnLayoutListener(it)
                } else {
                    container?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
                }
            }
            fragment.overlayView?.visibility = View.GONE
            // Clearing the touch listeners gives normal scrolling back once the overlay is hidden.
            fragment.scrollViewOne?.setOnTouchListener(null)
            fragment.scrollViewTwo?.setOnTouchListener(null)
        }
    }
}
