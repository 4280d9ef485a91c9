/*
 * Shows the all banks title on true; on false it is set to GONE, so it also gives up its layout
 * space.
 */
package app.ui.binding

import android.view.View

import androidx.lifecycle.Observer

class HintVisibilityObserver(private val owner: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            owner.allBanksTitle?.visibility = View.VISIBLE
        } else {
            owner.allBanksTitle?.visibility = View.GONE
        }
    }
}
