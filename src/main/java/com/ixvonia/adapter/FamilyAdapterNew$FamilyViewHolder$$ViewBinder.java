/*
 * Connects the four view fields of a FamilyAdapterNew.FamilyViewHolder to the views in its row by
 * id, and clears them again on unbind.
 */
package com.ixvonia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;
import com.ixvonia.view.SwitchView;

public class FamilyAdapterNew$FamilyViewHolder$$ViewBinder<T extends FamilyAdapterNew.FamilyViewHolder> implements ButterKnife.ViewBinder<T> {
    public FamilyAdapterNew$FamilyViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the row, and castView fails when the view is not of the field's type.
        target.userImg = (CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_img, "field 'userImg'"), R.id.user_img, "field 'userImg'");
        target.name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.relationId = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.relation_id, "field 'relationId'"), R.id.relation_id, "field 'relationId'");
        target.switchViewOpenNotify = (SwitchView)finder.castView((View)finder.findRequiredView(source, R.id.switchView_open_notify, "field 'switchViewOpenNotify'"), R.id.switchView_open_notify, "field 'switchViewOpenNotify'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.userImg = null;
        target.name = null;
        target.relationId = null;
        target.switchViewOpenNotify = null;
    }
}
