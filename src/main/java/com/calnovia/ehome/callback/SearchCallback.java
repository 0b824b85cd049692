package com.calnovia.ehome.callback;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Events of a search box: the search key, other editor actions and the text changes.
 */
public abstract class SearchCallback {
    public void onSearch() {
    }

    public void onEditorAction(TextView view, int actionId, KeyEvent event) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public void afterTextChanged(Editable text) {
    }
}
