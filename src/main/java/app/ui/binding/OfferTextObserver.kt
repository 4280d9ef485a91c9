/*
 * Styles the card number field from an optional offer message: null restores the normal
 * background, default offer string and its colour, while any text is shown in place of it with an
 * alternate background and colour.
 */
package app.ui.binding

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.payu.uisdk.R

class OfferTextObserver(private val form: CardFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        if (value == null) {
            form.cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            form.offerText?.text = form.resources.getString(R.string.payu_offer_s)
            // context!! throws if the fragment is detached when a value arrives.
            form.offerText?.setTextColor(ContextCompat.getColor(form.context!!, R.color.payu_color_0065ff))
        } else {
            form.cardNumberLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_red)
            form.offerText?.text = value
            form.offerText?.setTextColor(ContextCompat.getColor(form.context!!, R.color.payu_color_de350b))
        }
    }
}
