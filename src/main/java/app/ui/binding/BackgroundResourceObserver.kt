/*
 * Sets each observed resource id as the phone layout's background, skipped when that layout is
 * null.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class BackgroundResourceObserver(private val owner: WalletFragment) : Observer<Int> {
    override fun onChanged(it: Int) {
        owner.phoneNumberLayout?.setBackgroundResource(it)
    }
}
