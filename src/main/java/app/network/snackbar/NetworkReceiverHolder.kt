package app.network.snackbar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.payment.validation.CardSettings

/**
 * Holds the one registered connectivity receiver so the receiver can unregister itself once the
 * network returns.
 */
object NetworkReceiverHolder {

    var receiver: ConnectivityReceiver? = null

    /**
     * Registers a new receiver on the given context in place of any earlier one, which is
     * unregistered first, so at most one is registered at a time.
     */
    fun register(context: Context) {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = ConnectivityReceiver()
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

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
