/*
 * Ignores text edits until each one completes. Then it passes the whole CVV text and the fixed
 * maximum length to the activity's view model for validation.
 */
package app.ui.observers

import android.text.Editable
import android.text.TextWatcher

internal class MaxLengthTextWatcher(private val owner: MaxLengthObserver, private val maxLength: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Skipped when the view model is null.
        owner.activity.viewModel?.validateCvv(s.toString(), maxLength)
    }
}
