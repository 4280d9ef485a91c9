// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.models;

public class CardBinInfo {
    private CardScheme cardScheme;
    private CardType cardType;

    public CardScheme getCardScheme() {
        return cardScheme;
    }

    public void setCardScheme(CardScheme cardScheme) {
        this.cardScheme = cardScheme;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }
}
