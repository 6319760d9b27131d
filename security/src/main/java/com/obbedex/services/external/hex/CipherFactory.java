package com.obbedex.services.external.hex;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers with the package's one key, so that what one encrypts another decrypts.
 */
public class CipherFactory {

    private static final String KEY = "obbedex.hex.key!";

    public static Cipher create(boolean encrypt) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
        return cipher;
    }
}
