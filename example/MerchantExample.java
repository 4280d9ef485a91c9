import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.backend.StandInApiLayer;
import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardScheme;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.OrderDetails;
import com.payu.base.models.PaymentConfig;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.PaymentParams;
import com.payu.base.models.PaymentType;
import com.payu.base.models.SavedCardOption;
import com.payu.base.models.UPIOption;
import com.payu.base.models.WalletOption;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.model.listeners.PayUHashGenerationListener;
import com.payu.ui.model.listeners.PayUTransactionListener;
import com.payu.ui.view.activities.CheckoutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: a merchant app's part, with Robolectric as the Android host. It builds the backend
 * stand-in with a small catalogue, calls startPayment, opens the CheckoutActivity that it asked
 * for, prints the screen's text and saves a screenshot. Run with `mvn -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MerchantExample {

    /** The merchant's listener: prints every callback. */
    static class PrintingListener implements PayUTransactionListener {
        public void onPaymentSuccess(Object response) { System.out.println("onPaymentSuccess " + response); }
        public void onPaymentFailed(Object response) { System.out.println("onPaymentFailed " + response); }
        public void onTxnCancelled(boolean isTxninititated) { System.out.println("onTxnCancelled " + isTxninititated); }
        public void onError(ErrorResponse errorResponse) { System.out.println("onError " + errorResponse.getErrorMessage()); }
        /**
         * Each key of the request comes back under the same key, with the hex of its value's
         * String.hashCode: a value "a" (hash 97) gives "61". onHashGenerated is called before this
         * method returns, on the calling thread.
         */
        public void generateHash(HashMap<String, Object> map, PayUHashGenerationListener hashGenerationListener) {
            System.out.println("generateHash " + map);
            HashMap<String, String> hashes = new HashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                hashes.put(entry.getKey(), Integer.toHexString(String.valueOf(entry.getValue()).hashCode()));
            }
            hashGenerationListener.onHashGenerated(hashes);
        }
    }

    /**
     * Sets the type and bank name on any PaymentOption subtype and returns it with its own type,
     * so the caller can still reach setters such as setCardNumber.
     */
    static <T extends PaymentOption> T option(T option, PaymentType type, String name) {
        option.setPaymentType(type);
        option.setBankName(name);
        return option;
    }

    /**
     * With no options the mode gets an empty list, not null, as for the cards entry.
     */
    static PaymentMode mode(PaymentType type, String name, PaymentOption... options) {
        PaymentMode mode = new PaymentMode();
        mode.setType(type);
        mode.setName(name);
        ArrayList<PaymentOption> list = new ArrayList<>();
        for (PaymentOption o : options) list.add(o);
        mode.setOptionDetail(list);
        return mode;
    }

    /**
     * Wraps one saved card in a CARD mode named after its bank. The number is kept as given, and
     * the scheme in CardBinInfo is what the card formatter and the CVV hint read.
     */
    static PaymentMode savedCard(String bank, String number, CardScheme scheme) {
        SavedCardOption card = option(new SavedCardOption(), PaymentType.CARD, bank);
        card.setCardNumber(number);
        CardBinInfo info = new CardBinInfo();
        info.setCardScheme(scheme);
        card.setCardBinInfo(info);
        return mode(PaymentType.CARD, bank, card);
    }

    @Test
    public void checkout() throws Exception {
        PaymentParams params = new PaymentParams();
        params.setAmount("499.00");
        params.setMerchantName("Corner Books");
        params.setMerchantLogo(android.R.drawable.ic_dialog_info);
        params.setPhone("9876543210");

        PaymentConfig config = new PaymentConfig();
        OrderDetails item = new OrderDetails();
        item.setKey("Paperback");
        item.setValue("₹499");
        ArrayList<OrderDetails> order = new ArrayList<>();
        order.add(item);
        config.setOrderDetails(order);

        // The saved cards and the other modes are passed to StandInApiLayer as two separate lists.
        ArrayList<PaymentMode> quick = new ArrayList<>();
        quick.add(savedCard("HDFC Bank", "411111XXXXXX1111", CardScheme.VISA));
        quick.add(savedCard("ICICI Bank", "555555XXXXXX4444", CardScheme.MASTER_CARD));
        ArrayList<PaymentMode> other = new ArrayList<>();
        other.add(mode(PaymentType.CARD, "Credit / Debit cards"));
        other.add(mode(PaymentType.NB, "Net Banking", option(new PaymentOption(), PaymentType.NB, "State Bank"),
                option(new PaymentOption(), PaymentType.NB, "Axis Bank"), option(new PaymentOption(), PaymentType.NB, "Kotak Bank")));
        other.add(mode(PaymentType.WALLET, "Wallets", option(new WalletOption(), PaymentType.WALLET, "City Wallet")));
        other.add(mode(PaymentType.UPI, "UPI", option(new UPIOption(), PaymentType.UPI, "UPI ID")));

        // startPayment needs an activity to launch from; setup() takes it through create, start
        // and resume.
        Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
        SdkUiInitializer.INSTANCE.startPayment(merchant,
                new StandInApiLayer(merchant, params, config, quick, other), new PrintingListener());

        // Under Robolectric a started activity is only recorded, so the intent is taken here and
        // the checkout is built from it.
        Intent asked = shadowOf(merchant).getNextStartedActivity();
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, asked).setup().get();
        // Runs the tasks queued on the main looper during setup, so the screen shows their results
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = checkout.getWindow().getDecorView();
        System.out.println("The checkout screen shows:");
        // The collapsing bar draws its title itself, not in a TextView, so printText would not
        // find it.
        System.out.println("  " + checkout.collapsingToolbar.getTitle());
        printText(root);

        // At w360dp-h640dp-xhdpi (2x) the window is 720 x 1280 px. A root that is not laid out has
        // width or height 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // -Dscreenshot.dir overrides the folder; a relative path resolves against the working
        // directory.
        File png = new File(System.getProperty("screenshot.dir", "target/screenshots"), "checkout.png");
        // mkdirs also returns false when the folder already exists. If the folder cannot be made,
        // the FileOutputStream below throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped together with its
     * children, and empty texts print nothing. Buttons and EditTexts extend TextView, so their
     * text prints too.
     */
    static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
        }
    }
}
