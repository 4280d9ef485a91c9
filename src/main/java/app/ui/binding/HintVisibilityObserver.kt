package app.ui.binding

import android.view.View

import androidx.lifecycle.Observer

/**
 * Shows the hint text on true and removes it from layout on false.
 */
class HintVisibilityObserver<T>(private val owner: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        if (it) {
            owner.hintText?.visibility = View.VISIBLE
        } else {
            owner.hintText?.visibility = View.GONE
        }
    }
}
