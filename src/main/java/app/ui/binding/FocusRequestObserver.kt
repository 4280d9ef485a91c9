/*
 * Moves focus into the fragment's search text whenever the emitted value is true.
 */
package app.ui.binding

import androidx.lifecycle.Observer

internal class FocusRequestObserver(private val fragment: BasePaymentFragment) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value == true) {
            fragment.searchEditText?.requestFocus()
        }
    }
}
