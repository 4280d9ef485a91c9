/*
 * Shows a non-cancelable please-wait dialog on true and dismisses it through the activity on
 * false.
 */
package app.ui.observers

import android.app.ProgressDialog
import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.uisdk.R

class ProgressDialogObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(showProgressDialog: Boolean) {
        if (showProgressDialog) {
            // An existing dialog is reshown. Only when the activity holds none is a new one
            // created, stored and shown, so repeated true values reuse one dialog.
            activity.progressDialog?.show() ?: run {
                activity.progressDialog = ProgressDialog(activity).apply {
                    setMessage(activity.getString(R.string.payu_please_wait))
                    setCancelable(false)
                    show()
                }
            }
        } else CheckoutActivity.dismissProgress(activity)
    }
}
