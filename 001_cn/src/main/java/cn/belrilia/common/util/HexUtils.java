/*
 * Converts between hex strings and byte arrays, two hex characters per byte.
 */
package cn.belrilia.common.util;

/**
 * <p>Class: HexUtils</p>
 */
public class HexUtils {
    public HexUtils() {
    }

    public static byte[] hexToByteArray(String hexString) {
        // The input must have even length, since an odd length makes the last substring run past
        // the end and throw; for example "0aff" gives {0x0a, (byte)0xff}.
        byte[] result = new byte[hexString.length() / 2];
        int len = hexString.length();

        for(int i = 0; i <= len - 1; i += 2) {
            String subString = hexString.substring(i, i + 2);
            int intValue = Integer.parseInt(subString, 16);
            result[i / 2] = (byte)intValue;
        }

        return result;
    }

    static String byteArrayToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        int len = bytes.length;

        for(int i = 0; i <= len - 1; ++i) {
            // Masking each nibble with 15 gives lowercase digits and keeps the leading zero, so
            // byte -1 becomes "ff" and 10 becomes "0a".
            String highDigit = Integer.toHexString(bytes[i] >> 4 & 15);
            String lowDigit = Integer.toHexString(bytes[i] & 15);
            result.append(highDigit);
            result.append(lowDigit);
        }

        return result.toString();
    }
}
