/*
 * Response model holding two separately settable customer call objects and a start flag, on top of
 * the base response fields.
 */
package com.valreno.android.driverapp.model;

public class CurrentBookingModel extends ModelBaseResponse {
CustomerCallBeans customerCallBeans;
    CustomerCallModel customerCallModel;

    public CustomerCallBeans getCustomerCallBeans() {
        return customerCallBeans;
    }

    public void setCustomerCallBeans(CustomerCallBeans customerCallBeans) {
        this.customerCallBeans = customerCallBeans;
    }

    /**
     * Despite the singular name, reads the CustomerCallModel field, which is separate from what
     * getCustomerCallBeans returns.
     */
    public CustomerCallModel getCustomerCallBean() {
        return customerCallModel;
    }

    public void setCustomerCallBean(CustomerCallModel customerCallModel) {
        this.customerCallModel = customerCallModel;
    }

    /**
     * False until setStart is called.
     */
    boolean isStart;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }
}
