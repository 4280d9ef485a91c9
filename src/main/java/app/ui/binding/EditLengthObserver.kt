/*
 * Caps the phone input at the observed number of characters.
 */
package app.ui.binding

import android.text.InputFilter

import androidx.lifecycle.Observer

class EditLengthObserver(private val owner: WalletFragment) : Observer<Int> {
    override fun onChanged(it: Int) {
        val phoneField = owner.phoneEditText
        phoneField?.run {
            // Assigning a new array replaces every filter set earlier on this field, not just an
            // older length limit.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it))
        }
    }

}
