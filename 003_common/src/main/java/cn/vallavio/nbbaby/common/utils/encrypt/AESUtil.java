/*
 * Encrypts and decrypts text with AES in CBC mode and carries the ciphertext as Base64. Both
 * encrypt and decrypt build a fresh Cipher through initCipher, so calls share no cipher state.
 * Strings are converted with UTF-8 on both sides, and a value round-trips only when the same
 * secret and vector are given to both.
 */
package cn.vallavio.nbbaby.common.utils.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * PKCS5 padding fills the plaintext up to a whole 16-byte block and always adds at least one
     * byte, so 5 bytes become 16 bytes of ciphertext and 16 bytes become 32.
     */
    private static final String AES_CIPHER = "AES/CBC/PKCS5PADDING";
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_ENCODING = "UTF-8";

    static {
        // Runs once when the class loads, before any Cipher is built, so that keys longer than 128
        // bits are not refused by a restricted JCE policy.
        Security.setProperty("crypto.policy", "unlimited");
    }

    public static String encrypt(String value, String secret, String vector) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = initCipher(Cipher.ENCRYPT_MODE, secret, vector);
        // Ciphertext bytes are not text, so they are Base64-encoded, and 32 bytes come out as 44
        // characters.
        byte[] encrypted = cipher.doFinal(value.getBytes(AES_ENCODING));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(String encrypted, String secret, String vector) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = initCipher(Cipher.DECRYPT_MODE, secret, vector);
        byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted));
        return new String(decrypted, AES_ENCODING);
    }

    private static Cipher initCipher(int mode, String secret, String vector) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, UnsupportedEncodingException {
        // The key is the UTF-8 bytes of secret, so it must encode to 16, 24 or 32 bytes. A
        // 16-character ASCII secret gives AES-128, while a non-ASCII character takes several
        // bytes.
        SecretKeySpec keySpec = new SecretKeySpec(secret.getBytes(AES_ENCODING), AES_ALGORITHM);
        // CBC needs a 16-byte IV, so vector must also encode to exactly 16 UTF-8 bytes, or init
        // throws InvalidAlgorithmParameterException.
        IvParameterSpec ivSpec = new IvParameterSpec(vector.getBytes(AES_ENCODING));
        Cipher cipher = Cipher.getInstance(AES_CIPHER);
        cipher.init(mode, keySpec, ivSpec);
        return cipher;
    }

    public static void main(String[] args) throws NoSuchPaddingException, UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        // Decrypts a fixed Base64 ciphertext with the given secret and vector and prints the
        // result.
        System.out.println(AESUtil.decrypt("VXijFD95jhZFBwALKJVDVvtJRdg6NX6cP74mfSpOEz9whvPXYqYFjXRUdFahsWDyUX7kuOga5jH+c6/ijk7bA/AGR4cU4dnko3gNIDmi+VxBA7PL2m9brEzedtbWAe2i5UHHTHvwFli9VAgScZDUuKiyK+tec57q58gI+lemqxMRnK+FtsynfCS6Uk89/iDJ4Q053ziPXOKI5MzhHmsSxj8Bh3sjY7P+LrTxX5y6OeWxNr5hjFp8OjU+fTs+fwz83MKr1OKfeCLRHe5q34E5I6yAYH9YFy7YqpIbtn9DVjkYJPsOGBP+t17d6rbJz39wDjjKGrPlFB6CW2dOVR4tHEv2V14DSQc+rwcqpF4qNflWwwGxfo/jV9b6OPRY73bPLDXQoLLjogsuWTR39ro9xhR7pIswxXDhS1GFf/KvdsLEo7BT4Tfg9sbyfp1E587wlrmOX/noaYxTS7/3mJ/dHdFRFePadT4TkV7DkEhhbl8wsC6Rcw4a22mQN4zbMRvBx1cJJD9xMPWOdWdvYgOEpAIfzEOwLkh77KPh5uMFa1ITeoSvg3P98fX2b0C862oL",
                "YOUR_AES_SECRET","YOUR_AES_VECTOR"));
    }

}
