package app.ui.binding

import android.view.View
import androidx.lifecycle.Observer
import com.payu.uisdk.R

/**
 * Only true is handled; false leaves the expiry field styling and error visibility as they are.
 */
class InputHighlightObserver(private val form: CardFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            form.expiryLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext_highlighted)
            form.expiryErrorText?.visibility = View.GONE
        }
    }
}
