/*
 * On a true value, binds the confirm dialog into the activity's sheet view; false is ignored.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class PaymentOptionObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(show: Boolean) {
        if (show) {
            activity.bindConfirmDialog(activity.sheetView)
        }
    }
}
