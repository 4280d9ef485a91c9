/*
 * Receives the UPI option's fetched bitmap and publishes it through the view model's optionImage.
 */
package app.payment.viewmodel

import android.graphics.Bitmap
import com.payu.base.listeners.OnFetchImageListener

class UpiImageListener(private val viewModel: PaymentOptionViewModel) : OnFetchImageListener {
    override fun onImageGenerated(bitmap: Bitmap) {
        viewModel.optionImage.setValue(bitmap)
    }
}
