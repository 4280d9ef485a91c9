/*
 * Shows the verify number view on true; on false it is set to GONE, so it also gives up its layout
 * space.
 */
package app.ui.binding

import android.view.View

import androidx.lifecycle.Observer

class TextVisibilityObserver(private val owner: WalletFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            owner.verifyNumber?.visibility = View.VISIBLE
        } else {
            owner.verifyNumber?.visibility = View.GONE
        }
    }
}
