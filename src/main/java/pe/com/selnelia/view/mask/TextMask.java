/*
 * Reformats an EditText's digits into a pattern where '#' is a digit slot and other characters are
 * literals. insert returns a watcher that strips the text with unmask, rebuilds the masked string
 * and writes it back.
 */
package pe.com.selnelia.view.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class TextMask {

    private static final String mask8= "####-####", mask9="#####-####", mask10="(##) ####-####", mask11="(##) #####-####";
    public static final String maskCreditCard="#### #### #### ####", maskDate = "##/##";

    private static String getDefaultMask(String string){
        return string.length() >11 ? mask11 : mask8;
    }

    /**
     * The mask applied is this parameter, which hides the static field of the same name.
     */
    public static TextWatcher insert(EditText editText, String mask8)  {
        return new TextWatcher() {
            // Digits as of the last write-back; comparing lengths with it tells typing from
            // deleting.
            String lastValue="";
            boolean isUpdating;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String s2 = unmask(s.toString());
                // setText below fires this callback again; the flag makes that pass just record
                // the new digits.
                if (isUpdating) {
                    lastValue = s2;
                    isUpdating = false;
                    return;
                }
                char[] mask = mask8.toCharArray();
                String masked = "";
                // With "##/##", digits "123" after "12" yield "12/3"; deleting the 3 from "12/3"
                // gives "12", because the slash is dropped once j reaches the digit count.
                for (int i = 0, j = 0; i < mask.length; i++) {

                    // Literal mask characters are inserted while typing, and kept while deleting
                    // until the digits run out at that position.
                    if (mask[i] != '#' && s2.length() > lastValue.length()) {
                        masked += mask[i];
                        continue;
                    } else if (mask[i] != '#' && s2.length() < lastValue.length() && s2.length() != j) {
                        masked += mask[i];
                        continue;
                    }

                    try {
                        masked += s2.charAt(j);
                        j++;
                    } catch (Exception e) {
                        break;
                    }
                }

                isUpdating = true;
                editText.setText(masked);
                editText.setSelection(masked.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    public static String unmask(String s){
        return s.replaceAll("[^0-9]*","");
    }

}
