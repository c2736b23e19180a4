// Stand-in for RNCryptorNative (tgio.rncryptor), not served by any registry here: RNCryptor v3 data
// through JNCryptor (whose 10000 PBKDF2 iterations match v3), carried as base64 text.
package tgio.rncryptor;

import android.util.Base64;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

import java.nio.charset.StandardCharsets;

/**
 * No native library is loaded here, unlike the published RNCryptorNative, whose encrypt and
 * decrypt are native methods.
 */
public class RNCryptorNative {

    /** Returns the base64 text (as bytes) of the RNCryptor v3 data. */
    public byte[] encrypt(String plain, String password) {
        try {
            byte[] data = new AES256JNCryptor().encryptData(plain.getBytes(StandardCharsets.UTF_8),
                    password.toCharArray());
            return Base64.encode(data, Base64.NO_WRAP);
        } catch (CryptorException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException when the text is not RNCryptor data for this password. */
    public String decrypt(String encrypted, String password) {
        try {
            byte[] data = new AES256JNCryptor().decryptData(Base64.decode(encrypted, Base64.DEFAULT),
                    password.toCharArray());
            return new String(data, StandardCharsets.UTF_8);
        } catch (CryptorException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
