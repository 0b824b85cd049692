/*
 * Binds the nine view fields of a MyHouseAdapter.ViewHolder to views in its row by id, and
 * releases them on unbind. These include the SwipeMenuLayout root, the content area, and the
 * delete and change-default labels.
 */
package com.ixvonia.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;
import com.ixvonia.view.SwipeMenuLayout;

public class MyHouseAdapter$ViewHolder$$ViewBinder<T extends MyHouseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public MyHouseAdapter$ViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The view with the root id must be a SwipeMenuLayout; castView fails if it refers to a
        // view of another type.
        target.swipeMenuLayout = (SwipeMenuLayout)finder.castView((View)finder.findRequiredView(source, R.id.root, "field 'swipeMenuLayout'"), R.id.root, "field 'swipeMenuLayout'");
        // This lookup and those after it name R by its full package, which is the same class
        // imported above, so the ids match the holder's annotations.
        target.layoutContent = (ConstraintLayout)finder.castView((View)finder.findRequiredView(source, com.nnccom.opendoor.R.id.layout_content, "field 'layoutContent'"), com.nnccom.opendoor.R.id.layout_content, "field 'layoutContent'");
        target.name = (TextView)finder.castView((View)finder.findRequiredView(source, com.nnccom.opendoor.R.id.name, "field 'name'"), com.nnccom.opendoor.R.id.name, "field 'name'");
        target.tvDefault = (TextView)finder.castView((View)finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_default, "field 'tvDefault'"), com.nnccom.opendoor.R.id.tv_default, "field 'tvDefault'");
        target.tvAddress = (TextView)finder.castView((View)finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_address, "field 'tvAddress'"), com.nnccom.opendoor.R.id.tv_address, "field 'tvAddress'");
        target.ivBox = (ImageView)finder.castView((View)finder.findRequiredView(source, com.nnccom.opendoor.R.id.iv_box, "field 'ivBox'"), com.nnccom.opendoor.R.id.iv_box, "field 'ivBox'");
        target.tvStatus = (TextView)finder.castView((View)finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_status, "field 'tvStatus'"), com.nnccom.opendoor.R.id.tv_status, "field 'tvStatus'");
        // These two labels receive the same click listener as layoutContent in MyHouseAdapter, so
        // they must be found for every row.
        target.tvDelete = (TextView)finder.castView((View)finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_delete, "field 'tvDelete'"), com.nnccom.opendoor.R.id.tv_delete, "field 'tvDelete'");
        target.tvChangeDefault = (TextView)finder.castView((View)finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_change_default, "field 'tvChangeDefault'"), com.nnccom.opendoor.R.id.tv_change_default, "field 'tvChangeDefault'");
    }

    @Override
    public void unbind(T target) {
        // Every field is nulled so the holder keeps no view after unbind, covering the same nine
        // fields that bind sets.
        target.swipeMenuLayout = null;
        target.layoutContent = null;
        target.name = null;
        target.tvDefault = null;
        target.tvAddress = null;
        target.ivBox = null;
        target.tvStatus = null;
        target.tvDelete = null;
        target.tvChangeDefault = null;
    }
}
