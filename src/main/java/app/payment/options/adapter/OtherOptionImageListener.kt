package app.payment.options.adapter

import android.graphics.Bitmap
import com.payu.base.listeners.OnFetchImageListener

/**
 * Sets the fetched bitmap on whichever row this holder is showing when the image arrives.
 */
class OtherOptionImageListener(val holder: OtherOptionAdapter.OtherOptionViewHolder) : OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        holder.icon.setImageBitmap(bitmap)
    }
}
