/*
 * Clears the adapter's selection on true; false or a missing adapter does nothing.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class ClickOnTrueObserver(private val owner: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        // Read once into a local so the null check holds for the call below.
        val adapter = owner.filterableAdapter
        if (it && adapter != null)
            adapter.clearSelection()
    }
}
