/*
 * Shows the action bar's up button when the observed value is false and hides it when true.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class BackButtonObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(hideBackButton: Boolean) {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(!hideBackButton)
    }
}
