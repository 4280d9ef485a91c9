/*
 * Mirrors a boolean onto the owner's pay button, skipping it while null: opaque and enabled for
 * true, half-transparent and disabled for false.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class AlphaObserver(private val owner: WalletFragment) : Observer<Boolean> {
    override fun onChanged(enabled: Boolean) {
        val button = owner.payButton ?: return
        if (enabled) {
            button.alpha = 1.0f
            button.isEnabled = true
        } else {
            button.alpha = 0.5f
            button.isEnabled = false
        }
    }
}
