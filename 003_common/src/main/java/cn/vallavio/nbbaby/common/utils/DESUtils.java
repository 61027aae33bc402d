/*
 * Turns strings into Base64 DES ciphertext and back under a string key, and passes a null input
 * through as null. Both directions go through one private helper that builds a new cipher for each
 * call, and any failure inside it comes out as AppRuntimeException.
 */
package cn.vallavio.nbbaby.common.utils;

import cn.vallavio.nbbaby.common.exception.AppRuntimeException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES field encryption: the same data and key always give the same Base64 text, so an encrypted
 * column can be looked up by value.
 */
public class DESUtils {

    public static String encrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static String decrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        // Base64 decoding runs outside the helper's try, so text that is not Base64 throws
        // IllegalArgumentException rather than AppRuntimeException.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, String key, byte[] input) {
        try {
            // DESKeySpec reads only the first 8 bytes of the key, so keys that share those bytes
            // act alike, and a key shorter than 8 UTF-8 bytes fails.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            // ECB with no IV is what makes equal inputs give equal output.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new AppRuntimeException(e);
        }
    }
}
