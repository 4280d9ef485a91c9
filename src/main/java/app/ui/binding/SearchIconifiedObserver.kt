/*
 * Collapses the search view to its icon on true and expands it on false.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class SearchIconifiedObserver(private val owner: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        owner.searchView?.isIconified = it
    }
}
