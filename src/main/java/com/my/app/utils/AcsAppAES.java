/*
 * Encrypts strings with AES in ECB mode with PKCS5 padding and carries the ciphertext as hex text.
 * encodeData encrypts the UTF-8 bytes and then hex-encodes them. decodeData parses the hex and
 * then decrypts it. Both take the key as a string whose bytes form the AES key.
 */
package com.my.app.utils;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AcsAppAES {

    /**
     * Its 16 ASCII characters give a 16-byte AES-128 key when passed to encodeData or decodeData.
     */
    public static final String key = "YOUR_AES_KEY_16B";

    private static final String AlgorithmProvider = "AES/ECB/PKCS5Padding";

    private static final String Algorithm = "AES";

    public static String encodeData(String data, String key) {
        if (data == null) {
            data = "";
        }
        // A null input is encrypted as the empty string, which PKCS5 padding still fills to one
        // 16-byte block, so the result is 32 hex characters.
        return byteToHexString(encrypt(data, key.getBytes()));
    }

    public static String decodeData(String data, String key) {
        if(data == null || "".equals(data)){
            return "";
        }
        return new String(decrypt(data, key.getBytes()));
    }

    public static byte[] encrypt(String message, byte[] key) {

        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, Algorithm);
            Cipher cipher = Cipher.getInstance(AlgorithmProvider);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure a one-byte zero array is returned, which encodeData turns into "00"
            // instead of throwing.
            return new byte[]{0};
        }
    }

    public static byte[] decrypt(String str, byte[] key) {
        try {
            Key keySpec = new SecretKeySpec(key, Algorithm);
            Cipher cipher = Cipher.getInstance(AlgorithmProvider);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] enValue = hexStringToBytes(str);
            return cipher.doFinal(enValue);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure a one-byte zero array is returned, so decodeData yields a one-character
            // string rather than an exception.
            return new byte[]{0};
        }
    }

    public static String byteToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < bytes.length; ++i) {
            // Masking with 255 turns the signed byte into 0-255, so -1 becomes 255 and prints
            // "ff". A value like 5 prints "5" and gets the leading zero below, giving "05".
            int value = bytes[i] & 255;
            String hexValue = Integer.toHexString(value);
            if(hexValue.length() < 2) {
                sb.append("0");
            }

            sb.append(hexValue);
        }

        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Uppercasing lets the lowercase output of byteToHexString match the uppercase table in
        // charToByte. Halving the length means an odd trailing character is ignored.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];

        for(int i = 0; i < length; ++i) {
            int pos = i * 2;
            // Each pair is read as high nibble then low, so "0A" gives 0 << 4 | 10 = 10.
            d[i] = (byte)(charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }

        return d;
    }

    private static byte charToByte(char c) {
        return (byte)"0123456789ABCDEF".indexOf(c);
    }

}
