/*
 * Maps the observed Boolean onto the pay button: true makes it fully opaque and clickable, false
 * half transparent and disabled.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class ButtonAlphaObserver(private val owner: CardFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            owner.payButton?.alpha = 1.0f
            owner.payButton?.isEnabled = true
        } else {
            owner.payButton?.alpha = 0.5f
            owner.payButton?.isEnabled = false
        }
    }
}
