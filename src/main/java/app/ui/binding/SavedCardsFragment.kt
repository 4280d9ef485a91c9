/*
 * Shows saved payment modes passed in through arguments. onCreate restores the cards and the
 * hide-add-card flag. onCreateView binds the views, gets activity-scoped shared and saved-cards
 * view models, reports the card count and attaches the layout and click listeners. Once the list
 * height has been set, observeSavedCards asks the view model which cards to display and rebuilds
 * the adapter on each change. Nested listeners forward view-more toggles and add-card requests to
 * the view models.
 */
package app.ui.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.model.PaymentFragmentState
import app.payment.viewmodel.PaymentViewModel
import app.payment.viewmodel.SavedCardsViewModel
import app.payment.viewmodel.ViewModelFactory
import app.savedcards.ui.SavedCardsAdapter
import com.payu.uisdk.R

class SavedCardsFragment : Fragment() {

    companion object {
        /**
         * Stores the cards and flag under the keys onCreate reads; a null list stays null there,
         * so onCreate keeps the empty default.
         */
        @JvmStatic
        fun newInstance(
            savedCards: ArrayList<com.payu.base.models.PaymentMode>?,
            shouldHideAddNewCard: Boolean,
        ): SavedCardsFragment = SavedCardsFragment().also {
            val args = Bundle().also { b ->
                b.putParcelableArrayList("PayUSavedCards", savedCards)
                b.putBoolean("should_hide_add_card", shouldHideAddNewCard)
            }
            it.arguments = args
        }
    }

    var cardsViewModel: SavedCardsViewModel? = null
    var sharedViewModel: app.payment.viewmodel.PaymentViewModel? = null
    var savedCards: ArrayList<com.payu.base.models.PaymentMode> = ArrayList()
    var cardsList: RecyclerView? = null
    var tvSavedCardsCount: TextView? = null
    var viewMoreCardsText: TextView? = null
    var rvTransparent: RelativeLayout? = null
    var viewMoreLayout: RelativeLayout? = null
    /**
     * Pixel height of the list, null until copied from the view model; observeSavedCards needs it
     * set.
     */
    var listHeightPx: Int? = null
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var hideAddCard = false
    var addCardHeader: RelativeLayout? = null
    var textTitle: TextView? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Without arguments the empty list and false flag stay in place.
        if (arguments != null) {
            val cards = requireArguments().getParcelableArrayList<com.payu.base.models.PaymentMode>("PayUSavedCards")
            hideAddCard = (requireArguments().getBoolean("should_hide_add_card"))
            if (cards != null) savedCards = cards
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_card, container, false)
        cardsList = v.findViewById(R.id.rcvSavedCards)
        rvTransparent = v.findViewById(R.id.rvTransparent)
        viewMoreLayout = v.findViewById(R.id.viewMoreCards)
        tvSavedCardsCount = v.findViewById(R.id.tvSavedCardsCount)
        viewMoreCardsText = v.findViewById(R.id.viewMoreCardsText)
        addCardHeader = v.findViewById(R.id.rlHeaderAddNewCard)
        textTitle = v.findViewById(R.id.tvSavedCardTxt)

        val activity = activity
        // Layout manager and view models are set up only while the activity is alive; otherwise
        // they stay null and the later ?. calls do nothing.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            cardsList?.layoutManager = LinearLayoutManager(activity)
        }

        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // Activity-scoped, so the same instance is shared with other fragments of this
            // activity.
            sharedViewModel = ViewModelProvider(activity).get(PaymentViewModel::class.java)
            val factory = ViewModelFactory(activity.application, HashMap())
            cardsViewModel = ViewModelProvider(activity, factory).get(SavedCardsViewModel::class.java)
        }
        // Hands the card list and flag to the view model each time the view is created.
        cardsViewModel?.updateCardCount(savedCards, hideAddCard)
        rvTransparent?.viewTreeObserver?.addOnGlobalLayoutListener(NetBankingLayoutListener(this))
        viewMoreLayout?.setOnClickListener(SearchClickListener(this))
        addCardHeader?.setOnClickListener(AddCardClickListener(this))

        if (hideAddCard) {
            addCardHeader?.visibility = View.GONE
        } else {
            addCardHeader?.visibility = View.VISIBLE
        }

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun observeSavedCards() {
        // listHeightPx!! throws unless SavedCardsReadyObserver has set it first.
        cardsViewModel?.updateDisplayedCards(savedCards, listHeightPx!!)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        cardsViewModel?.displayedModes?.observe(viewLifecycleOwner, object : Observer<List<com.payu.base.models.PaymentMode>> {
            override fun onChanged(modes: List<com.payu.base.models.PaymentMode>?) {
                // Each emission replaces the adapter with a new one over the emitted list.
                showCards(modes as ArrayList<com.payu.base.models.PaymentMode>)
            }
        })
    }

    /**
     * Builds a new adapter only when the list, context, shared view model and RecyclerView are all
     * present; otherwise the current adapter stays.
     */
    fun showCards(cardArrayList: ArrayList<com.payu.base.models.PaymentMode>?) {
        val list = cardsList
        val ctx = context
        val vm = sharedViewModel
        if (cardArrayList != null && vm != null && ctx != null && list != null) {
            list.adapter = SavedCardsAdapter(ctx, vm, cardArrayList)
        }
    }

    /**
     * Sends the current view-more label to the view model, which decides the toggle; if the
     * TextView is null the string "null" is sent.
     */
    class SearchClickListener(private val owner: SavedCardsFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            owner.cardsViewModel?.toggleViewMore(owner.viewMoreCardsText?.text.toString())
        }
    }

    /**
     * Asks the shared view model to show a new CardFragment by posting a state object; setValue
     * must run on the main thread.
     */
    class AddCardClickListener(private val owner: SavedCardsFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val state = PaymentFragmentState().also { it.fragment = CardFragment() }
            owner.sharedViewModel?.fragmentRequest?.setValue(state)
        }
    }
}
