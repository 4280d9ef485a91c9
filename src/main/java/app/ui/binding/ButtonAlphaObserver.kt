package app.ui.binding

import androidx.lifecycle.Observer

class ButtonAlphaObserver<T>(private val owner: CardFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        // True makes the action button fully opaque and clickable; false dims it to half alpha and
        // disables it.
        if (it) {
            owner.actionButton?.alpha = 1.0f
            owner.actionButton?.isEnabled = true
        } else {
            owner.actionButton?.alpha = 0.5f
            owner.actionButton?.isEnabled = false
        }
    }
}
