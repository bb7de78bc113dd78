/*
 * Shows a country's flag and calling code in a clickable row and keeps one selected index into the
 * COUNTRIES table, which every getter, the label and the length check read. The selection starts
 * from the device's country and changes through the picker dialog, setCountryForNameCode or a full
 * number given to setFullNumber. Each change redraws the label and reports validity. The national
 * number lives in the registered text view, or in pendingNumber until a view is registered. A
 * TextWatcher on that view reports validity after every edit.
 */
package pe.com.selnelia.view.country;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import pe.com.selnelia.R;

/**
 * Country calling code picker tied to a phone number field. It shows the selected country's flag
 * and code ("+51"); a tap opens the country list. The number typed in the registered text view is
 * the national number; getFullNumberWithPlusTrim joins both as "+51987654321" and isValid checks
 * the national number's length against the selected country's numbering plan.
 */
public class CountryCodePicker extends LinearLayout {

    /**
     * Called with the current isValid result after each edit of the registered view, each
     * selection change and each setFullNumber call.
     */
    public interface PhoneNumberInputValidityListener {
        void onFinish(CountryCodePicker ccp, boolean isValid);
    }

    /**
     * Called on every tap of the picker, just before the country list dialog is built.
     */
    public interface OnPreListenerShowDialog {
        void onPreShowDialogPicker();
    }

    /**
     * ISO code, Spanish name, calling code, shortest and longest national number. Countries sharing
     * a calling code resolve to the first one listed when a full number is parsed.
     */
    private static final Object[][] COUNTRIES = {
            {"PE", "Perú", "51", 8, 9},
            {"AR", "Argentina", "54", 10, 11},
            {"BO", "Bolivia", "591", 8, 8},
            {"BR", "Brasil", "55", 10, 11},
            {"CL", "Chile", "56", 9, 9},
            {"CO", "Colombia", "57", 10, 10},
            {"CR", "Costa Rica", "506", 8, 8},
            {"CU", "Cuba", "53", 8, 8},
            {"EC", "Ecuador", "593", 8, 9},
            {"SV", "El Salvador", "503", 8, 8},
            {"GT", "Guatemala", "502", 8, 8},
            {"HN", "Honduras", "504", 8, 8},
            {"MX", "México", "52", 10, 10},
            {"NI", "Nicaragua", "505", 8, 8},
            {"PA", "Panamá", "507", 7, 8},
            {"PY", "Paraguay", "595", 8, 9},
            {"UY", "Uruguay", "598", 8, 8},
            {"VE", "Venezuela", "58", 10, 10},
            {"US", "Estados Unidos", "1", 10, 10},
            {"CA", "Canadá", "1", 10, 10},
            {"DO", "República Dominicana", "1", 10, 10},
            {"ES", "España", "34", 9, 9},
            {"PT", "Portugal", "351", 9, 9},
            {"FR", "Francia", "33", 9, 9},
            {"IT", "Italia", "39", 6, 11},
            {"DE", "Alemania", "49", 6, 13},
            {"GB", "Reino Unido", "44", 10, 10},
            {"CN", "China", "86", 11, 11},
    };
    /**
     * Fallback that defaultIso returns when neither the SIM, the network nor the locale gives a
     * country in the table.
     */
    private static final String DEFAULT_COUNTRY = "PE";

    private final TextView txvCountry;
    /**
     * Index into COUNTRIES and always a valid row: it starts from a code defaultIso has checked,
     * and later changes come only from dialog positions or matched rows.
     */
    private int selected;
    private TextView phoneView;
    /**
     * Holds the national number set by setFullNumber while no text view is registered;
     * getNationalNumber reads it meanwhile, and registerPhoneNumberTextView moves it into the view
     * and clears it.
     */
    private String pendingNumber;
    private PhoneNumberInputValidityListener validityListener;
    private OnPreListenerShowDialog preShowDialogListener;

    /**
     * Only afterTextChanged acts, so the listener sees the text once an edit is complete.
     */
    private final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyValidity();
        }
    };

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        txvCountry = new TextView(context);
        txvCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txvCountry.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8 dp to pixels for this screen's density and rounds, e.g. 16 px at a density of
        // 2.
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        txvCountry.setPadding(pad, pad, pad, pad);
        addView(txvCountry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Must come after txvCountry is created, since showSelected writes into it.
        selected = indexOfIso(defaultIso(context));
        showSelected();
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog();
            }
        });
    }

    /**
     * The SIM's country, then the network's, then the device locale's, then Peru, keeping the
     * first one the list knows.
     */
    private static String defaultIso(Context context) {
        // Three slots in priority order; an entry stays null when telephony is missing or throws.
        String[] candidates = new String[3];
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                candidates[0] = tm.getSimCountryIso();
                candidates[1] = tm.getNetworkCountryIso();
            }
        } catch (Exception ignored) {
            // no telephony: fall back to the locale
        }
        // Read outside the try, so the locale remains a candidate even when the telephony calls
        // fail.
        candidates[2] = Locale.getDefault().getCountry();
        for (String iso : candidates) {
            if (iso != null && indexOfIso(iso) >= 0) {
                return iso.toUpperCase(Locale.ROOT);
            }
        }
        return DEFAULT_COUNTRY;
    }

    /**
     * Linear, case-insensitive search that returns the first matching row or -1; callers check for
     * -1 before indexing, except the constructor, which passes a code defaultIso has already
     * matched.
     */
    private static int indexOfIso(String iso) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (((String) COUNTRIES[i][0]).equalsIgnoreCase(iso)) {
                return i;
            }
        }
        return -1;
    }

    /** Flag emoji built from the two regional indicator letters of the ISO code. */
    private static String flag(String iso) {
        // Shifts each capital letter onto the regional indicator block: for "PE", 'P' - 'A' = 15
        // gives U+1F1F5 and 'E' gives U+1F1EA. Only the table's uppercase codes are passed in.
        int first = Character.codePointAt(iso, 0) - 'A' + 0x1F1E6;
        int second = Character.codePointAt(iso, 1) - 'A' + 0x1F1E6;
        // Each code point lies above U+FFFF, so toChars yields a surrogate pair and the result is
        // four chars long.
        return new String(Character.toChars(first)) + new String(Character.toChars(second));
    }

    private void showSelected() {
        // Label is the flag, a space and "+" with the calling code, e.g. "+51" for the first row.
        txvCountry.setText(flag((String) COUNTRIES[selected][0]) + " +" + COUNTRIES[selected][2]);
    }

    private void showPickerDialog() {
        if (preShowDialogListener != null) {
            preShowDialogListener.onPreShowDialogPicker();
        }
        // Rows are built in table order, so the dialog position which is also the COUNTRIES index.
        String[] items = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            items[i] = flag((String) COUNTRIES[i][0]) + "  " + COUNTRIES[i][1] + " (+" + COUNTRIES[i][2] + ")";
        }
        // A tap on an item closes the dialog; Cancel has a null listener, so it only dismisses and
        // leaves the selection as it was.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.sd_ccp_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelectedIndex(which);
                    }
                })
                .setNegativeButton(R.string.sd_button_text_cancel, null)
                .show();
    }

    /**
     * The index is not range-checked; callers pass either a dialog position or a row found by
     * indexOfIso.
     */
    private void setSelectedIndex(int index) {
        selected = index;
        showSelected();
        notifyValidity();
    }

    /**
     * Selects a country by ISO code ("PE"); unknown codes are ignored.
     */
    public void setCountryForNameCode(String iso) {
        // A null code counts as unknown instead of reaching equalsIgnoreCase.
        int index = iso == null ? -1 : indexOfIso(iso);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    public String getSelectedCountryNameCode() {
        return (String) COUNTRIES[selected][0];
    }

    public String getSelectedCountryCode() {
        return (String) COUNTRIES[selected][2];
    }

    /**
     * The text view that holds the national number. A number given to setFullNumber before this
     * call is put into it now.
     */
    public void registerPhoneNumberTextView(TextView textView) {
        // Detaches the watcher from the previous view, so edits there no longer report validity.
        if (phoneView != null) {
            phoneView.removeTextChangedListener(phoneWatcher);
        }
        phoneView = textView;
        if (phoneView != null) {
            phoneView.addTextChangedListener(phoneWatcher);
            if (pendingNumber != null) {
                // setText fires the watcher just added, so the listener hears the pending number's
                // validity at once.
                phoneView.setText(pendingNumber);
                pendingNumber = null;
            }
        }
    }

    /**
     * A number starting with "+" selects the country with the longest matching calling code and
     * puts the rest into the phone view; a number without "+" is taken as a national number of the
     * selected country. Spaces, dashes and brackets are dropped.
     */
    public void setFullNumber(String fullNumber) {
        if (fullNumber == null) {
            return;
        }
        String trimmed = fullNumber.trim();
        String digits = digitsOf(trimmed);
        String national = digits;
        // A "00" prefix is handled like "+", and its two digits are dropped before the calling
        // code is matched.
        if (trimmed.startsWith("+") || trimmed.startsWith("00")) {
            if (trimmed.startsWith("00")) {
                digits = digits.substring(2);
            }
            int best = -1;
            for (int i = 0; i < COUNTRIES.length; i++) {
                String code = (String) COUNTRIES[i][2];
                // Only a strictly longer code replaces a match, so among rows sharing a code the
                // first is kept: "+1..." picks Estados Unidos.
                if (digits.startsWith(code) && (best < 0 || code.length() > ((String) COUNTRIES[best][2]).length())) {
                    best = i;
                }
            }
            if (best >= 0) {
                // Keeps the current country when it shares the calling code (e.g. +1).
                if (!COUNTRIES[selected][2].equals(COUNTRIES[best][2])) {
                    selected = best;
                }
                // Redraws the label even when the selection stays.
                showSelected();
                // Cuts by the selected row's code, which equals the matched one: "+51 987 654 321"
                // leaves "987654321".
                national = digits.substring(((String) COUNTRIES[selected][2]).length());
            } else {
                // No calling code matches, so all digits, including the code, become the national
                // number and the selection is unchanged.
                national = digits;
            }
        }
        if (phoneView != null) {
            phoneView.setText(national);
        } else {
            // A later setFullNumber before registration overwrites this value.
            pendingNumber = national;
        }
        // Runs even with no view registered; isValid then reads pendingNumber.
        notifyValidity();
    }

    /**
     * The national number as typed, digits only, without leading trunk zeros.
     */
    private String getNationalNumber() {
        String raw = phoneView != null ? phoneView.getText().toString()
                : (pendingNumber != null ? pendingNumber : "");
        String digits = digitsOf(raw);
        int i = 0;
        // Leading zeros are dropped for every selected country except "IT": "0987654321" under
        // Perú becomes "987654321", length 9.
        while (i < digits.length() && digits.charAt(i) == '0' && !"IT".equals(COUNTRIES[selected][0])) {
            i++;
        }
        return digits.substring(i);
    }

    /**
     * "+" + calling code + national number, with no spaces; "" when no number has been typed.
     */
    public String getFullNumberWithPlusTrim() {
        String national = getNationalNumber();
        // An empty or all-zero entry yields "" rather than a bare "+51".
        if (national.isEmpty()) {
            return "";
        }
        return "+" + COUNTRIES[selected][2] + national;
    }

    /**
     * True when the national number's length fits the selected country's numbering plan.
     */
    public boolean isValid() {
        // Bounds come from columns 3 and 4: Perú allows 8 to 9 digits, so "987654321" passes and
        // "9876543" fails. Empty input is never valid, since every minimum is positive.
        int length = getNationalNumber().length();
        return length >= (Integer) COUNTRIES[selected][3] && length <= (Integer) COUNTRIES[selected][4];
    }

    public void setPhoneNumberInputValidityListener(PhoneNumberInputValidityListener listener) {
        this.validityListener = listener;
    }

    public void setOnPreListenerShowDialog(OnPreListenerShowDialog listener) {
        this.preShowDialogListener = listener;
    }

    private void notifyValidity() {
        if (validityListener != null) {
            validityListener.onFinish(this, isValid());
        }
    }

    /**
     * Keeps only ASCII 0-9: "+51 (987) 654-321" becomes "51987654321".
     */
    private static String digitsOf(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
