/*
 * Collects a card's number, expiry and CVV and binds them to a CardViewModel. onCreateView finds
 * the views and wires the click, focus and switch listeners. It then gets the view model through
 * ViewModelFactory, attaches a CardInputWatcher to each field and subscribes observers that copy
 * view-model LiveData back onto the views. Each watcher gets this fragment as its callback target,
 * and onCardDataChanged and onFocusChange route text and focus to the matching view-model setter
 * by view id. The pay button hides the keyboard, then either passes the shared cardOption to
 * makePayment or shows a no-internet snackbar through CardSettings.
 */
package app.ui.binding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.network.snackbar.NetworkReceiverHolder
import app.payment.validation.CardSettings
import app.card.input.CardInputWatcher
import app.payment.viewmodel.CardViewModel
import app.payment.viewmodel.ViewModelFactory
import com.payu.base.models.CardOption
import com.payu.uisdk.R

/**
 * Handles user input for card details.
 */
class CardFragment : Fragment(), MarkerContract, View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
    var cardNumberInput: EditText? = null

    var cardNumberLayout: RelativeLayout? = null

    var cvvLayout: RelativeLayout? = null

    var expiryInput: EditText? = null

    var expiryLayout: RelativeLayout? = null

    var cvvInput: EditText? = null

    var cvvToolTipIcon: ImageView? = null

    var issuerImage: ImageView? = null

    var expiryToolTipIcon: ImageView? = null

    var expiryErrorText: TextView? = null

    var cvvErrorText: TextView? = null

    var offerText: TextView? = null

    var payButton: Button? = null

    var viewModel: CardViewModel? = null

    var cardNumberWatcher: CardInputWatcher? = null

    var expiryWatcher: CardInputWatcher? = null

    var cvvWatcher: CardInputWatcher? = null

    var saveCardSwitch: SwitchCompat? = null

    /**
     * Group size for the card-number watcher, which uses the view model's first space character as
     * its separator.
     */
    val cardGroupSize: Int = 5

    /**
     * Group size for the expiry watcher, which uses expirySeparator between groups.
     */
    val expiryGroupSize: Int = 3

    val expirySeparator: Char = '/'

    var titleText: TextView? = null

    /**
     * One instance for the fragment's lifetime: the save switch writes its flag here, and the pay
     * button hands the same object to makePayment.
     */
    val cardOption = CardOption()

    var transparentView: View? = null

    var addCardLayout: LinearLayout? = null

    /**
     * onDestroy only detaches this listener when it and addCardLayout are both non-null.
     */
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    var addCardScrollView: NestedScrollView? = null

    var activityScrollView: NestedScrollView? = null

    /**
     * Cleared in onDestroyView; the map object itself is kept.
     */
    var resultMap: HashMap<String, Any?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.add_card_layout, container, false)

        cardNumberInput = root.findViewById(R.id.et_add_card)
        cardNumberLayout = root.findViewById(R.id.rlCardNumber)
        cvvLayout = root.findViewById(R.id.rlCvv)
        expiryInput = root.findViewById(R.id.etExpiry)
        expiryLayout = root.findViewById(R.id.rlExpiry)
        saveCardSwitch = root.findViewById(R.id.switchSaveCard)
        cvvInput = root.findViewById(R.id.etCvv)
        cvvToolTipIcon = root.findViewById(R.id.ivToolTipCvv)
        issuerImage = root.findViewById(R.id.iv_issuer_image)
        expiryToolTipIcon = root.findViewById(R.id.ivToolTipExpiry)
        expiryErrorText = root.findViewById(R.id.tvErrorExpiry)
        cvvErrorText = root.findViewById(R.id.tvErrorCvv)
        offerText = root.findViewById(R.id.tvOfferText)
        titleText = root.findViewById(R.id.tvAddNewCard)
        payButton = root.findViewById(R.id.btnPay)
        transparentView = root.findViewById(R.id.transparentView)
        addCardLayout = root.findViewById(R.id.llAddCard)
        addCardScrollView = root.findViewById(R.id.scrollViewAddCard)
        // Looked up in the host activity rather than in root, so it is null if the activity has no
        // such view or the fragment is detached.
        activityScrollView = activity?.findViewById(R.id.scrollViewActivity)

        transparentView?.setOnClickListener(this)
        payButton?.setOnClickListener(this)
        expiryToolTipIcon?.setOnClickListener(this)
        cvvToolTipIcon?.setOnClickListener(this)
        cardNumberInput?.onFocusChangeListener = this
        expiryInput?.onFocusChangeListener = this
        cvvInput?.onFocusChangeListener = this
        // The switch is checked before its listener is set, so the initial state shows no snackbar
        // and does not write to cardOption.
        saveCardSwitch?.setChecked(true)
        saveCardSwitch?.setOnCheckedChangeListener(this)

        // The factory receives an empty parameter map.
        val params = HashMap<String, Any>()
        val application = activity!!.application
        // The provider is scoped to this fragment, so a recreated view gets the same CardViewModel
        // while the fragment instance lives.
        viewModel = ViewModelProvider(this, ViewModelFactory(application, params))
            .get(CardViewModel::class.java)

        // The !! operators throw if the layout lacks these ids or the view model is missing, so
        // the watchers never hold null fields.
        cardNumberWatcher = CardInputWatcher(cardNumberInput!!, cardGroupSize, viewModel!!.space[0], this)
        expiryWatcher = CardInputWatcher(expiryInput!!, expiryGroupSize, expirySeparator, this)
        cvvWatcher = CardInputWatcher(cvvInput!!, 6, 0.toChar(), this)

        cardNumberInput?.addTextChangedListener(cardNumberWatcher)
        expiryInput?.addTextChangedListener(expiryWatcher)
        cvvInput?.addTextChangedListener(cvvWatcher)

        // Observers are bound to the view's lifecycle and are removed with the view, so a view
        // recreated from the back stack does not add a second set.
        viewModel?.cardScheme?.observe(viewLifecycleOwner, CardSchemeObserver(this))
        viewModel?.cardMaxLength?.observe(viewLifecycleOwner, MaxLengthObserver(this))
        viewModel?.cvvLength?.observe(viewLifecycleOwner, FieldLengthObserver(this))
        viewModel?.cardNumberError?.observe(viewLifecycleOwner, OfferTextObserver(this))
        viewModel?.expiryError?.observe(viewLifecycleOwner, InputErrorObserver(this))
        viewModel?.cvvError?.observe(viewLifecycleOwner, InputErrorLabelObserver(this))
        viewModel?.showCardNumberErrorFlag?.observe(viewLifecycleOwner, HighlightObserver(this))
        viewModel?.showExpiryError?.observe(viewLifecycleOwner, InputHighlightObserver(this))
        viewModel?.showCvvError?.observe(viewLifecycleOwner, CounterHighlightObserver(this))
        viewModel?.formValid?.observe(viewLifecycleOwner, ButtonAlphaObserver(this))
        viewModel?.showCardNumberHint?.observe(viewLifecycleOwner, EditTextClearObserver(this))
        viewModel?.cardNumberColor?.observe(viewLifecycleOwner, TextColorObserver(this))
        viewModel?.showHint?.observe(viewLifecycleOwner, LayoutToggleObserver(this))
        viewModel?.expiryHint?.observe(viewLifecycleOwner, TooltipObserver(this))
        viewModel?.cvvHint?.observe(viewLifecycleOwner, CvvTooltipObserver(this))
        // A shared singleton observer, not one created per fragment like the others.
        viewModel?.userEdited?.observe(viewLifecycleOwner, StaticTriggerObserver.instance)

        // The focus listener is already attached, so this may also reach setCardNumberFocused, and
        // the explicit call below sets the state even if focus does not change.
        cardNumberInput?.requestFocus()
        viewModel?.setCardNumberFocused(true)

        // SHOW_FORCED opens the keyboard on the newly focused card-number field without the user
        // tapping it.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both values must be present to remove the listener; if either is null, cleanup is
        // skipped.
        val listener = layoutListener ?: return
        val layout = addCardLayout ?: return
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
        // deprecated removeGlobalOnLayoutListener.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            layout.viewTreeObserver.removeGlobalOnLayoutListener(listener)
        } else {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Text from a view id not listed here is ignored.
     */
    override fun onCardDataChanged(text: String, viewId: Int) {
        when (viewId) {
            R.id.et_add_card -> viewModel?.setCardNumber(text)
            R.id.etExpiry -> viewModel?.setExpiry(text)
            R.id.etCvv -> viewModel?.setCvv(text)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnPay -> {
                val activity = activity!!
                // The keyboard is only touched while the activity is alive; payment handling below
                // runs either way.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                    // If nothing has focus, a new unattached View stands in so there is still a
                    // view to take a window token from.
                    val focusedView = activity.currentFocus ?: View(activity)
                    imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
                }

                val ctx = context!!
                // When online, any snackbar still showing is dismissed and CardSettings' shared
                // references are cleared before payment starts.
                if (CardSettings.isNetworkAvailable(ctx)) {
                    if (CardSettings.snackbar?.isShown == true) {
                        CardSettings.snackbar?.dismiss()
                        CardSettings.snackbar = null
                        CardSettings.messageView = null
                        CardSettings.iconView = null
                    }
                    viewModel?.makePayment(cardOption)
                } else {
                    // The receiver is registered with the application context, so it is not tied
                    // to this activity.
                    val cxt = context!!.applicationContext
                    NetworkReceiverHolder.register(cxt)
                    // For example, tapping pay while offline registers the receiver and shows the
                    // snackbar, and makePayment is not called.
                    CardSettings.showSnackbar(resources.getString(R.string.payu_no_internet_connection), R.drawable.payu_no_internet, this.activity!!)
                }
            }

            // Tooltip taps and the transparent overlay only call the view model's help methods;
            // visibility changes come back through the hint observers.
            R.id.ivToolTipExpiry -> viewModel?.showExpiryHelp()
            R.id.ivToolTipCvv -> viewModel?.showCvvHelp()
            R.id.transparentView -> viewModel?.hideHelp()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The id check ensures only the save-card switch updates the title, snackbar and
        // cardOption.
        if (buttonView?.id == R.id.switchSaveCard) {
            if (!isChecked) {
                // Unchecking, for example, changes the title to the enter-card-details text and
                // shows the "will not be saved" snackbar.
                titleText?.setText(resources.getString(R.string.payu_enter_card_details))
                CardSettings.showSnackbar(resources.getString(R.string.payu_this_card_will_not_be_saved), R.drawable.payu_cards, activity!!)
            } else {
                titleText?.setText(resources.getString(R.string.payu_add_new_card))
                CardSettings.showSnackbar(resources.getString(R.string.payu_this_card_will_be_saved), R.drawable.payu_cards, activity!!)
            }
            // The flag is stored after the snackbar, so the next pay tap sends the latest switch
            // state inside cardOption.
            cardOption.setShouldSaveCard(isChecked)
        }
    }

    /**
     * Focus is routed by id in the same way as text, so each field reports its own focused state.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (view?.id) {
            R.id.et_add_card -> viewModel?.setCardNumberFocused(hasFocus)
            R.id.etExpiry -> viewModel?.setExpiryFocused(hasFocus)
            R.id.etCvv -> viewModel?.setCvvFocused(hasFocus)
        }
    }

    /**
     * Hides the keyboard whenever the fragment pauses, using the same focused-view fallback as the
     * pay button.
     */
    override fun onPause() {
        super.onPause()
        val activity = activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            val focusedView = activity.currentFocus ?: View(activity)

            imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view, so stored results are emptied when the view
        // goes.
        resultMap?.clear()
    }
}
