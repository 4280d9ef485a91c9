/*
 * Sets each fetched bitmap directly on the icon of the holder given at construction.
 */
package app.payment.options.adapter

import android.graphics.Bitmap
import com.payu.base.listeners.OnFetchImageListener

class QuickOptionImageListener(val holder: QuickOptionAdapter.QuickOptionViewHolder) :
    OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        holder.icon.setImageBitmap(bitmap)
    }
}
