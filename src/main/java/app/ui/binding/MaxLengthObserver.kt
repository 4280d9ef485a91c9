/*
 * Caps the card number input at the observed number of characters, replacing any filters set on it
 * before.
 */
package app.ui.binding

import android.text.InputFilter

import androidx.lifecycle.Observer

class MaxLengthObserver(private val owner: CardFragment) : Observer<Int> {
    override fun onChanged(it: Int) {
        val cardField = owner.cardNumberInput
        cardField?.run {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it))
        }
    }
}
