// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

import android.os.Parcel;

public class CardOption extends PaymentOption {
    private CardBinInfo cardBinInfo;
    private String cardNumber = "";
    private int expiryMonth;
    private int expiryYear;
    private String cvv;
    private boolean shouldSaveCard;

    public CardOption() {
    }

    protected CardOption(Parcel in) {
        super(in);
        if (in.readInt() == 1) {
            cardBinInfo = new CardBinInfo();
            cardBinInfo.setCardScheme(readEnum(in, CardScheme.class));
            cardBinInfo.setCardType(readEnum(in, CardType.class));
        }
        cardNumber = in.readString();
        expiryMonth = in.readInt();
        expiryYear = in.readInt();
        cvv = in.readString();
        shouldSaveCard = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(cardBinInfo == null ? 0 : 1);
        if (cardBinInfo != null) {
            writeEnum(dest, cardBinInfo.getCardScheme());
            writeEnum(dest, cardBinInfo.getCardType());
        }
        dest.writeString(cardNumber);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeInt(shouldSaveCard ? 1 : 0);
    }

    public static final Creator<CardOption> CREATOR = new Creator<CardOption>() {
        @Override
        public CardOption createFromParcel(Parcel in) {
            return new CardOption(in);
        }

        @Override
        public CardOption[] newArray(int size) {
            return new CardOption[size];
        }
    };

    public CardBinInfo getCardBinInfo() {
        return cardBinInfo;
    }

    public void setCardBinInfo(CardBinInfo cardBinInfo) {
        this.cardBinInfo = cardBinInfo;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(int expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(int expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public boolean getShouldSaveCard() {
        return shouldSaveCard;
    }

    public void setShouldSaveCard(boolean shouldSaveCard) {
        this.shouldSaveCard = shouldSaveCard;
    }
}
