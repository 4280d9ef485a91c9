/*
 * Enables or disables the owner's verify control and switches its text colour between the primary
 * colour and a muted one to match.
 */
package app.ui.binding

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.payu.uisdk.R

class VerifyEnabledObserver(private val owner: WalletFragment) : Observer<Boolean> {
    override fun onChanged(enabled: Boolean) {
        if (enabled) {
            owner.verifyNumber?.isEnabled = true
            // owner.context!! throws if the fragment is not attached when the value changes.
            owner.verifyNumber?.setTextColor(ContextCompat.getColor(owner.context!!, R.color.one_payu_colorPrimary))
        } else {
            owner.verifyNumber?.isEnabled = false
            owner.verifyNumber?.setTextColor(ContextCompat.getColor(owner.context!!, R.color.payu_color_8f9dbd))
        }
    }
}
