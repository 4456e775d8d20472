/*
 * Holds an edit field to text made of three colon-separated fields, such as 1:30:05. Before each
 * change the old text is kept, and after the change the new text is checked. When it fails the
 * check, the old text is put back. The watcher takes itself off the field during that put-back, so
 * its own edit does not start a new check.
 */
package com.cynolix.marypappins.customcomponent;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynolix.marypappins.util.AppLog;

class TitledEditTextWatcher implements TextWatcher {
    /** associated layout. */
    final CustomTitledEditTextView owner;
    /**
     * Text from just before the latest edit, used to undo an edit that fails the check.
     */
    private String previousText;

    /**
     * Instantiates a new text watcher.
     */
    TitledEditTextWatcher(CustomTitledEditTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLog.logVerbose(CustomTitledEditTextView.TAG + " onTextChanged " + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        AppLog.logVerbose(CustomTitledEditTextView.TAG + " beforeTextChanged " + s);
        previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppLog.logVerbose(CustomTitledEditTextView.TAG + " afterTextChanged " + s);

        // remove to prevent loop
        owner.editText.removeTextChangedListener(this);

        // The three values are checked and the old text restored while this watcher is detached;
        // the watcher is added back afterwards whatever the result.
        String source = s.toString();
        if (!isValid(source)) {
            // Restitutes the old values
            s.clear();
            // clear and append change the Editable in place, so the field shows the old text
            // again.
            s.append(previousText);
            AppLog.logVerbose(CustomTitledEditTextView.TAG + " afterTextChanged restore " + s);
        }
        // re-add the text watcher
        owner.editText.addTextChangedListener(this);
    }

    private boolean isValid(String source) {
        AppLog.logVerbose(CustomTitledEditTextView.TAG + " isValid source " + source);
        // split drops trailing empty strings, so "1:2:" gives two elements and fails, while "1::3"
        // gives three with an empty middle.
        String[] elements = source.split(":");
        int idx = 0;
        if (elements.length == 3) {
            for (String el : elements) {
                try {
                    int value;
                    // An empty field counts as 0, so partly typed text like "1::" is not rejected
                    // on this point.
                    if (!el.equals("")) {
                        value = Integer.valueOf(el);
                    } else {
                        value = 0;
                    }
                    // Only fields 1 and 2 are limited to two digits and 0 to 59; field 0 only
                    // needs to parse as an int, so "1:60:00" and "1:5:123" fail while "99:05:00"
                    // passes.
                    if (idx == 2 || idx == 1) { //minuti e secondi
                        if (el.length() > 2) {
                            AppLog.logVerbose(CustomTitledEditTextView.TAG + " isValid " + idx + " field lenght " + el.length());
                            return false;
                        }
                        if (value > 59 || value < 0) {
                            AppLog.logVerbose(CustomTitledEditTextView.TAG + " isValid " + idx + " field value " + el);
                            return false;
                        }
                    }
                    idx++;
                } catch (Exception ex) {
                    AppLog.logVerbose(CustomTitledEditTextView.TAG + " isValid exception " + ex.getMessage());
                    return false;
                }
            }
            AppLog.logVerbose(CustomTitledEditTextView.TAG + " isValid true ");
            return true;
        } else {
            AppLog.logVerbose(CustomTitledEditTextView.TAG + " isValid fields lenght " + elements.length);
            return false;
        }

    }
}
