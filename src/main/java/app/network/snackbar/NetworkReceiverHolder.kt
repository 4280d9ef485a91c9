package app.network.snackbar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.payment.validation.CardSettings

/**
 * Holds the one registered connectivity receiver so the receiver can unregister itself once the
 * network returns.
 */
object NetworkReceiverHolder {

    var receiver: ConnectivityReceiver? = null

    class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (CardSettings.isNetworkAvailable(context!!)) {
                // The field is cleared after unregistering, so a later broadcast does not try to
                // unregister it a second time.
                receiver?.let {
                    context?.unregisterReceiver(it)
                    receiver = null
                }
                if (CardSettings.snackbar?.isShown == true){
                    CardSettings.snackbar?.dismiss()
                    CardSettings.snackbar = null
                    CardSettings.messageView =null
                    CardSettings.iconView =null
                }


            }
        }

    }
}
