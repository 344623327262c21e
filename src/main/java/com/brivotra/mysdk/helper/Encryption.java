package com.brivotra.mysdk.helper;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a key derived by PBKDF2 from a password and salt. Cipher text is
 * Base64 text without line breaks.
 */
public class Encryption {
    private static final int ITERATIONS = 1000;
    private static final int KEY_LENGTH = 128;

    private SecretKeySpec mKey;
    private IvParameterSpec mIv;

    private Encryption(SecretKeySpec key, byte[] iv) {
        mKey = key;
        mIv = new IvParameterSpec(iv);
    }

    /** Returns null if the key cannot be derived. */
    public static Encryption getDefault(String key, String salt, byte[] iv) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] raw = factory.generateSecret(new PBEKeySpec(key.toCharArray(),
                    salt.getBytes("UTF-8"), ITERATIONS, KEY_LENGTH)).getEncoded();
            return new Encryption(new SecretKeySpec(raw, "AES"), iv);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String encryptOrNull(String data) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Null for null input, bad Base64, a wrong key or damaged data. */
    public String decryptOrNull(String data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)),
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, mKey, mIv);
        return cipher;
    }
}
