/*
 * Fits strings and numbers to a fixed width. Every overload ends in the four-argument String
 * version, which cuts longer text and pads shorter text with a token char. Number overloads pad on
 * the left by default and string overloads on the right, and both pad with spaces unless a token
 * is given. A null string throws NullPointerException at the first length check.
 */
package com.ellevia.mme.protocol.soapbintcp;

final class Strings {

    private Strings() {
    }

    public static String getPaddedString(String string, int length) {
        return getPaddedString(string, length, false);
    }

    public static String getPaddedString(String string, int length, char token) {
        return getPaddedString(string, length, token, false);
    }

    public static String getPaddedString(String string, int length, boolean prepend) {
        return getPaddedString(string, length, ' ', prepend);
    }

    public static String getPaddedString(String string, int length, char token, boolean prepend) {
        // Over-long text keeps its leading characters, so ("ABCDEF", 4) returns "ABCD".
        if (string.length() > length) {
            return string.substring(0, length);
        }
        if (string.length() == length) {
            return string;
        }

        StringBuilder sb;
        // With prepend the padding goes before the text, so ("42", 5, '0', true) gives "00042";
        // without it ("AB", 4) gives "AB" followed by two spaces.
        if (prepend) {
            sb = new StringBuilder();
            for (int i = string.length(); i < length; i++) {
                sb.append(token);
            }
            sb.append(string);
        } else {
            sb = new StringBuilder(string);
            for (int i = string.length(); i < length; i++) {
                sb.append(token);
            }
        }
        return sb.toString();
    }

    public static String getPaddedString(int number, int length) {
        return getPaddedString(number, length, true);
    }

    public static String getPaddedString(int number, int length, char token) {
        return getPaddedString(number, length, token, true);
    }

    public static String getPaddedString(int number, int length, boolean prepend) {
        return getPaddedString(number, length, ' ', prepend);
    }

    public static String getPaddedString(int number, int length, char token, boolean prepend) {
        // The number becomes its decimal text first, so a minus sign counts toward the width: -5
        // at width 3 with '0' gives "0-5".
        return getPaddedString("" + number, length, token, prepend);
    }

    public static String getPaddedString(long number, int length) {
        return getPaddedString(number, length, true);
    }

    public static String getPaddedString(long number, int length, char token) {
        return getPaddedString(number, length, token, true);
    }

    public static String getPaddedString(long number, int length, boolean prepend) {
        return getPaddedString(number, length, ' ', prepend);
    }

    public static String getPaddedString(long number, int length, char token, boolean prepend) {
        return getPaddedString("" + number, length, token, prepend);
    }
}
