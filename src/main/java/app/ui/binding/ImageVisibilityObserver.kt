/*
 * Shows the verified icon on true; on false it is set to GONE, so it also gives up its layout
 * space.
 */
package app.ui.binding

import android.view.View

import androidx.lifecycle.Observer

class ImageVisibilityObserver(private val owner: WalletFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            owner.verifiedIcon?.visibility = View.VISIBLE
        } else {
            owner.verifiedIcon?.visibility = View.GONE
        }
    }
}
