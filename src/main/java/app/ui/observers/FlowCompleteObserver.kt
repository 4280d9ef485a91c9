/*
 * On a true value, dismisses the progress dialog and then finishes the activity; false does
 * nothing.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

class FlowCompleteObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(flowComplete: Boolean) {
        if (flowComplete) {
            CheckoutActivity.dismissProgress(activity)
            activity.finish()
        }
    }
}
