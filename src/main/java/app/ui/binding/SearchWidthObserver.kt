/*
 * Writes each observed value into the search view's layout width without requesting a new layout.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class SearchWidthObserver(private val owner: BasePaymentFragment) : Observer<Int> {
    override fun onChanged(value: Int) {
        owner.searchView?.let { view -> view.layoutParams.width = value }
    }
}
