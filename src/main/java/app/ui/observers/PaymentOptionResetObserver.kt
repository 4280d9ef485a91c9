/*
 * On a true value, rebinds the transaction view into the activity's sheet view; false does
 * nothing.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class PaymentOptionResetObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(show: Boolean) {
        if (show)
            activity.bindTransactionView(activity.sheetView)
    }

}
