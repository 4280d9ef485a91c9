/*
 * Stores the given API layer and transaction listener in process-wide singleton fields, then opens
 * the checkout screen for a result.
 */
package com.payu.ui

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.payu.base.listeners.HashGenerationListener
import com.payu.base.models.BaseApiLayer
import com.payu.ui.model.listeners.PayUTransactionListener
import com.payu.ui.view.activities.CheckoutActivity

object SdkUiInitializer {

    lateinit var apiLayer: BaseApiLayer
    lateinit var transactionListener: PayUTransactionListener
    /**
     * startPayment leaves this unset; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseHashGenerationListener: HashGenerationListener
    fun startPayment(
        activity: Activity,
        apiLayer: BaseApiLayer,
        transactionListener: PayUTransactionListener
    ) {
        Log.d("UiSdk","sdk init..")
        // Both fields are replaced on every call, so the latest payment's values win.
        SdkUiInitializer.apiLayer = apiLayer
        SdkUiInitializer.transactionListener = transactionListener
        activity.startActivityForResult(Intent(activity, CheckoutActivity::class.java),
            102
        )
    }

}
