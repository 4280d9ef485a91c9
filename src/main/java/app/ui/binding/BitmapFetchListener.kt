/*
 * Shows each generated bitmap in the issuer image of the owning observer's holder, doing nothing
 * if that image view is null.
 */
package app.ui.binding

import android.graphics.Bitmap

import com.payu.base.listeners.OnFetchImageListener

class BitmapFetchListener(private val owner: CardSchemeObserver) : OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        owner.holder.issuerImage?.setImageBitmap(bitmap)
    }
}
