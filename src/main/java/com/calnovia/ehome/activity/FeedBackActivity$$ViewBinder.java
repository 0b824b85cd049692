/*
 * Connects a FeedBackActivity to its layout. bind finds the feedback text box, the grid of problem
 * types, the contact number text and the contact row by id, and casts each into its field; it
 * fails when one of them is absent. unbind sets all four fields back to null.
 */
package com.calnovia.ehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'et'");
    target.et = finder.castView(view, R.id.feedback_content, "field 'et'");
    view = finder.findRequiredView(source, R.id.public_gv, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.public_gv, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_contact_mobile, "field 'tvContactMobile'");
    target.tvContactMobile = finder.castView(view, R.id.tv_contact_mobile, "field 'tvContactMobile'");
    view = finder.findRequiredView(source, R.id.layout_contact, "field 'layoutContact'");
    target.layoutContact = finder.castView(view, R.id.layout_contact, "field 'layoutContact'");
  }

  /**
   * No listeners are attached here; FeedBackActivity registers its own click handlers in onclick.
   */
  @Override public void unbind(T target) {
    target.et = null;
    target.gridView = null;
    target.tvContactMobile = null;
    target.layoutContact = null;
  }
}
