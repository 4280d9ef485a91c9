/*
 * Controls the keyboard for the phone field: true hides it from that field's window, false toggles
 * it with a forced show.
 */
package app.ui.binding

import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer

class KeyboardToggleObserver(private val owner: WalletFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            // The fragment must be attached; a missing activity throws here.
            val activity = owner.activity!!
            val phoneField = owner.phoneEditText
            // Nothing is done once the activity is finishing or destroyed, in either branch.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(phoneField?.windowToken, 0)
            }
        } else {
            val activity = owner.activity!!
            if (!activity.isFinishing && !activity.isDestroyed) {
                // Cast as nullable here, so a missing manager just skips the toggle.
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }
}
