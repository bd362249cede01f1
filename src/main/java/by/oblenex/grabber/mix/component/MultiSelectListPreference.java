package by.oblenex.grabber.mix.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list preference where several entries can be checked. The value is the checked entry values
 * joined by a separator; "all" is just one more value.
 */
public class MultiSelectListPreference extends ListPreference implements DialogInterface.OnMultiChoiceClickListener {
    // Values are URLs, in which "|" cannot occur unencoded.
    private static final String SEPARATOR = "|";
    private static final String SEPARATOR_REGEX = "\\|";

    private boolean[] checked;

    public MultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String[] parseValues(String value) {
        return TextUtils.split(value, SEPARATOR_REGEX);
    }

    public static String joinValues(Object[] values) {
        return TextUtils.join(SEPARATOR, values);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The stored value is read, since the settings screen also writes it directly.
        List<String> values = Arrays.asList(parseValues(getPersistedString(getValue())));
        CharSequence[] entryValues = getEntryValues();
        checked = new boolean[entryValues.length];
        for (int i = 0; i < entryValues.length; i++) {
            checked[i] = values.contains(entryValues[i].toString());
        }
        builder.setMultiChoiceItems(getEntries(), checked, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // ListPreference's own handling is for a single choice, so it is not called.
        if (!positiveResult) {
            return;
        }
        List<CharSequence> values = new ArrayList<>();
        CharSequence[] entryValues = getEntryValues();
        for (int i = 0; i < entryValues.length; i++) {
            if (checked[i]) {
                values.add(entryValues[i]);
            }
        }
        String value = joinValues(values.toArray());
        if (callChangeListener(value)) {
            setValue(value);
        }
    }
}
