package app.ui.observers

import android.text.InputFilter
import androidx.lifecycle.Observer
import com.payu.ui.view.activities.CheckoutActivity

internal class MaxLengthObserver(val activity: CheckoutActivity) : Observer<Int> {
    private var watcher: MaxLengthTextWatcher? = null

    override fun onChanged(maxLength: Int) {
        // This list replaces any filters already set on the field, leaving the length filter as
        // the only one.
        activity.cvvEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        // The watcher for the previous length is replaced, not kept beside the new one.
        activity.cvvEditText?.removeTextChangedListener(watcher)
        watcher = MaxLengthTextWatcher(this, maxLength)
        activity.cvvEditText?.addTextChangedListener(watcher)

    }
}
