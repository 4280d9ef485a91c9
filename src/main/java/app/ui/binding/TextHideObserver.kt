/*
 * Shows the verified text on true; on false it is set to INVISIBLE, so it still keeps its layout
 * space.
 */
package app.ui.binding

import android.view.View

import androidx.lifecycle.Observer

class TextHideObserver(private val owner: WalletFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            owner.verifiedText?.visibility = View.VISIBLE
        } else {
            owner.verifiedText?.visibility = View.INVISIBLE
        }
    }
}
