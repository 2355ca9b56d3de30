/*
 * Produces a device identifier and a hashed form of a hex identifier. getId caches the platform's
 * secure Android ID in a static field. When that is absent, it uses a random UUID kept in the
 * SDK's shared preferences, so the ID survives restarts. udidHashed strips dashes and turns the
 * hex into reversed bytes with a fixed suffix appended. It returns the SHA-256 digest of those
 * bytes as uppercase hex.
 */
package com.melrerel.internal.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceIdProducer {

    private static final String RANDOM_DEVICE_ID_KEY = "random_device_id";

    private static String DEVICE_ID = null;

    private static String bin2hex(byte[] data) {
        // Treats the bytes as an unsigned number and zero-pads to two hex digits per byte, so
        // leading zero bytes are kept; {0x0A, 0xFF} gives "0AFF".
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    private static boolean isEvenLength(String hexValueString) {
        // Returns true when the length is odd, which is the case in which the caller pads.
        return hexValueString.length() % 2 != 0;
    }

    private static byte[] hexStringToReverseBytesArray(String hexValueString) {
        // A leading zero makes the digits pair up; "abc" becomes "0abc".
        if (isEvenLength(hexValueString)) {
            hexValueString = "0" + hexValueString;
        }
        /**
         * A separator added to the right of the UDID string before being used in hex conversion
         */
        final String HEX_SEPARATOR = "3e92fa";
        hexValueString += HEX_SEPARATOR;

        final int len = hexValueString.length();
        final byte[] data = new byte[len / 2];
        // Each two-character pair becomes one byte, filled from the end backward; "0abc3e92fa"
        // yields five bytes with 0x0a last and 0xfa first. A non-hex pair makes Integer.decode
        // throw NumberFormatException.
        for (int i = 0, c = 0; c < len; c += 2, i++) {
            data[data.length - i - 1] = (byte) hexStringToValueChar(hexValueString.substring(c, c + 2));
        }
        return data;
    }

    private static char hexStringToValueChar(String hexValueString) {
        return (char) Integer.decode("0x" + hexValueString).intValue();
    }

    private static String removeDashes(String str) {
        return str.replace("-", "");
    }

    private static String sha256(byte[] base) {
        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            // The digest is lowercased here, and udidHashed uppercases it again.
            return bin2hex(digest.digest(base)).toLowerCase();
        } catch(NoSuchAlgorithmException ex){
            return null;
        }
    }

    public static String udidHashed(String udid) {
        byte[] hashableBytes = hexStringToReverseBytesArray(removeDashes(udid));
        return sha256(hashableBytes).toUpperCase();
    }

    private static synchronized String createAndPersistRandomDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DeviceManager.PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(RANDOM_DEVICE_ID_KEY, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // commit writes synchronously, so the ID is stored before it is returned; the null
            // check above reuses a stored ID instead of creating a new one.
            prefs.edit().putString(RANDOM_DEVICE_ID_KEY, deviceId).commit();
        }
        return deviceId;
    }

    public static String getId(Context context) {
        // The static cache means the settings lookup is skipped once any call has produced a
        // non-null value.
        if (DEVICE_ID == null) {
            DEVICE_ID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        if (DEVICE_ID == null) {
            DEVICE_ID = createAndPersistRandomDeviceId(context);
        }
        return DEVICE_ID;
    }
}
