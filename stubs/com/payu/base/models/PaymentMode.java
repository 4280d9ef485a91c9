// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentMode implements Parcelable {
    private PaymentType type;
    private ArrayList<PaymentOption> optionDetail;
    private String name = "";
    private String l1OptionSubText;
    private boolean paymentModeDown;
    private String offerDetail = "";

    public PaymentMode() {
    }

    protected PaymentMode(Parcel in) {
        type = PaymentOption.readEnum(in, PaymentType.class);
        if (in.readInt() == 1) {
            optionDetail = new ArrayList<>();
            in.readList(optionDetail, PaymentOption.class.getClassLoader());
        }
        name = in.readString();
        l1OptionSubText = in.readString();
        paymentModeDown = in.readInt() == 1;
        offerDetail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaymentOption.writeEnum(dest, type);
        dest.writeInt(optionDetail == null ? 0 : 1);
        if (optionDetail != null) {
            dest.writeList(optionDetail);
        }
        dest.writeString(name);
        dest.writeString(l1OptionSubText);
        dest.writeInt(paymentModeDown ? 1 : 0);
        dest.writeString(offerDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMode> CREATOR = new Creator<PaymentMode>() {
        @Override
        public PaymentMode createFromParcel(Parcel in) {
            return new PaymentMode(in);
        }

        @Override
        public PaymentMode[] newArray(int size) {
            return new PaymentMode[size];
        }
    };

    public PaymentType getType() {
        return type;
    }

    public void setType(PaymentType type) {
        this.type = type;
    }

    public ArrayList<PaymentOption> getOptionDetail() {
        return optionDetail;
    }

    public void setOptionDetail(ArrayList<PaymentOption> optionDetail) {
        this.optionDetail = optionDetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getL1OptionSubText() {
        return l1OptionSubText;
    }

    public void setL1OptionSubText(String l1OptionSubText) {
        this.l1OptionSubText = l1OptionSubText;
    }

    public boolean isPaymentModeDown() {
        return paymentModeDown;
    }

    public void setPaymentModeDown(boolean paymentModeDown) {
        this.paymentModeDown = paymentModeDown;
    }

    /** Never null: an empty string means no offer. */
    public String getOfferDetail() {
        return offerDetail;
    }

    public void setOfferDetail(String offerDetail) {
        this.offerDetail = offerDetail;
    }
}
