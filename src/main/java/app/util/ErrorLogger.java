package app.util;

import android.text.InputType;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Static helpers for logging, the PIN hash and dropdown editability.
 */
public abstract class ErrorLogger {
    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    /**
     * A salted PBKDF2 hash, stored as "salt:hash" in Base64, so the PIN itself is never kept.
     */
    public static String hashPin(String pin) throws Exception {
        // A new 16-byte salt each call, so hashing the same PIN twice gives different strings;
        // compare with verifyHash, not by equality.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        Base64.Encoder encoder = Base64.getEncoder();
        // Salt of 16 bytes is 24 Base64 chars and the 32-byte hash is 44, so a stored value is 69
        // chars.
        return encoder.encodeToString(salt) + ":" + encoder.encodeToString(derive(pin, salt));
    }

    /**
     * False for the "-" no-PIN mark, a malformed value, or a PIN that does not match.
     */
    public static boolean verifyHash(String pin, String stored) {
        // The "-" mark and any value without a colon fail here without logging.
        if (!stored.contains(":")) {
            return false;
        }
        try {
            String[] parts = stored.split(":", 2);
            Base64.Decoder decoder = Base64.getDecoder();
            // isEqual takes the same time wherever the bytes differ; bad Base64 throws and lands
            // in the catch.
            return MessageDigest.isEqual(derive(pin, decoder.decode(parts[0])), decoder.decode(parts[1]));
        } catch (Exception e) {
            logError("oMDM_ErrorLogger", "verifyHash", e);
            return false;
        }
    }

    public static boolean isEditable(AutoCompleteTextView view) {
        return view.getInputType() != InputType.TYPE_NULL;
    }

    private static byte[] derive(String pin, byte[] salt) throws Exception {
        // 10000 iterations and a 256-bit key, so the derived hash is 32 bytes.
        PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salt, 10000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }
}
