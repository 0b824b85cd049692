package com.calnovia.ehome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.view.TimeoutLoadingDialog;

/**
 * A page of a screen: initView sets its layout through setmContentView and looks its views up with
 * getViewById; initData then loads what it shows.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    /** The loading dialog of the page's server calls. */
    public TimeoutLoadingDialog loadingView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initView(savedInstanceState);
        initData();
        return contentView;
    }

    protected void setmContentView(int layoutId) {
        contentView = inflater.inflate(layoutId, container, false);
    }

    protected View getViewById(int id) {
        return contentView.findViewById(id);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected void initData() {
    }
}
