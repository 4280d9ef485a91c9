/*
 * Stores each status as the activity's result code, then builds a bottom sheet for that status. It
 * shows the sheet only after storing it, since show reads the stored sheet.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import app.ui.layoutmap.LayoutBottomSheet
import com.payu.ui.view.activities.CheckoutActivity

internal class PaymentStepDialogObserver(val activity: CheckoutActivity) : Observer<Int> {
    override fun onChanged(status: Int) {
        CheckoutActivity.setResultCode(activity, status)
        CheckoutActivity.setBottomSheet(activity, LayoutBottomSheet.newInstance(status))
        activity.bottomSheet?.show(activity.supportFragmentManager, activity.bottomSheet?.tag)
    }
}
