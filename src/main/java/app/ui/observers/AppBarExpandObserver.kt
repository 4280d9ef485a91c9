/*
 * Expands the activity's app bar on true and collapses it on false, skipping a null bar.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class AppBarExpandObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(expand: Boolean) {
        activity.appBar?.setExpanded(expand)
    }
}
