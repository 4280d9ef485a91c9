/*
 * On a true value, asks the activity to dismiss its dialogs; false is ignored.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class CheckoutFinishObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(finish: Boolean) {
        if (finish) {
            CheckoutActivity.dismissDialogs(activity)
        }
    }
}
