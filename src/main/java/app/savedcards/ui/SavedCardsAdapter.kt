/*
 * Shows a list of saved payment modes as RecyclerView rows and sends row taps to PaymentViewModel.
 * Binding reads the first entry of each mode's optionDetail. For CARD modes it fills in the
 * formatted number, bank name and card type, and loads the issuer icon asynchronously through
 * SdkUiInitializer.apiLayer. Each holder starts with a tap listener that calls selectDirectOption,
 * and binding a CARD row replaces it with one that opens a bottom sheet. savedCardsList is read
 * both at bind time and at tap time.
 */
package app.savedcards.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payment.validation.CardNumberFormatter
import app.payment.viewmodel.PaymentViewModel
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.CardOption
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R

class SavedCardsAdapter(context: Context?, val viewModel: PaymentViewModel, var savedCardsList: ArrayList<PaymentMode>) :
    RecyclerView.Adapter<SavedCardsAdapter.CardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.payu_saved_card_item, parent, false)
        return CardViewHolder(view)
    }

    override fun getItemCount(): Int {
        return savedCardsList.size
    }

    /**
     * The id is simply the position, so it follows the slot rather than the saved card.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val optionDetail = savedCardsList[position].optionDetail
        // Only the first option detail is shown; a null optionDetail yields a null option.
        val option: PaymentOption? = optionDetail?.get(0)
        // An empty offerDetail hides the offer text with GONE so it takes no space.
        if (savedCardsList[position].offerDetail.isNotEmpty()) {
            holder.offerText.visibility = View.VISIBLE
            holder.offerText.text = savedCardsList[position].offerDetail
        } else {
            holder.offerText.visibility = View.GONE
        }
        when (savedCardsList[position].type) {
            PaymentType.CARD -> {
                val card = option as CardOption

                holder.cardNumber.text =
                    CardNumberFormatter.formatCardNumber(card.cardNumber, card.cardBinInfo?.cardScheme)

                // Trimming makes a whitespace-only bank name count as empty, which hides the bank
                // name view.
                if (card.bankName.trim().isNotEmpty()) {
                    holder.bankName.text = card.bankName

                } else {
                    holder.bankName.visibility = View.GONE
                }

                holder.cardScheme.text = card.cardBinInfo?.cardType?.typeName
                 holder.cardScheme.visibility = View.VISIBLE

                // load the card issuer icon
                val param = ImageParam(option, true, R.drawable.payu_card_icon)
                // The bitmap arrives through the listener and is set on this holder's icon when it
                // is generated.
                SdkUiInitializer.apiLayer.getImageForPaymentOption(param,
                    object : OnFetchImageListener {
                        override fun onImageGenerated(bitmap: Bitmap) {
                           holder.cardIssuerIcon.setImageBitmap(bitmap)

                        }

                    })

                // This replaces the listener set in the holder's init, so CARD rows open the
                // bottom sheet instead of selecting directly.
                holder.otherOptionLayout.setOnClickListener {
                    val type = savedCardsList[position].type

                    val option =  savedCardsList[position].optionDetail?.get(0)
                    viewModel.openBottomSheet(type, option)
                }
            }
            else -> {

                // Non-card rows hide only the scheme label.
                holder.cardScheme.visibility = View.GONE
            }
        }
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardIssuerIcon: ImageView = itemView.findViewById(R.id.ivCardIssuerIcon)
        val bankName: TextView = itemView.findViewById(R.id.tvBankName)
        val cardScheme: TextView = itemView.findViewById(R.id.tvCardScheme)
        val offerText: TextView = itemView.findViewById(R.id.tvOfferText)
        val cardNumber: TextView = itemView.findViewById(R.id.tvCardNumber)
        val otherOptionLayout: RelativeLayout = itemView.findViewById(R.id.rlOtherOption)

        init {
            otherOptionLayout.setOnClickListener {
                // adapterPosition is read at tap time to find the tapped row.
                viewModel.selectDirectOption(savedCardsList[adapterPosition])
            }
        }
    }
}
