/*
 * Shows the owner's wallet footer for true and removes it from layout (GONE, not INVISIBLE) for
 * false.
 */
package app.ui.binding

import android.view.View
import androidx.lifecycle.Observer

class LayoutVisibilityObserver(private val owner: WalletFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            owner.walletFooter?.visibility = View.VISIBLE
        } else {
            owner.walletFooter?.visibility = View.GONE
        }
    }
}
