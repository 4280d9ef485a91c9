/*
 * Saves the observed status as the result code and stores a fresh bottom sheet built from it. That
 * stored sheet is then shown under its own tag.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import app.ui.layoutmap.LayoutBottomSheet
import com.payu.ui.view.activities.CheckoutActivity

internal class PaymentStepObserver(val activity: CheckoutActivity) : Observer<Int> {
    override fun onChanged(status: Int) {
        CheckoutActivity.setResultCode(activity, status)
        CheckoutActivity.setBottomSheet(activity, LayoutBottomSheet.newInstance(status))
        activity.bottomSheet?.show(activity.supportFragmentManager, activity.bottomSheet?.tag)
    }
}
