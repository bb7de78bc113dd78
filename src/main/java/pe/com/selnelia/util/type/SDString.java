package pe.com.selnelia.util.type;

import android.text.Html;
import android.text.Spanned;

@SuppressWarnings("ALL")
public final class SDString {

    //---------------------------------------------------------------------------------------------------------------
    //Metodos de conveniencia para el Object
//------------------------------------------------------------------------------------------------------------------
    public int length(Object string) {
        // Null counts as length 0, because valueOf maps null to the empty string. This is an
        // instance method, so the caller needs an SDString object.
        return valueOf(string).length();
    }

    /**
     * True for null, for "" and for any object whose toString() returns "". Whitespace-only text
     * is not empty here.
     */
    public static boolean isEmpty(Object str) {
        return valueOf(str).length() == 0;
    }

    /**
     * Null becomes "", so callers can chain String methods without a null check.
     */
    public static String valueOf(Object object) {
        return object == null ? "" : object.toString();
    }

    /**
     * Null becomes the literal four-character text "null", which is the same output as
     * String.valueOf(Object).
     */
    public static String valueOfNull(Object object) {
        return object == null ? "null" : object.toString();
    }

//------------------------------------------------------------------------------------------------------------------

    public static Spanned spannedText(String text){
        return Html.fromHtml(text);
    }

    /**
     * Uppercases the first letter after the start or after any whitespace. All other characters
     * are kept as they are, so "hello  wORLD 2x" becomes "Hello  WORLD 2X".
     */
    public static String capitalize(String text){
        // Returns null and "" unchanged instead of failing on toCharArray.
        if(isEmpty(text)){
            return text;
        }
        char[] arr = text.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Leading non-letters such as digits or punctuation do not consume the capital. In
            // "(ana", the 'a' is uppercased.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                // Skips the plain append below so the letter is not added twice.
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Keeps only the ASCII digits 0-9, so "+51 (01) 234-5" becomes "510123045". Null stays null,
     * unlike isEmpty, which treats it as "".
     */
    public static String getNumber(String input){
        if(input == null){
            return null;
        }

        if (input.isEmpty()) {
            return "";
        }

        StringBuilder answer = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); i++) {
            char sample = input.charAt(i);

            // Non-ASCII digits pass Character.isDigit but are dropped here by the explicit range.
            if ('0' <= sample && sample <= '9') {
                answer.append(sample);
            }
        }
        return answer.toString();
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean isNumber(String input){
        // Needs at least one digit, so "" is false. Signs, decimals and spaces are rejected, and
        // very long digit runs still match even if they overflow int or long.
        return input != null && input.toString().matches("[0-9]+");
    }

    @SuppressWarnings("unused")
    public static boolean isText(String input){
        // ASCII letters only. Accented letters, spaces and "" return false.
        return input != null && input.toString().matches("[a-zA-Z]+");
    }

//------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the string representation of the {@code char} array
     * argument. The contents of the character array are copied, the
     * subsequent modification of the character array does not affect
     * the newly created string.
     *
     * @param data the character array.
     * @return the string representation of the specified character array.
     */
    public static String valueOf(char data[]) {
        return new String(data);
    }

    /**
     * Returns the specific character array as the string argument. The
     * {@code offset} argument is the index of the first character to copy,
     * the {@code count} argument specifies how many characters to copy.
     * The contents of the character array are copied, the subsequent
     * modification of the character array does not affect the newly
     * created string.
     *
     * @param data the character array.
     * @param offset the initial offset of the subarray.
     * @param count the length of the subarray.
     * @return a {@code String} representing the sub-array of the specified array.
     * @throws IndexOutOfBoundsException if offset or data are negative,
     * or if offset plus count are greater than the length of the
     * array.
     */
    public static String valueOf(char data[], int offset, int count) {
        return new String(data, offset, count);
    }

    /**
     * Equivalent to {@link #valueOf(char[], int, int)}.
     *
     * @param  data the character array.
     * @param  offset the initial offset of the string.
     * @param  count the length of the string.
     * @return a {@code String} representing the sequence of characters contained
     *             within the specified subarray of the {@code char} array argument.
     *
     * @throws IndexOutOfBoundsException if offset or data are negative,
     * or if offset plus count are greater than the length of the
     * array.
     */
    public static String copyValueOf(char data[], int offset, int count) {
        return new String(data, offset, count);
    }

    /**
     * Equivalent to {@link #valueOf(char[])}.
     *
     * @param data the character array.
     * @return a {@code String} representing the characters in the specified
     *             array.
     */
    public static String copyValueOf(char data[]) {
        return new String(data);
    }

    /**
     * Returns the string representation of the {@code boolean} argument.
     *
     * @param b a {@code boolean}.
     * @return if the argument is {@code true}, a string equal to
     *             {@code "true"} is returned; otherwise, a string equal to
     *             {@code "false"} is returned.
     */
    public static String valueOf(boolean b) {
        return b ? "true" : "false";
    }

    /**
     * Returns the string representation of the {@code char}
     * argument.
     *
     * @param c a {@code char}.
     * @return a string of length {@code 1} containing
     *             as its single character the argument {@code c}.
     */
    public static String valueOf(char c) {
        char data[] = {c};
        return new String(data);
    }

    /**
     * Returns the string representation of the {@code int} argument.
     * <p>
     * The representation is exactly the one returned by the
     * {@code Integer.toString} method of one argument.
     *
     * @param i an {@code int}.
     * @return a string representation of the {@code int} argument.
     * @see java.lang.Integer#toString(int, int)
     */
    public static String valueOf(int i) {
        return Integer.toString(i);
    }

    /**
     * Returns the string representation of the {@code long} argument.
     * <p>
     * The representation is exactly the one returned by the
     * {@code Long.toString} method of one argument.
     *
     * @param l a {@code long}.
     * @return a string representation of the {@code long} argument.
     * @see java.lang.Long#toString(long)
     */
    public static String valueOf(long l) {
        return Long.toString(l);
    }

    /**
     * Returns the string representation of the {@code float} argument.
     * <p>
     * The representation is exactly the one returned by the
     * {@code Float.toString} method of one argument.
     *
     * @param f a {@code float}.
     * @return a string representation of the {@code float} argument.
     * @see java.lang.Float#toString(float)
     */
    public static String valueOf(float f) {
        return Float.toString(f);
    }

    /**
     * Returns the string representation of the {@code double} argument.
     * <p>
     * The representation is exactly the one returned by the
     * {@code Double.toString} method of one argument.
     *
     * @param d a {@code double}.
     * @return  a string representation of the {@code double} argument.
     * @see java.lang.Double#toString(double)
     */
    public static String valueOf(double d) {
        return Double.toString(d);
    }
}
