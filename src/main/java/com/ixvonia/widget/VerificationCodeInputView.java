/*
 * A numeric text field limited to six characters that calls its listener's onInput after every
 * text change and onComplete with the text when it reaches six.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The box the SMS code is typed into: each change is reported, and the whole code once its six
 * digits are in.
 */
public class VerificationCodeInputView extends EditText {
    static final int LENGTH = 6;
    private OnInputListener listener;

    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps typed, pasted or set text at LENGTH, so the text never exceeds
        // six and onComplete fires on reaching exactly six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener changes are ignored, so one set later never hears of earlier
                // text.
                if (listener == null) {
                    return;
                }
                listener.onInput();
                if (s.length() == LENGTH) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        // Clearing also passes through afterTextChanged, so the listener gets onInput with empty
        // text.
        setText("");
    }
}
