/*
 * Pops the activity's fragment back stack once for each true value; false values are ignored.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class BackStackPopObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(popBackStack: Boolean) {
        if (popBackStack) {
            activity.supportFragmentManager.popBackStack()
        }
    }
}
