/*
 * Dialog base that keeps the context and a layout inflater for subclasses and wires a search
 * EditText to a SearchCallback. A subclass calls initEditSearch once per field. Pressing the
 * keyboard's search key hides the keyboard and fires onSearch, while other editor actions and
 * every text change are passed on to the callback. With a null callback, the only effect left is
 * hiding the keyboard on search.
 */
package com.calnovia.ehome.base;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.callback.SearchCallback;

/**
 * Dialog的基类
 */
public class BaseDialog extends Dialog
{
    //上下文对象
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    public BaseDialog(Context context)
    {
        super(context);
        mContext = context;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BaseDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        mContext = context;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Uses the field's window token, so the field must be attached to a window for the keyboard to
     * close.
     */
    protected void closeKeyboard(EditText etSearch){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void initEditSearch(final EditText editText, final SearchCallback callback){
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyboard(editText);

                    if(callback != null)
                        callback.onSearch();//搜索框 点击键盘的搜索按钮时 回调

                    // Returning true consumes the search action, so the editor does no default
                    // handling for it.
                    return true;
                }else {
                    if(callback != null)
                        callback.onEditorAction(v, actionId, event);
                }
                // False lets the system go on with its own handling of other actions such as done
                // or next.
                return false;
            }
        });
        // Each watcher method only forwards its arguments, so the callback sees the same sequence
        // of text events the field reports.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(callback != null)
                    callback.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(callback != null)
                    callback.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(callback != null)
                    callback.afterTextChanged(s);
            }
        });
    }

}
