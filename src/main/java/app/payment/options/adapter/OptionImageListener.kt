package app.payment.options.adapter

import android.graphics.Bitmap
import com.payu.base.listeners.OnFetchImageListener

/**
 * Puts each fetched bitmap on the icon of the holder it was created with.
 */
class OptionImageListener(val holder: FilterableAdapter.OptionViewHolder) :
    OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        holder.optionIcon.setImageBitmap(bitmap)
    }
}
