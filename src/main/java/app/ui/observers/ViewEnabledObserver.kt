/*
 * Enables the pay button at full opacity on true and disables it at half opacity on false, so the
 * disabled state is also visible.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class ViewEnabledObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(enable: Boolean) {
        val view = activity.payButton
        if (enable) {
            view?.alpha = 1f
            view?.isEnabled = true
        } else {
            view?.alpha = 0.5f
            view?.isEnabled = false
        }
    }
}
