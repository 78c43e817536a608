package com.brivotra.mysdk.helper;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding text encryption with a key derived from a key and a salt
 * (PBKDF2WithHmacSHA1); the cipher text is Base64. Used as the backup file format.
 */
public class Encryption {

    public static final String TAG = Encryption.class.getSimpleName();

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Changing ITERATIONS, KEY_LENGTH, the key or the salt gives a different AES key, and text
     * encrypted before no longer decrypts.
     */
    private static final int ITERATIONS = 1000;

    /**
     * 128 bits, so the cipher is AES-128.
     */
    private static final int KEY_LENGTH = 128;

    private String mKey;

    private String mSalt;

    private byte[] mIv;

    /**
     * The IV must be 16 bytes, the AES block size; otherwise init throws and both methods return
     * null.
     */
    private Encryption(String key, String salt, byte[] iv) {
        mKey = key;
        mSalt = salt;
        mIv = iv;
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption(key, salt, iv);
    }

    /**
     * Base64 of the encrypted text, or null on failure.
     */
    public String encryptOrNull(String data) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            // NO_WRAP keeps the output on one line; DEFAULT decoding in decryptOrNull reads it
            // back.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text encryptOrNull encrypted, or null when it cannot be decrypted.
     */
    public String decryptOrNull(String data) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
            // A wrong key, salt or IV usually fails the padding check and gives null.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Cipher getCipher(int mode) throws Exception {
        // The key is derived again on every call, so each encrypt or decrypt pays the 1000
        // iterations.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        PBEKeySpec keySpec = new PBEKeySpec(mKey.toCharArray(), mSalt.getBytes(UTF_8), ITERATIONS, KEY_LENGTH);
        SecretKey secretKey = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(mIv));
        return cipher;
    }
}
