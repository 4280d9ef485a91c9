// Stand-in for the payment backend (a server we cannot have): every answer is computed from its input.
package app.backend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.payu.base.listeners.BaseTransactionListener;
import com.payu.base.listeners.HashGenerationListener;
import com.payu.base.listeners.OnCardBinInfoListener;
import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.listeners.OnFetchPaymentOptionsListener;
import com.payu.base.listeners.VerifyServiceListener;
import com.payu.base.models.ApiResponse;
import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardScheme;
import com.payu.base.models.CardType;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.ImageParam;
import com.payu.base.models.PaymentConfig;
import com.payu.base.models.PaymentFlowState;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentModel;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.PaymentParams;
import com.payu.base.models.PaymentState;
import com.payu.base.models.PaymentType;
import com.payu.base.models.PayuToolbar;
import com.payu.base.models.UPIOption;
import com.payu.base.models.WalletOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Answers synchronously, on the caller's thread. As a billing stand-in it never takes money:
 * a payment ends in onPaymentFailed unless a test called setPaid(true).
 */
public class StandInApiLayer extends BaseApiLayer implements HashGenerationListener {
    /** The one hash requested per payment. */
    public static final String PAYMENT_HASH = "payment_hash";

    private static final List<String> SBI_MAESTRO_BINS =
            Arrays.asList("504435", "504645", "504775", "504809", "504993");

    private final Context context;
    private final ArrayList<PaymentMode> quickOptions;
    private final ArrayList<PaymentMode> otherOptions;
    private BaseTransactionListener transactionListener;
    private PaymentOption pendingOption;
    private boolean paid;

    public StandInApiLayer(Context context, PaymentParams params, PaymentConfig config,
                           ArrayList<PaymentMode> quickOptions,
                           ArrayList<PaymentMode> otherOptions) {
        this.context = context;
        this.quickOptions = quickOptions;
        this.otherOptions = otherOptions;
        setPaymentParams(params);
        setConfig(config);
    }

    /** Only a test calls this: true makes the next payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void fetchPaymentOptions(OnFetchPaymentOptionsListener listener) {
        if (listener instanceof BaseTransactionListener) {
            transactionListener = (BaseTransactionListener) listener;
            transactionListener.showProgressDialog(true);
        }
        listener.onQuickOptionsFetched(quickOptions, false);
        listener.onMoreOptionsFetched(otherOptions);
        if (transactionListener != null) {
            transactionListener.showProgressDialog(false);
        }
    }

    /**
     * Card type rule: the debit networks MAESTRO, SBI_MAESTRO and RUPAY give DC, UNKNOWN gives no
     * type, every other scheme gives CC.
     */
    @Override
    public void getCardBinInfo(String cardBin, OnCardBinInfoListener listener) {
        CardScheme scheme = schemeOf(cardBin);
        CardBinInfo info = new CardBinInfo();
        info.setCardScheme(scheme);
        if (scheme == CardScheme.MAESTRO || scheme == CardScheme.SBI_MAESTRO || scheme == CardScheme.RUPAY) {
            info.setCardType(CardType.DC);
        } else if (scheme != CardScheme.UNKNOWN) {
            info.setCardType(CardType.CC);
        }
        listener.onCardBinInfo(info);
    }

    static CardScheme schemeOf(String bin) {
        int p2 = prefix(bin, 2), p3 = prefix(bin, 3), p4 = prefix(bin, 4);
        if (bin != null && bin.length() >= 6 && SBI_MAESTRO_BINS.contains(bin.substring(0, 6))) {
            return CardScheme.SBI_MAESTRO;
        } else if (p2 / 10 == 4) {
            return CardScheme.VISA;
        } else if ((p2 >= 51 && p2 <= 55) || (p4 >= 2221 && p4 <= 2720)) {
            return CardScheme.MASTER_CARD;
        } else if (p2 == 34 || p2 == 37) {
            return CardScheme.AMEX;
        } else if (p2 == 36 || p2 == 38 || (p3 >= 300 && p3 <= 305)) {
            return CardScheme.DINERS_CLUB;
        } else if (p2 == 35) {
            return CardScheme.JCB;
        } else if (p4 == 6011 || p2 == 65) {
            return CardScheme.DISCOVER;
        } else if (p2 == 60 || p2 == 81 || p2 == 82 || p3 == 508) {
            return CardScheme.RUPAY;
        } else if (p2 == 50 || (p2 >= 56 && p2 <= 69)) {
            return CardScheme.MAESTRO;
        }
        return CardScheme.UNKNOWN;
    }

    /** The first n digits as a number, or -1 when there are fewer than n digits. */
    private static int prefix(String bin, int n) {
        return bin != null && bin.length() >= n && bin.substring(0, n).matches("\\d+")
                ? Integer.parseInt(bin.substring(0, n)) : -1;
    }

    @Override
    public void getImageForPaymentOption(ImageParam imageParam, OnFetchImageListener listener) {
        Drawable drawable = context.getResources().getDrawable(imageParam.getDefaultIcon(), context.getTheme());
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 64;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 64;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        listener.onImageGenerated(bitmap);
    }

    /** A wallet is eligible for a 10-digit phone starting 6-9, UPI for a VPA name@handle. */
    @Override
    public void verifyEligibilityAPI(PaymentOption paymentOption, VerifyServiceListener listener) {
        ApiResponse response = new ApiResponse();
        if (paymentOption instanceof WalletOption) {
            String phone = ((WalletOption) paymentOption).getPhoneNumber();
            response.setStatus(phone != null && phone.matches("[6-9][0-9]{9}"));
            response.setSuccessMessage("Phone number verified");
            response.setErrorMessage("Enter a 10-digit mobile number starting with 6, 7, 8 or 9");
        } else if (paymentOption instanceof UPIOption) {
            String vpa = ((UPIOption) paymentOption).getVpa();
            response.setStatus(vpa != null && vpa.matches("[A-Za-z0-9._-]+@[A-Za-z0-9.-]+"));
            response.setSuccessMessage("UPI ID verified");
            response.setErrorMessage("Enter a UPI ID such as name@bank");
        } else {
            response.setStatus(false);
            response.setErrorMessage("Only wallets and UPI IDs are verified");
        }
        if (response.getStatus()) {
            response.setErrorMessage(null);
        } else {
            response.setSuccessMessage(null);
        }
        listener.eligibilityDetails(response);
    }

    /**
     * A wallet without a phone number or a UPI option without a VPA is sent back through
     * loadNextState; any other payment asks the transaction listener for its hash first.
     */
    @Override
    public void makePayment(PaymentModel paymentModel, PayuToolbar toolbar) {
        PaymentOption option = paymentModel.getPaymentOption();
        PaymentState missing = null;
        if (option instanceof WalletOption && option.getPaymentType() == PaymentType.WALLET
                && isEmpty(((WalletOption) option).getPhoneNumber())) {
            missing = PaymentState.PHONE;
        } else if (option instanceof UPIOption && option.getPaymentType() == PaymentType.UPI
                && isEmpty(((UPIOption) option).getVpa())) {
            missing = PaymentState.VPA;
        }
        if (missing != null) {
            PaymentFlowState state = new PaymentFlowState();
            state.setPaymentState(missing);
            PaymentModel next = new PaymentModel();
            next.setPaymentOption(option);
            next.setPaymentFlowState(state);
            transactionListener.loadNextState(next);
            return;
        }
        pendingOption = option;
        HashMap<String, Object> hashInputs = new HashMap<>();
        hashInputs.put(PAYMENT_HASH, getPaymentParams().getAmount() + "|" + getPaymentParams().getMerchantName()
                + "|" + option.getPaymentType() + "|" + option.getBankName());
        transactionListener.generateHash(hashInputs, this);
    }

    /** Settles the pending payment once its hash is back. */
    @Override
    public void onHashGenerated(HashMap<String, String> map) {
        PaymentOption option = pendingOption;
        if (option == null) {
            return;
        }
        pendingOption = null;
        if (map == null || isEmpty(map.get(PAYMENT_HASH))) {
            ErrorResponse error = new ErrorResponse();
            error.setErrorMessage(PAYMENT_HASH + " is missing or empty");
            transactionListener.onError(error);
            return;
        }
        HashMap<String, Object> response = new HashMap<>();
        response.put("status", paid ? "success" : "failure");
        response.put("amount", getPaymentParams().getAmount());
        response.put("paymentOption", option);
        if (paid) {
            transactionListener.onPaymentSuccess(response);
        } else {
            transactionListener.onPaymentFailed(response);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
