/*
 * Small text and configuration helpers: replacing listed character pairs with accented letters,
 * formatting decimals, checking email syntax, wrapping dialog text in a font tag and reading
 * key-value properties from an asset file. By default that file is the one named by
 * ConfiguracionLib.CONS_PROPERTY_FILE. fnReadProperty builds on readProperties and turns any
 * failure into an empty string.
 */
package pe.com.selnelia.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilitario {

	public static String fnConvertStringToUnicode(String texto){
		
		// Each replacement runs over the whole string in the order written, and pairs not listed
		// stay as they are. A null texto throws.
		String unicode = texto.replace("Ã¡","á");
		unicode = unicode.replace("Ã€", "À");
		unicode = unicode.replace("Ã¤", "ä");
		unicode = unicode.replace("Ã©", "é");
		unicode = unicode.replace("Ã¨", "è");
		unicode = unicode.replace("Ã‰", "É");
		unicode = unicode.replace("Ãª", "ê");
		unicode = unicode.replace("Ã¦", "æ");
		
		unicode = unicode.replace("Ã\u00AD", "í");
		
		unicode = unicode.replace("Ã³", "ó");
		unicode = unicode.replace("Ã“", "Ó");
		unicode = unicode.replace("Ã¶", "ö");
		unicode = unicode.replace("Ãº", "ú");
		unicode = unicode.replace("Ã¼", "ü");
		unicode = unicode.replace("Ã±", "ñ");
		unicode = unicode.replace("Ã‘", "Ñ");
		unicode = unicode.replace("Ã§", "ç");
		
		return unicode;
	}

	public static String fnFormatDecimal(double decimal,int decimales){
		// Builds the pattern %.<decimales>f. Locale.ENGLISH keeps a dot as the separator on any
		// device locale, so 3.14159 with 2 gives 3.14.
		return String.format(Locale.ENGLISH,"%."+decimales+"f", decimal);
	}

	public static boolean fnIsValidEmail(String email) {
        boolean isValid = false;

        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

	public static String fnReadParamProperty(Context context,String name){
		return fnReadProperty(context,ConfiguracionLib.CONS_PROPERTY_FILE, name);
	}

	public static String fnReadProperty(Context context, String file, String name){
		String property = "";
		try {
			// A missing key returns the empty default. A null Properties throws, and the catch
			// below also gives an empty string.
			property = readProperties(context, file).getProperty(name, "");
		}catch (Exception e){
		}
		return property;
	}

	public static String formatearTextDialogToHTML(String m){
		return "<font color='white'>"+m+"</font>";
	}

	/**
	 * Returns null when the asset cannot be opened or parsed, after logging the error.
	 */
	public static Properties readProperties(Context context, String file){
		Properties prop = null;
		try {
			InputStream is = context.getAssets().open(file);
			prop = new Properties();
			prop.load(is);
		} catch (Exception e) {
			Log.e("readProperties", "Error", e);
		}
		return prop;
	}

	public static Properties readProperties(Context context){
		return readProperties(context,ConfiguracionLib.CONS_PROPERTY_FILE);
	}
}
