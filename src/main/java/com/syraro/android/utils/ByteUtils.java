/*
 * Byte and hex helpers: formats bytes as colon-separated uppercase hex, parses hex text back into
 * a buffer, splits a value into its two low bytes and joins two bytes into an unsigned 16-bit
 * value. It also has an ASCII printability check.
 */
package com.syraro.android.utils;

import java.util.Formatter;

public class ByteUtils {

    /**
     * Formats only the first len bytes, so {0x0A, (byte) 0xFF} with len 2 gives "0A:FF"; len 0
     * gives an empty string, and len above bytes.length throws ArrayIndexOutOfBoundsException.
     */
    public static String toHexString(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        Formatter formatter = new Formatter(sb);
        for (int i = 0; i < len; i++) {
            if (i < len - 1) {
                formatter.format("%02X:", bytes[i]);
            } else {
                formatter.format("%02X", bytes[i]);
            }
        }
        formatter.close();
        return sb.toString();
    }

    /**
     * Formats the whole array, optionally from the last byte to the first, so the same input with
     * reverse true gives "FF:0A".
     */
    static String toHexStringOrdered(byte[] bytes, boolean reverse) {
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        Formatter formatter = new Formatter(sb);
        if (!reverse) {
            for (int i = 0; i < bytes.length; i++) {
                if (i < bytes.length - 1) {
                    formatter.format("%02X:", bytes[i]);
                } else {
                    formatter.format("%02X", bytes[i]);
                }
            }
        } else {
            for (int i = bytes.length - 1; i >= 0; i--) {
                if (i > 0) {
                    formatter.format("%02X:", bytes[i]);
                } else {
                    formatter.format("%02X", bytes[i]);
                }
            }
        }
        formatter.close();
        return sb.toString();
    }

    /**
     * Returns h and l as one unsigned 16-bit value: when h's top bit is set, that bit is masked
     * off and added back as 0x8000, which avoids sign extension of the byte. For h=0x81 and l=0x02
     * the result is 0x0102 + 0x8000 = 33026.
     */
    public static long decodeVarLong(byte h, byte l) {
        long msb;
        byte topBit = (byte) (h & 0x80);
        if (topBit == 0) {
            msb = h;
            long lsb = 0;
            lsb += l & 0xff;
            return lsb + (msb << 8);
        } else {
            msb = h;
            byte msb3 = (byte) (msb & 0x7f);
            long msb1 = msb3;
            long lsb = l & 0xff;
            long msb_gain = 0x8000;
            return lsb + (msb1 << 8) + msb_gain;
        }
    }

    public static int hexToBytes(String hexString, byte[] bytes) {
        int index = 0;
        boolean lo;
        if (hexString == null) {
            return 0;
        }

        lo = false;
        // Non-hex characters are skipped, so "0A:FF" fills two bytes; each digit pair writes the
        // high nibble and then adds the low one. A trailing odd digit is stored but not counted in
        // the returned length, and the buffer must be large enough for every pair.
        for (int i = 0; i < hexString.length(); i++) {
            if ((hexString.charAt(i) >= '0' && hexString.charAt(i) <= '9')
                    || (hexString.charAt(i) >= 'a' && hexString.charAt(i) <= 'f')
                    || (hexString.charAt(i) >= 'A' && hexString.charAt(i) <= 'F')) {

                if (lo) {
                    bytes[index] += (byte) Character.digit(hexString
                            .charAt(i), 16);
                    index++;
                } else {
                    bytes[index] = (byte) (Character.digit(hexString.charAt(i),
                            16) << 4);
                }
                lo = !lo;
            }
        }

        return index;

    }

    public static byte highByte(long d) {
        return (byte) (d >> 8);
    }

    private static boolean isPrintableChar(char c) {
        return (c >= 0x20 && c < 0x7f);
    }

    /**
     * Printable means ASCII space through '~', so an empty string counts as printable and null
     * does not.
     */
    public static boolean isPrintable(String str) {
        if (str == null) {
            return false;
        }

        for (int i = 0, len = str.length(); i < len; i++) {
            if (!isPrintableChar(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static byte lowByte(long d) {
        return (byte) (d & 0xff);
    }

}
