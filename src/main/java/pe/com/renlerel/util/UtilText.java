package pe.com.renlerel.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

public class UtilText {

    /*
    *
    * Pone en mayusculas la primera letra de cada palabra separada con espacios; el resto queda igual
    */
    public static String capitalize(String str) {
        return capitalize(str, null);
    }

    /*
    *
    * Pone en mayusculas la primera letra despues de cada uno de los delimitadores proporcionados; el resto queda igual
    *
    */
    public static String capitalize(String str, char... delimiters) {
        // A null array means "whitespace delimits"; an empty array means no delimiters at all, so
        // the string is returned unchanged.
        int delimLen = delimiters == null ? -1 : delimiters.length;
        if (str == null || str.length() == 0 || delimLen == 0) {
            return str;
        }
        int strLen = str.length();
        StringBuilder buffer = new StringBuilder(strLen);
        boolean capitalizeNext = true;
        for (int i = 0; i < strLen; i++) {
            char ch = str.charAt(i);

            if (isDelimiter(ch, delimiters)) {
                buffer.append(ch);
                capitalizeNext = true;
            } else if (capitalizeNext) {
                // toTitleCase rather than toUpperCase, so digraph characters get their title-case
                // form.
                buffer.append(Character.toTitleCase(ch));
                capitalizeNext = false;
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    /**
     *
     * Convierte a minusculas a tods las cadenas con la primera letra en mayusculas y el resto en minusculas en cada una los delimitadores proporcionados en la cadena
     *
     */
    public static String capitalizeFully(String str) {
        return capitalizeFully(str, null);
    }

    /**
     *
     * Convierte a minusculas a todas las cadenas con la primera letra en mayusculas y el resto en minusculas en cada una los delimitadores proporcionados en la cadena
     *
     */
    public static String capitalizeFully(String str, char... delimiters) {
        int delimLen = delimiters == null ? -1 : delimiters.length;
        if (str == null || str.length() == 0 || delimLen == 0) {
            return ""+str;
        }
        // Lower-cases with the default locale before capitalizing, so results can depend on the
        // device language.
        str = str.toLowerCase();
        return capitalize(str, delimiters);
    }

    /**
     * Retira los espacios mas a la izquierda y derecha en una cadena, Si no existe una cadena retorna una vacio ("")
     */
    public static String cleanString(String dirty) {
        String clean;
        if (dirty == null) clean = "";
        else
            clean = dirty.trim().replace("'","''");
        return clean;
    }

    /**
     *
     * @param s Texto completo
     * @param regex Delimitador Ejemplo (,)
     * @param isDot Si se desea poner punto a la primera letra true o false
     */
    public static String firstLetter(String s, String regex, boolean isDot){
        String s_first_letter = "";
        try {
            // regex is a regular expression, so characters such as "." or "|" must be escaped.
            String[] words = s.split(regex);
            if (words.length > 1) {
                for (int i = 0; i < words.length; i++) {
                    if(isDot) {
                        s_first_letter += "" + words[i].substring(0, 1) + ".";
                    } else {
                        s_first_letter += "" + words[i].substring(0, 1);
                    }
                }
            } else {
                s_first_letter = s.substring(0, 3);
            }
        }catch (Exception e){Log.e("UtilText.firstLetter","Error : "+e.getMessage()); return s;}
        return s_first_letter;
    }

    /**
     * Retorna la primera letra de cada palabra separada con espacios
     *
     */
    public static String initials(String str) {
        return initials(str, null);
    }

    /**
     * Retorna la primera letra despues de cada uno de los delimitadores proporcionados
     *
     */
    public static String initials(String str, char... delimiters) {
        if (str == null || str.length() == 0) {
            return str;
        }
        if (delimiters != null && delimiters.length == 0) {
            return "";
        }
        int strLen = str.length();
        // At most one initial per two characters plus one, since every initial after the first
        // needs a delimiter before it.
        char[] buf = new char[(strLen / 2) + 1];
        int count = 0;
        boolean lastWasGap = true;
        for (int i = 0; i < strLen; i++) {
            char ch = str.charAt(i);

            if (isDelimiter(ch, delimiters)) {
                lastWasGap = true;
            } else if (lastWasGap) {
                buf[count++] = ch;
                lastWasGap = false;
            }
        }
        return new String(buf, 0, count);
    }

    /**
     *
     * Si es un determinado caracter proporcionado en el arreglo se retorna true de lo contrario falses
     *
     */
    private static boolean isDelimiter(char ch, char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }

    public static void subCambiarColorTexto(String dir_one, int color_one, String dir_two, int color_two, TextView textView){
        Log.i("UtilText","textOne:["+dir_one+"],textTwo:["+dir_two+"]");

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        SpannableStringBuilder font_header = new SpannableStringBuilder();
        SpannableString ssBuilder1 = new SpannableString(dir_one);
        ssBuilder1.setSpan(
                new ForegroundColorSpan(color_one),
                0,
                dir_one.length(),
                0
        );
        // One StyleSpan instance is attached only once; sharing it between spannables would move
        // it.
        ssBuilder1.setSpan(
                boldSpan,
                dir_one.length() - dir_one.length(),
                dir_one.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        font_header.append(ssBuilder1);


        SpannableString ssBuilder2 = new SpannableString(dir_two);
        ssBuilder2.setSpan(
                new ForegroundColorSpan(color_two),
                0,
                dir_two.length(),
                0
        );
        ssBuilder2.setSpan(
                new RelativeSizeSpan(1.0f),
                dir_two.length() - dir_two.length(),
                dir_two.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        font_header.append(ssBuilder2);

        textView.setText(font_header, TextView.BufferType.SPANNABLE);

    }

    /**
     *
     * Convierte de minusculas a mayusculas y las otras de mayusculas a minusculas
     *
     */
    public static String swapCase(String str) {
        if (str == null) {
            return null;
        }
        int strLen = str.length();
        if (strLen == 0) {
            return str;
        }
        StringBuilder buffer = new StringBuilder(strLen);
        // Starts true so a lower-case first character becomes title case rather than upper case.
        boolean whitespace = true;
        char ch;
        char tmp;
        for (int i = 0; i < strLen; i++) {
            ch = str.charAt(i);
            if (Character.isUpperCase(ch)) {
                tmp = Character.toLowerCase(ch);
            } else if (Character.isTitleCase(ch)) {
                tmp = Character.toLowerCase(ch);
            } else if (Character.isLowerCase(ch)) {
                if (whitespace) {
                    tmp = Character.toTitleCase(ch);
                } else {
                    tmp = Character.toUpperCase(ch);
                }
            } else {
                tmp = ch;
            }
            buffer.append(tmp);
            // Tracks the original character, not the converted one.
            whitespace = Character.isWhitespace(ch);
        }
        return buffer.toString();
    }

    /**
     *
     * Convierte a minusculas la primera letra de cada palabra separada con espacios
     *
     */
    public static String uncapitalize(String str) {
        return uncapitalize(str, null);
    }

    /**
     *
     * Convierte a minusculas la primera letra despues de cada uno de los delimitadores proporcionados; el resto queda igual
     *
     */
    public static String uncapitalize(String str, char... delimiters) {
        int delimLen = delimiters == null ? -1 : delimiters.length;
        if (str == null || str.length() == 0 || delimLen == 0) {
            return str;
        }
        int strLen = str.length();
        StringBuilder buffer = new StringBuilder(strLen);
        boolean uncapitalizeNext = true;
        for (int i = 0; i < strLen; i++) {
            char ch = str.charAt(i);

            if (isDelimiter(ch, delimiters)) {
                buffer.append(ch);
                uncapitalizeNext = true;
            } else if (uncapitalizeNext) {
                buffer.append(Character.toLowerCase(ch));
                uncapitalizeNext = false;
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }
}
