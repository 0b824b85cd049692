/*
 * Connects MineActivity's annotated view fields and its click handler to the inflated layout. bind
 * looks up every view by id, casts it to the field's type and assigns it, and for clickable views
 * also installs a listener. Every listener forwards the tapped view to the one
 * target.onViewClicked, which tells the entries apart by view id. unbind clears the same fields
 * afterwards. The target's fields are only usable between these two calls.
 */
package com.ixvonia.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class MineActivity$$ViewBinder<T extends MineActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // so a layout without any of these ids stops binding at that point. castView then converts
        // the found View to the declared field type.
        target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.statusBarView = finder.castView((View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.statusBarView, "field 'statusBarView'"), com.nnccom.opendoor.R.id.statusBarView, "field 'statusBarView'");
        target.tvAddress = finder.castView((View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_address, "field 'tvAddress'"), com.nnccom.opendoor.R.id.tv_address, "field 'tvAddress'");
        target.tvName = finder.castView((View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_name, "field 'tvName'"), com.nnccom.opendoor.R.id.tv_name, "field 'tvName'");
        target.tvUserType = finder.castView((View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_user_type, "field 'tvUserType'"), com.nnccom.opendoor.R.id.tv_user_type, "field 'tvUserType'");
        // Views that are both a field and a click target are looked up once; the same view is
        // stored in the field and given the listener.
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
        target.ivUser = (ImageView) finder.castView(view, com.nnccom.opendoor.R.id.iv_user, "field 'ivUser'");
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // been handled, which adds to the isFastClick check inside onViewClicked. The anonymous
        // classes capture the final target parameter for this reason.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
        target.tvService = finder.castView(view, com.nnccom.opendoor.R.id.tv_service, "field 'tvService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_family, "field 'tvFamily' and method 'onViewClicked'");
        target.tvFamily = finder.castView(view, com.nnccom.opendoor.R.id.tv_family, "field 'tvFamily'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
        target.tvRecord = finder.castView(view, com.nnccom.opendoor.R.id.tv_record, "field 'tvRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_visitor, "field 'tvVisitor' and method 'onViewClicked'");
        target.tvVisitor = finder.castView(view, com.nnccom.opendoor.R.id.tv_visitor, "field 'tvVisitor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_house, "field 'tvHouse' and method 'onViewClicked'");
        target.tvHouse = finder.castView(view, com.nnccom.opendoor.R.id.tv_house, "field 'tvHouse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_smart_lock, "field 'tvSmartLock' and method 'onViewClicked'");
        target.tvSmartLock = finder.castView(view, com.nnccom.opendoor.R.id.tv_smart_lock, "field 'tvSmartLock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_wallet, "field 'tvWallet' and method 'onViewClicked'");
        target.tvWallet = finder.castView(view, com.nnccom.opendoor.R.id.tv_wallet, "field 'tvWallet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_msg, "field 'tvMsg' and method 'onViewClicked'");
        target.tvMsg = finder.castView(view, com.nnccom.opendoor.R.id.tv_msg, "field 'tvMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // layout_right, layout_info and iv_ctid get only a listener and no field, so the activity
        // never holds a reference to them.
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.layout_right, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.layout_info, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.nnccom.opendoor.R.id.iv_ctid, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Clears only the fields set in bind; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.scrollView = null;
        target.statusBarView = null;
        target.tvAddress = null;
        target.tvName = null;
        target.tvUserType = null;
        target.ivUser = null;
        target.tvService = null;
        target.tvFamily = null;
        target.tvRecord = null;
        target.tvVisitor = null;
        target.tvHouse = null;
        target.tvSmartLock = null;
        target.tvWallet = null;
        target.tvMsg = null;
    }
}
