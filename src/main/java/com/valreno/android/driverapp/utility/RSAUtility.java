/*
 * Parses the Base64 key as an X.509 public key, encrypts the UTF-8 text with RSA and PKCS#1 v1.5
 * padding, and returns unwrapped Base64. Any failure, such as a malformed key, yields null instead
 * of an exception.
 */
package com.valreno.android.driverapp.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the payment fields with the server's RSA public key (X.509, Base64), giving Base64.
 */
public class RSAUtility {

    public static String encrypt(String plainText, String key) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits the text to the key's byte length minus 11, which is 245
            // bytes for a 2048-bit key. Longer text throws and so returns null.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
