/*
 * Serializable holder of two child name strings and an amount string, each with a plain getter and
 * setter. The amount is text and not a number, so any arithmetic needs parsing first.
 */
package com.valreno.android.driverapp.model;

import java.io.Serializable;

public class DummyChildDataItem implements Serializable {

	private String childNameD;
    private String childNameS;
    private String amount;

    public String getChildNameS() {
        return childNameS;
    }

    public void setChildNameS(String childNameS) {
        this.childNameS = childNameS;
    }

    public String getChildNameD() {
        return childNameD;
    }

    public void setChildNameD(String childNameD) {
        this.childNameD = childNameD;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
