/*
 * Looks the logo view up by id on each change and sets the emitted drawable on it. A null drawable
 * clears the image, and the cast assumes that the id names an ImageView.
 */
package app.ui.observers;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.uisdk.R;

/**
 * Sets each new drawable on the merchant logo image view.
 */
public final class MerchantLogoObserver implements Observer<Drawable> {
    public final CheckoutActivity activity;

    public MerchantLogoObserver(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Drawable image) {
        ((ImageView) activity.findViewById(R.id.img_merchant_logo))
            .setImageDrawable(image);
    }
}
