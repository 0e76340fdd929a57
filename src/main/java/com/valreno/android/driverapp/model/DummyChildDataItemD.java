/*
 * Serializable holder with the same three string fields as DummyChildDataItem, with amount kept as
 * text and all three null until set.
 */
package com.valreno.android.driverapp.model;

import java.io.Serializable;

public class DummyChildDataItemD implements Serializable {
    private String childNameD;
    private String childNameS;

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

    /**
     * Declared after its accessors, which makes no difference to how they read and write it.
     */
    private String amount;
}
