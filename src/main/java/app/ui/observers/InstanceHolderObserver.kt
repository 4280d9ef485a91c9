/*
 * Resets LayoutOptions on each true value; as a singleton, every registration shares this one
 * instance.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import app.ui.layoutmap.LayoutOptions

internal object InstanceHolderObserver : Observer<Boolean> {
    override fun onChanged(payButtonClicked: Boolean) {
        if (payButtonClicked) {
            LayoutOptions.reset()
        }
    }

}
