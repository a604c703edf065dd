/*
 * Encrypts a string with an RSA public key given as Base64 text. The key is decoded into an X.509
 * key spec, and the UTF-8 bytes are encrypted with RSA/ECB/PKCS1Padding. The result is Base64
 * encoded with DEFAULT flags, which wrap lines and add a trailing newline. Any exception is
 * printed and the method returns null, so callers must check for null.
 */
package com.pritetix.android.rashiratanbhagya.CCAvenue.utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

        /**
         * Encrypts the text with the Base64-encoded RSA public key; returns null on failure.
         *
         * @param plainText
         */
        public static String encrypt(String plainText, String publicKey) {
            String encryptedText = null;
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
                PublicKey pbKey = keyFactory.generatePublic(encodedKeySpec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, pbKey);
                // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, e.g. 245
                // bytes for a 2048-bit key. Longer text throws, and the method then returns null.
                encryptedText = Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encryptedText;
        }

    }
