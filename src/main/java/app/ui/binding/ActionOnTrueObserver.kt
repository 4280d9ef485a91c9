/*
 * Opens the wallet fragment's hint picker on each true value; false does nothing.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class ActionOnTrueObserver(private val owner: WalletFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it)
            owner.triggerHintPicker()
    }
}
