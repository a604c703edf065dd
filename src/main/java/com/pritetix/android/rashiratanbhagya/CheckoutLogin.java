package com.pritetix.android.rashiratanbhagya;

/**
 * Sign-in opened by the cart's Checkout and the product's Buy Now for a user who is not logged
 * in. It logs the user in exactly as Login does, through OTP, which then returns to the home
 * screen; the cart stays in its table. The checkout extras it receives ("subtotal", "shipping",
 * "coupndiscount", or the single product's "id", "qty", "naam", "price", "img", "size", "a_id",
 * "a_name", "a_price") are not needed for that.
 */
public class CheckoutLogin extends Login {
}
