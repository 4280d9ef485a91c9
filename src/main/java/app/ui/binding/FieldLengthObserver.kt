/*
 * Caps the CVV input at the observed number of characters.
 */
package app.ui.binding

import android.text.InputFilter

import androidx.lifecycle.Observer

class FieldLengthObserver(private val owner: CardFragment) : Observer<Int> {
    override fun onChanged(it: Int) {
        val lengthField = owner.cvvInput
        lengthField?.run {
            // Assigning a new array drops any filters set earlier on this field, keeping only this
            // length limit.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it))
        }
    }
}
