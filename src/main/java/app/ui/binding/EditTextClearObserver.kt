/*
 * Empties the card number input on true; false or a missing input leaves the text as it is.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class EditTextClearObserver(private val owner: CardFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        val editText = owner.cardNumberInput
        if(it  &&  editText != null) {
            editText.text?.clear()
        }
    }
}
