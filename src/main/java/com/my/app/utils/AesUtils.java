/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as Base64 text with no padding
 * or line breaks. Both directions build the same 16-byte key from a fixed string literal, so text
 * from encrypt can be read back by decrypt. Every failure, empty input or empty result comes back
 * as the empty string, so callers cannot tell an error from an empty value.
 */
package com.my.app.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public AesUtils() {
    }

    public static String decrypt(String value, String password) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            byte[] encryted;
            try {
                // These flags must match the ones used in encrypt, since the text carries no
                // padding characters.
                encryted = Base64.decode(value, Base64.NO_PADDING | Base64.NO_WRAP);
                if (encryted == null) {
                    return "";
                }

                if (encryted.length == 0) {
                    return "";
                }
            } catch (Exception ex) {
                return "";
            }

            byte[] decrypted;
            try {
                byte[] raw = new byte[16];
                // The literal is 16 ASCII characters, so its UTF-8 bytes fill the key exactly.
                // Math.min caps the copy, so a longer literal would be cut at 16 bytes and a
                // shorter one would leave trailing zeros.
                System.arraycopy("System.arraycopy".getBytes("UTF-8"), 0, raw, 0, Math.min("System.arraycopy".getBytes("UTF-8").length, 16));
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                // The bare "AES" transformation leaves mode and padding to the provider's default,
                // which encrypt shares.
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                decrypted = cipher.doFinal(encryted);
            } catch (Exception ex) {
                return "";
            }

            // A ciphertext that decrypts to zero bytes is reported as "", the same as a failure.
            if (decrypted != null && decrypted.length != 0) {
                try {
                    return new String(decrypted, "UTF-8");
                } catch (Exception ex) {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    public static String encrypt(String value, String password) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            byte[] encryted;
            try {
                byte[] raw = new byte[16];
                System.arraycopy("System.arraycopy".getBytes("UTF-8"), 0, raw, 0, Math.min("System.arraycopy".getBytes("UTF-8").length, 16));
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                encryted = cipher.doFinal(value.getBytes("UTF-8"));
            } catch (Exception ex) {
                return "";
            }

            if (encryted != null && encryted.length != 0) {
                try {
                    // These flags must stay in step with decrypt, which expects unpadded,
                    // unwrapped Base64.
                    byte[] encryt = Base64.encode(encryted, Base64.NO_PADDING | Base64.NO_WRAP);
                    return encryt != null && encryt.length != 0 ? new String(encryt, "UTF-8") : "";
                } catch (Exception ex) {
                    return "";
                }
            } else {
                return "";
            }
        }
    }
}
