package com.payu.ui

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.backend.StandInApiLayer
import app.network.snackbar.NetworkReceiverHolder
import app.payment.validation.CardSettings
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardScheme
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentConfig
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentParams
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.payu.ui.model.listeners.PayUTransactionListener
import com.payu.ui.view.activities.CheckoutActivity
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Starts the checkout as a merchant app does: startPayment from an activity, with the backend
 * stand-in, then opens the CheckoutActivity that it asked for. The merchant's listener records
 * every callback in [events]; its hash answer is [hashValue].
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
abstract class CheckoutTestBase {
    /**
     * Filled by every callback and never cleared, so a test that calls start twice sees both runs.
     */
    val events = ArrayList<String>()
    val responses = ArrayList<Any>()
    /**
     * Kept so a test can answer the same request again.
     */
    var hashAnswerer: PayUHashGenerationListener? = null
    var hashValue = "a1b2c3"
    lateinit var api: StandInApiLayer
    lateinit var controller: ActivityController<CheckoutActivity>
    val activity: CheckoutActivity get() = controller.get()

    val merchantListener = object : PayUTransactionListener {
        override fun onPaymentSuccess(response: Any) { events.add("success"); responses.add(response) }
        override fun onPaymentFailed(response: Any) { events.add("failed"); responses.add(response) }
        override fun onTxnCancelled(isTxninititated: Boolean) { events.add("cancelled $isTxninititated") }
        override fun onError(errorResponse: ErrorResponse) { events.add("error ${errorResponse.errorMessage}") }
        override fun generateHash(map: HashMap<String, Any?>, hashGenerationListener: PayUHashGenerationListener) {
            events.add("hash ${map.keys}")
            hashAnswerer = hashGenerationListener
            // Answers inside generateHash, so the payment settles before makePayment returns;
            // every key keeps its name and gets hashValue.
            hashGenerationListener.onHashGenerated(HashMap(map.mapValues { hashValue }))
        }
    }

    /**
     * quick or other may be null; the tests pass null for a screen without quick options.
     */
    fun start(
        quick: ArrayList<PaymentMode>?,
        other: ArrayList<PaymentMode>?,
        config: PaymentConfig = PaymentConfig(),
        logo: Int = -1
    ): CheckoutActivity {
        val params = PaymentParams().apply {
            amount = "499.00"; merchantName = "Corner Books"; merchantLogo = logo; phone = "9876543210"
        }
        // startPayment needs a started activity to launch from; its next started intent opens the
        // checkout.
        val merchant = Robolectric.buildActivity(Activity::class.java).setup().get()
        api = StandInApiLayer(merchant, params, config, quick, other)
        SdkUiInitializer.startPayment(merchant, api, merchantListener)
        controller = Robolectric.buildActivity(CheckoutActivity::class.java, shadowOf(merchant).nextStartedActivity).setup()
        // Runs posted work so the option lists are bound before a test reads them.
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Robolectric's default network has no transports; this gives it Wi-Fi, or takes it away. */
    fun setOnline(online: Boolean) {
        // Fresh capabilities with no transport make the active network offline; Wi-Fi is added
        // only when online.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /**
     * These fields are static and outlive the activity, so they are reset after each test to keep
     * views and heights from leaking into the next.
     */
    @After
    fun clearShared() {
        CardSettings.snackbar = null
        CardSettings.messageView = null
        CardSettings.iconView = null
        NetworkReceiverHolder.receiver = null
        CardSettings.savedCardsHeight = 0
        CardSettings.savedOptionsHeight = 0
    }

    fun click(view: View?) {
        view!!.performClick()
        idle()
    }

    /**
     * Taps the nearest clickable view that shows this text, a second after the last tap: the
     * other-option rows ignore taps within a second, counted from clock zero.
     */
    fun tap(text: String) {
        var v: View? = viewWithText(text)
        // Climbs to the first ancestor with a click listener; if none has one, v ends null and
        // click throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // One second here, against the two seconds in SavedCardsTest.tapOther.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(v)
    }

    /** Every visible text under the view, in layout order. */
    fun texts(view: View = activity.window.decorView): List<String> {
        // A view that is not VISIBLE hides its whole subtree; a view's own text comes before its
        // children's.
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    /** The first visible view under the root that shows this text. */
    fun viewWithText(text: String, view: View = activity.window.decorView): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        // Depth first: the first match in layout order wins.
        if (view is ViewGroup) for (i in 0 until view.childCount) viewWithText(text, view.getChildAt(i))?.let { return it }
        return null
    }

    companion object {
        /**
         * Mutates and returns the same instance, so tests can assertSame against what they passed
         * in.
         */
        fun <T : PaymentOption> option(option: T, type: PaymentType, name: String): T =
            option.apply { paymentType = type; bankName = name }

        fun mode(type: PaymentType, name: String, vararg options: PaymentOption) = PaymentMode().apply {
            this.type = type; this.name = name; optionDetail = arrayListOf(*options)
        }

        /**
         * One SavedCardOption wrapped in a CARD mode named after its bank.
         */
        fun savedCard(bank: String, number: String, scheme: CardScheme) =
            mode(PaymentType.CARD, bank, option(SavedCardOption(), PaymentType.CARD, bank).apply {
                cardNumber = number; cardBinInfo = CardBinInfo().apply { cardScheme = scheme }
            })
    }
}
