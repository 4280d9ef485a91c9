/*
 * On true, gives the card number field the highlighted background and resets the offer text to the
 * default offer string; false changes nothing.
 */
package app.ui.binding

import androidx.lifecycle.Observer
import com.payu.uisdk.R

class HighlightObserver(private val form: CardFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            form.cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext_highlighted)
            form.offerText?.text = form.resources.getString(R.string.payu_offer_s)
        }
    }
}
