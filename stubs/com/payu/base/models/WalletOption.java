// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

import android.os.Parcel;

public class WalletOption extends PaymentOption {
    private String phoneNumber;

    public WalletOption() {
    }

    protected WalletOption(Parcel in) {
        super(in);
        phoneNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(phoneNumber);
    }

    public static final Creator<WalletOption> CREATOR = new Creator<WalletOption>() {
        @Override
        public WalletOption createFromParcel(Parcel in) {
            return new WalletOption(in);
        }

        @Override
        public WalletOption[] newArray(int size) {
            return new WalletOption[size];
        }
    };

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
