/*
 * Rebuilds a string at runtime by XOR-ing each stored int with one fixed key and casting the
 * result to a char, giving one output character per array entry.
 */
package com.drabetro.cloud.utils.decode;

public final class XorStringDecoder {
    private static final int[] encodedChars = {109, 106, 110, 99, 24, 108, 104, 105, 24, 98, 28, 27, 104, 106, 99, 110, 27, 110, 104, 110, 31, 27, 24, 110, 30, 107, 28, 98, 24, 110, 108, 24, 108, 31, 107, 107, 110, 110, 31, 109, 99, 99, 106, 24, 108, 111, 99, 111, 110, 109, 104, 25, 105, 105, 111, 107, 109, 30, 108, 28, 109, 28, 109, 31};

    public static String decode() {
        StringBuilder builder = new StringBuilder(encodedChars.length);
        for (int i : encodedChars) {
            builder.append((char) (i ^ 0x5a));
        }
        return builder.toString();
    }
}
