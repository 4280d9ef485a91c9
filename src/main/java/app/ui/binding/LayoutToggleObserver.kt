/*
 * Locks or unlocks the card form behind a transparent overlay. True registers a global layout
 * listener on the add-card layout, shows the overlay and sets touch listeners on both scroll
 * views; false unregisters the listener saved in the fragment, hides the overlay and clears those
 * touch listeners. The false branch can only remove a listener that an earlier true branch stored
 * in layoutListener.
 */
package app.ui.binding

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener

import androidx.lifecycle.Observer

import app.payment.validation.GlobalLayoutListener

import kotlin.jvm.internal.Ref.ObjectRef

class LayoutToggleObserver(private val fragment: CardFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if(it) {
            val container = fragment.addCardLayout
            val overlay = fragment.transparentView
            val treeObserver = container?.viewTreeObserver
            // Starts with a null element; it is read back right after the listener is built, so
            // only what that constructor puts in it gets stored.
            val ref = ObjectRef<OnGlobalLayoutListener?>()
            treeObserver?.addOnGlobalLayoutListener(
                    GlobalLayoutListener(
                            ref, container!!, overlay))
            fragment.layoutListener = ref.element
            fragment.transparentView?.visibility = View.VISIBLE
            fragment.addCardScrollView?.setOnTouchListener(NoTouchListener.INSTANCE)
            fragment.activityScrollView?.setOnTouchListener(ConsumeTouchListener.INSTANCE)
        } else {
            val listener = fragment.layoutListener
            val container = fragment.addCardLayout
            listener?.let {
                // Below Jelly Bean only the older removal method exists, so the API level picks
                // the call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    container?.viewTreeObserver?.removeGlobalOnLayoutListener(it)
                } else {
                    container?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
                }
            }
            fragment.transparentView?.visibility = View.GONE
            // Null listeners take off the listeners set by the true branch.
            fragment.addCardScrollView?.setOnTouchListener(null)
            fragment.activityScrollView?.setOnTouchListener(null)
        }
    }
}
