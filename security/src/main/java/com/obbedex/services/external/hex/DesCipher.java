/*
 * Encrypts and decrypts text with DES, carrying the ciphertext as a hex string that HexCodec
 * produces and parses. The instance methods delegate to the static ones and pass the static
 * defaultKey. A bad key, empty input or any cipher error yields an empty string rather than an
 * exception.
 */
package com.obbedex.services.external.hex;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    public DesCipher(String key) {

    }

    public DesCipher() {
        this(defaultKey);
    }


    public String decrypt(String encryptString) throws UnsupportedEncodingException {
        return decryptWithKey(encryptString, defaultKey);
    }

    public String encrypt(String originString) {
        return encryptWithKey(defaultKey, originString);
    }

    /**
     * Hex-decodes first, then returns an empty string for a null key, a key whose length is not 8
     * characters, or a null or empty decoded array. Cipher errors such as bad padding are logged
     * and also give an empty string, so a failure looks the same as empty plaintext.
     */
    public static String decryptWithKey(String code, String encryptKey) throws UnsupportedEncodingException {
        byte[] bytes = HexCodec.decode(code);
        if (encryptKey == null || encryptKey.length() != 8 || bytes == null || bytes.length <= 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("DES");
            SecretKeySpec keySpec = new SecretKeySpec(encryptKey.getBytes(), "DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decryptBytes = cipher.doFinal(bytes);
            // The bytes are decoded with the platform default charset, the same charset
            // encryptWithKey uses to encode.
            return new String(decryptBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            Logger.log(e);
        }

        return "";
    }

    /**
     * The key comes first here, the reverse of decryptWithKey. Returns the hex ciphertext, or an
     * empty string when the key is not exactly 8 bytes, the content is empty or the cipher throws.
     */
    public static String encryptWithKey(String encryptKey, String content) {
        String result = "";
        try {
            Cipher cipher = Cipher.getInstance("DES");
            SecretKeySpec keySpec;
            byte[] bytes = encryptKey.getBytes();
            if (bytes != null && 8 == bytes.length) {
                keySpec = new SecretKeySpec(bytes, "DES");
            } else {
                Logger.log("des", "desEncode: 请输入8位密码");
                return result;
            }
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] byteContent = content.getBytes();
            if (byteContent == null || byteContent.length <= 0) {
                Logger.log("des", "desEncode: 请输入要加密内容");
                return result;
            }
            byte[] encryptedBytes = cipher.doFinal(byteContent);
            result = HexCodec.encode(encryptedBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | UnsupportedEncodingException e) {
            Logger.log(e);
        }

        return result;
    }


    /**
     * Used by both instance methods, so it must be 8 characters long or they return empty strings.
     */
    private static String defaultKey = "YOUR_KEY";
}
