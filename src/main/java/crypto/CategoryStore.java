package crypto;

import android.util.Base64;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The record file's cipher: the encrypted lines, their plain text and the DES key made from the
 * master password.
 */
public final class CategoryStore {
    // Encrypted Base64 lines, as in the file
    public ArrayList<String> encrypted;
    // Plain lines
    public ArrayList<String> decoded;
    public SecretKey key;

    /**
     * The DES key is the first eight bytes of the password's MD5 digest, so any length works.
     */
    public final void setKey(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 then DES, the reverse of RecordStore.save. A wrong key throws IllegalStateException.
     */
    public final String decrypt(String line) {
        try {
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.decode(line, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("The line cannot be decrypted with this key", e);
        }
    }

    /**
     * Writes the encrypted lines, one per line.
     */
    public final void write(String path) throws IOException {
        try (BufferedWriter out = new BufferedWriter(new FileWriter(path))) {
            for (String line : encrypted) {
                out.write(line);
                out.newLine();
            }
        }
    }
}
