/*
 * Holds one order row's server values so the order list can show them.
 */
package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One order of the user's order list: orderno = order_id, total = total_amount, status =
 * order_status ("0" to "4"), date = created_date, Payment_type = payment_type.
 */
public class MainOrderItem {
    /**
     * Every value, the total and the status code included, stays the string the server sent. Any
     * arithmetic or status check has to parse or compare strings.
     */
    private String orderno, total, status, date, Payment_type;

    public MainOrderItem() {
    }

    public String getorderno() {
        return orderno;
    }

    public void setorderno(String orderno) {
        this.orderno = orderno;
    }

    public String gettotal() {
        return total;
    }

    public void settotal(String total) {
        this.total = total;
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getPayment_type() {
        return Payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.Payment_type = payment_type;
    }
}
