/*
 * Hides the soft keyboard for the search field on every change, whether the value is true or
 * false.
 */
package app.ui.binding

import android.content.Context

import androidx.lifecycle.Observer

import android.view.inputmethod.InputMethodManager

class KeyboardHideObserver(private val owner: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        // Skipped when the fragment has no activity, or the activity is finishing or destroyed.
        if (owner.activity != null && !owner.activity!!.isFinishing && !owner.activity!!.isDestroyed) {
            val imm = owner.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val searchField = owner.searchEditText
            imm.hideSoftInputFromWindow(searchField?.windowToken, 0)
        }
    }
}
