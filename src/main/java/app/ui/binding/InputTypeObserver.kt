/*
 * Applies each emitted input-type value to the owner's phone field, if it is bound.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class InputTypeObserver(private val owner: WalletFragment) : Observer<Int> {
    override fun onChanged(type: Int) {
        owner.phoneEditText?.inputType = type
    }
}
