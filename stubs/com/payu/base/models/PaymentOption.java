// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Parcelled with its class name, so a subclass comes back as itself (each declares its CREATOR). */
public class PaymentOption implements Parcelable {
    private String bankName = "";
    private PaymentType paymentType;
    private ArrayList<PaymentOption> optionList;
    private boolean bankDown;
    private boolean offerAvailable;

    public PaymentOption() {
    }

    protected PaymentOption(Parcel in) {
        bankName = in.readString();
        paymentType = readEnum(in, PaymentType.class);
        if (in.readInt() == 1) {
            optionList = new ArrayList<>();
            in.readList(optionList, PaymentOption.class.getClassLoader());
        }
        bankDown = in.readInt() == 1;
        offerAvailable = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        writeEnum(dest, paymentType);
        dest.writeInt(optionList == null ? 0 : 1);
        if (optionList != null) {
            dest.writeList(optionList);
        }
        dest.writeInt(bankDown ? 1 : 0);
        dest.writeInt(offerAvailable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };

    static void writeEnum(Parcel dest, Enum<?> value) {
        dest.writeString(value == null ? null : value.name());
    }

    static <E extends Enum<E>> E readEnum(Parcel in, Class<E> type) {
        String name = in.readString();
        return name == null ? null : Enum.valueOf(type, name);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public ArrayList<PaymentOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<PaymentOption> optionList) {
        this.optionList = optionList;
    }

    public boolean isBankDown() {
        return bankDown;
    }

    public void setBankDown(boolean bankDown) {
        this.bankDown = bankDown;
    }

    public boolean isOfferAvailable() {
        return offerAvailable;
    }

    public void setOfferAvailable(boolean offerAvailable) {
        this.offerAvailable = offerAvailable;
    }
}
