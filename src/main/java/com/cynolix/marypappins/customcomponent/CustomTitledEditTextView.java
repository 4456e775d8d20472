/*
 * Wraps an EditText inside a TextInputLayout, with the hint, starting text, input type,
 * select-all, line count and gravity taken from styleable attributes. The title and value are kept
 * in fields, and each setter rewrites both the text and the hint from them. getValue reads the
 * live text instead. An optional watcher checks typed text, and a click listener can turn the
 * field into a tap-only control.
 */
package com.cynolix.marypappins.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cynolix.marypappins.R;

public class CustomTitledEditTextView extends LinearLayout {
    EditText editText;
    private TextInputLayout inputLayout;
    private String title;
    private String value;
    static String TAG = "CustomTitledEditTextView";

    public CustomTitledEditTextView(Context c, AttributeSet attrs) {
        super(c, attrs);

        LayoutInflater li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.custom_titled_edittext, this, true);

        editText = (EditText) findViewById(R.id.customValue);
        inputLayout = (TextInputLayout) findViewById(R.id.customLayout);

        // Read attributes
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.CustomComponent, 0, 0);
        boolean noMargins = a.getBoolean(R.styleable.CustomComponent_ccNoMargins, false);
        if (noMargins) {
            LayoutParams params = (LayoutParams) editText.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
        title = a.getString(R.styleable.CustomComponent_ccHint);
        value = a.getString(R.styleable.CustomComponent_ccText);
        // Defaults to plain text input when android:inputType is not set.
        int inputType = a.getInt(R.styleable.CustomComponent_android_inputType, InputType.TYPE_CLASS_TEXT);
        boolean selectAll = a.getBoolean(R.styleable.CustomComponent_android_selectAllOnFocus, false);
        //Allow to override default lines
        int numLines = a.getInt(R.styleable.CustomComponent_android_lines, 0);
        //Allow to override default Gravity
        int gravity = a.getInt(R.styleable.CustomComponent_android_gravity, 0);

        // Zero lines or zero gravity means the attribute was not set, so the layout's own setting
        // is kept.
        if (numLines != 0) {
            editText.setLines(numLines);
        }

        if (gravity != 0) {
            editText.setGravity(gravity);
        }

        editText.setInputType(inputType);
        editText.setSelectAllOnFocus(selectAll);

        updateViews();

        a.recycle();
    }

    /**
     * Goes through updateViews, so the hint is also set again from title.
     */
    public void setValue(String s) {
        this.value = s;
        updateViews();
    }

    /**
     * Returns what is on screen now, including typing, not the stored value field.
     */
    public String getValue() {
        return editText.getText().toString();
    }

    public void setTitle(String s) {
        this.title = s;
        // updateViews also writes value back into the field, so renaming the hint drops any typing
        // made since the last setValue.
        updateViews();
    }

    private void updateViews() {
        if (value != null) {
            editText.setText(value);
        } else {
            editText.setText("");
        }
        if (title != null) {
            inputLayout.setHint(title);
        } else {
            inputLayout.setHint("");
        }
    }

    public void addTextWatcher() {
        // Each call adds another TitledEditTextWatcher, which rejects text that is not three
        // colon-separated fields.
        editText.addTextChangedListener(new TitledEditTextWatcher(this));
    }

    public void setClickListener(View.OnClickListener l) {
        // With focus off, a tap calls the listener and does not start text entry.
        editText.setFocusable(false);
        editText.setOnClickListener(l);
    }
}
