/*
 * Reacts to card scheme changes for the card fragment. A detected scheme is stored on a fresh bin
 * info object of the card option, and an icon for that option is then requested through the SDK
 * API layer, with BitmapFetchListener receiving the result. A null scheme resets the issuer image
 * to the default card drawable.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardScheme;
import com.payu.base.models.ImageParam;
import com.payu.ui.SdkUiInitializer;
import com.payu.uisdk.R;

public final class CardSchemeObserver implements Observer<CardScheme> {
    public final CardFragment holder;

    public CardSchemeObserver(CardFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onChanged(CardScheme cardScheme) {
        if (cardScheme != null) {
            // A new CardBinInfo replaces any earlier one, so previous bin data is dropped before
            // the scheme is set.
            this.holder.getCardOption().setCardBinInfo(new CardBinInfo());
            CardBinInfo cardBinInfo = this.holder.getCardOption().getCardBinInfo();
            if (cardBinInfo != null) {
                cardBinInfo.setCardScheme(cardScheme);
            }
            ImageParam imageParam = new ImageParam(this.holder.getCardOption(), true, R.drawable.payu_card_icon);
            SdkUiInitializer.INSTANCE.getApiLayer().getImageForPaymentOption(imageParam, new BitmapFetchListener(this));
            // Returning here keeps the default-icon reset below for the null case only.
            return;
        }
        ImageView cardIconView = this.holder.getIssuerImage();
        if (cardIconView != null) {
            cardIconView.setImageResource(R.drawable.payu_card_icon);
        }
    }
}
