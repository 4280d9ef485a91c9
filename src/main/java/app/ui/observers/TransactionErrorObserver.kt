/*
 * Hands each error response to the SDK's registered transaction listener, then finishes the
 * checkout activity.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import com.payu.base.models.ErrorResponse
import com.payu.ui.SdkUiInitializer
import com.payu.ui.view.activities.CheckoutActivity

class TransactionErrorObserver(val activity: CheckoutActivity) : Observer<ErrorResponse> {
    override fun onChanged(errorResponse: ErrorResponse) {
        val listener = SdkUiInitializer.transactionListener
        listener.onError(errorResponse)
        activity.finish()
    }
}
