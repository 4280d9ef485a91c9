package app.payment.options.adapter

import android.graphics.Bitmap
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.PaymentOption

/**
 * Puts each fetched bitmap on the icon of the holder it was created with, while that holder still
 * shows the option the image was asked for.
 */
class OptionImageListener(val holder: FilterableAdapter.OptionViewHolder, val option: PaymentOption) :
    OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        if (holder.optionIcon.tag === option) {
            holder.optionIcon.setImageBitmap(bitmap)
        }
    }
}
