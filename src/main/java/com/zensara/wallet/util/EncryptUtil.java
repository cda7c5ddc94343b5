/*
 * Hashes strings to lowercase MD5 hex, and encrypts or decrypts them with AES/ECB/PKCS5Padding,
 * carrying the ciphertext as Base64 text. The one-argument encrypt and decrypt use Http.key. The
 * key's bytes are used directly as the AES key, so it must be 16, 24 or 32 bytes long. Failures
 * never throw: MD5 yields an empty string and AES yields null.
 */
package com.zensara.wallet.util;

import android.util.Base64;

import com.zensara.wallet.http.Http;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    private static String algorithm = "AES";
    private static String transformation = "AES/ECB/PKCS5Padding";
    private static int offset = 16;
    private static String charset = "utf-8";

    public static String md5Encrypt(String src) {
        String result = "";
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            byte[] b = md.digest();
            for (int i = 0; i < b.length; i++) {
                int value = b[i] & 0xFF;
                // Pads single-digit bytes so each byte gives two hex chars: 0x0a becomes "0a", not
                // "a", which keeps the result at 32 chars.
                if (value <= 0xF) {
                    result += "0";
                }
                result += Integer.toHexString(value);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String encrypt(String origin) {
        return encrypt(origin, Http.key);
    }

    public static String decrypt(String data) {
        return decrypt(data, Http.key);
    }

    public static String encrypt(String origin, String key) {
        String base64Result = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(charset), algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] bytes = origin.getBytes(charset);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] result = cipher.doFinal(bytes);
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, and decode
            // accepts this on the way back.
            base64Result = Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
        return base64Result;
    }

    public static String decrypt(String data, String key) {
        String result = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] patByte = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            result = new String(patByte);
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
