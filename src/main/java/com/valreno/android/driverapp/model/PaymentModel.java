/*
 * Plain holder for one payment option's details: its type, label text, id and image, plus card
 * holder, expiry and brand data. Every field is a package-private String with a matching getter
 * and setter. Nothing is validated, so any field may hold any text or null.
 */
package com.valreno.android.driverapp.model;

public class PaymentModel {
    /**
     * Package-private, so classes in this package can read and write the fields directly and
     * bypass the setters.
     */
    String paymentType;
    String paymentText;
    String paymentID;
    String paymentImage;
    String paymentCardHolder;
    /**
     * Month and year are separate strings with no range check, so the expiry is only as valid as
     * what callers store.
     */
    String expiryMonth;
    String expiryYear;
    String brandType;
    /**
     * Kept as text, so leading zeros are preserved.
     */
    String cardLastNumbers;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentText() {
        return paymentText;
    }

    public void setPaymentText(String paymentText) {
        this.paymentText = paymentText;
    }

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }

    public String getPaymentImage() {
        return paymentImage;
    }

    public void setPaymentImage(String paymentImage) {
        this.paymentImage = paymentImage;
    }

    public String getPaymentCardHolder() {
        return paymentCardHolder;
    }

    public void setPaymentCardHolder(String paymentCardHolder) {
        this.paymentCardHolder = paymentCardHolder;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getCardLastNumbers() {
        return cardLastNumbers;
    }

    public void setCardLastNumbers(String cardLastNumbers) {
        this.cardLastNumbers = cardLastNumbers;
    }
}
