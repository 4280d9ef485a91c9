/*
 * Sets the activity's bottom bar to GONE on true and VISIBLE on false, so a hidden bar takes no
 * layout space.
 */
package app.ui.observers

import android.view.View
import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class BottomViewVisibilityObserver(val activity: CheckoutActivity) : Observer<Boolean> {
    override fun onChanged(hideBottomView: Boolean) {
        if (hideBottomView) {
            activity.bottomBar?.visibility = View.GONE
        } else {
            activity.bottomBar?.visibility = View.VISIBLE
        }
    }
}
