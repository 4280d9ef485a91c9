/*
 * Colors the verified text from the observed color resource id, which must be non-null and needs
 * an attached fragment context.
 */
package app.ui.binding

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

class ColorResObserver(private val owner: WalletFragment) : Observer<Int?> {
    override fun onChanged(it: Int?) {
         owner.verifiedText?.setTextColor(ContextCompat.getColor(owner.context!!, it!!))
    }
}
