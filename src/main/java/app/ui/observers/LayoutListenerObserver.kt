/*
 * Toggles an overlay around the saved card sheet. True attaches a global layout listener to the
 * sheet, shows the transparent view and sets a touch listener on the scroll view; false undoes
 * each step. Whatever the Ref holder's element holds after the listener is built is stored on the
 * activity, and the false branch removes that stored reference.
 */
package app.ui.observers

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import app.payment.validation.GlobalLayoutListener
import com.payu.ui.view.activities.CheckoutActivity
import kotlin.jvm.internal.Ref

internal class LayoutListenerObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(attachLayoutListener: Boolean) {
        if (attachLayoutListener) {
            val layoutView = activity.savedCardSheet
            val tView = activity.transparentView

            val layoutViewTO = layoutView?.viewTreeObserver
            val layoutListenerRefValue = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>()
            layoutViewTO?.addOnGlobalLayoutListener(GlobalLayoutListener(layoutListenerRefValue, layoutView!!, tView))

            activity.layoutListener = layoutListenerRefValue.element

            activity.transparentView?.visibility = View.VISIBLE
            // Cleared again with null in the false branch.
            activity.scrollView?.setOnTouchListener(NoOpTouchListener.INSTANCE)
        } else {
            val layoutListenerRefValue = activity.layoutListener
            val layoutView = activity.savedCardSheet
            // If no listener was stored, nothing is removed, but the overlay is still hidden and
            // the touch listener cleared.
            layoutListenerRefValue?.let {
                // Before Jelly Bean only the older removal method exists, so the call is chosen by
                // SDK level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    layoutView?.viewTreeObserver?.removeGlobalOnLayoutListener(it)
                else
                    layoutView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
            }
            activity.transparentView?.visibility = View.GONE
            activity.scrollView?.setOnTouchListener(null)
        }
    }

}
