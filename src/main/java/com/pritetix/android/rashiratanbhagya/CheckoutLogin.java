package com.pritetix.android.rashiratanbhagya;

import android.os.Bundle;

/**
 * Sign-in opened by the cart's Checkout and the product's Buy Now for a user who is not logged
 * in. It logs the user in as Login does, through OTP, which then goes on to Shipping_Detail with
 * mode "login" and the checkout extras received here ("subtotal", "shipping", "coupndiscount", or
 * the single product's "id", "qty", "naam", "price", "img", "size", "a_id", "a_name", "a_price").
 */
public class CheckoutLogin extends Login {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().putExtra("mode", "login");
    }
}
