package app.payment.options.adapter

import android.graphics.Bitmap
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.PaymentMode

/**
 * Sets the fetched bitmap on the holder only while it still shows the mode the image was asked for.
 */
class OtherOptionImageListener(val holder: OtherOptionAdapter.OtherOptionViewHolder, val mode: PaymentMode) : OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        if (holder.icon.tag === mode) {
            holder.icon.setImageBitmap(bitmap)
        }
    }
}
