package app.ui.binding

import androidx.lifecycle.Observer

class ClickOnTrueObserver<T>(private val owner: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        // Only true with an adapter present resets it.
        val adapter = owner.resultsAdapter
        if (it && adapter != null)
            adapter.reset()
    }
}
