/*
 * Collects the fixed keys for the payment request fields, among them the encrypted value, the
 * command, the amount and the RSA key URL. Callers pair them with values using the separators in
 * Constants.
 */
package com.pritetix.android.rashiratanbhagya.CCAvenue.utility;

/**
 * Request parameter names used for CCAvenue transactions.
 */
public class AvenuesParams {
	public static final String ACCESS_CODE = "access_code";
	 public static final String MERCHANT_ID = "merchant_id";
	 public static final String ORDER_ID = "order_id";
	 public static final String REDIRECT_URL = "redirect_url";
	 public static final String CANCEL_URL = "cancel_url";
	public static final String ENC_VAL = "enc_val";
	public static final String COMMAND = "command";
	public static final String AMOUNT = "amount";
	public static final String CURRENCY = "currency";
	public static final  String RSA_KEY_URL="rsa_key_url";

}
