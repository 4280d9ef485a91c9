/*
 * Shows the search close button on true; on false it is set to GONE, so it also gives up its
 * layout space.
 */
package app.ui.binding

import android.view.View

import androidx.lifecycle.Observer

class SearchIconVisibilityObserver(private val owner: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            owner.searchCloseButton?.visibility = View.VISIBLE
        } else {
            owner.searchCloseButton?.visibility = View.GONE
        }
    }
}
