/*
 * Callbacks through which the payment flow reports its outcome and asks the host for hashes.
 */
package com.payu.ui.model.listeners

import com.payu.base.models.ErrorResponse

interface PayUTransactionListener {

    fun onPaymentSuccess(response: Any)
    fun onPaymentFailed(response: Any)
    fun onTxnCancelled(isTxninititated: Boolean)
    fun onError(errorResponse: ErrorResponse)
    /**
     * Answered through the given listener, not a return value.
     */
    fun generateHash(
        map: HashMap<String, Any?>,
        hashGenerationListener: PayUHashGenerationListener,
    )
}
