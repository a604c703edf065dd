package com.pritetix.android.rashiratanbhagya;

/**
 * Guest checkout of a single product (opened from the product page's checkout popup with the
 * product's extras and mode "guest"). It is the address step of Shipping_Detail in guest mode.
 */
public class Guest_Checkout extends Shipping_Detail {
}
