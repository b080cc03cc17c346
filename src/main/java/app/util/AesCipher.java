/*
 * Converts strings to and from URL-safe, unpadded, unwrapped Base64 text of their AES-CBC
 * encryption with PKCS5 padding. Both directions derive a 16-byte key with toKeyBytes and use the
 * same fixed 16-byte IV, so text from encrypt decrypts with the same key string. Cryptographic
 * failures inside the try yield null instead of an exception.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    // Decrypt a Base64 encoded string
    public static String decrypt(String base64String, String key) {
        // Return if [base64String] is null
        if (base64String == null) {
            return null;
        }
        // Base64 decode
        byte[] cryptText = Base64.decode(base64String, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        try {
            // AES decrypt
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] initParams = "16-Bytes--String".getBytes();
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(initParams));
            // A wrong key or altered text can raise BadPaddingException, which ends in the null
            // return, or can decode to meaningless bytes.
            byte[] decBytes = cipher.doFinal(cryptText);
            return new String(decBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException
                | IllegalBlockSizeException | BadPaddingException e) {
            // Do nothing
        }

        return null;
    }


    // Get a Base64 encoded AES string
    public static String encrypt(String originString, String key) {
        // Return if [originString] is null
        if (originString == null) {
            return null;
        }
        try {
            // AES encrypt
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] initParams = "16-Bytes--String".getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(initParams));
            // getBytes() uses the platform default charset, which is UTF-8 on Android, matching
            // the UTF-8 decoding in decrypt. The Base64 flags match those in decrypt.
            byte[] cryptBytes = cipher.doFinal(originString.getBytes());
            // Base64 encode
            return Base64.encodeToString(cryptBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException
                | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            // Do nothing
        }
        return null;
    }

    /**
     * The key bytes are the key's UTF-8 encoding, cut or zero-filled to 16, giving AES-128. "abc"
     * becomes 3 bytes followed by 13 zeros, and a 20-character ASCII key keeps its first 16.
     * Length counts bytes, so a multibyte character takes more than one slot.
     */
    public static byte[] toKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] strBytes = key.getBytes("UTF-8");
        byte[] decBytes = new byte[16];
        System.arraycopy(strBytes, 0, decBytes, 0, Math.min(strBytes.length, 16));

        return decBytes;
    }
}
