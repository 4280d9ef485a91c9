/*
 * Makes the host fragment's progress bar visible when the flag is true and GONE, taking no layout
 * space, otherwise.
 */
package app.ui.binding

import android.view.View
import androidx.lifecycle.Observer

class ProgressVisibilityObserver(val host: WalletFragment) : Observer<Boolean> {

    override fun onChanged(show: Boolean) {
        if (show) {
            host.progressBar?.visibility = View.VISIBLE
        } else {
            host.progressBar?.visibility = View.GONE
        }
    }
}
