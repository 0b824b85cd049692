package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

/**
 * Binds image and tvOk. Both ids must exist in
 * dialog_door_ibeacon.
 */
public class IBeaconDialog$$ViewBinder<T extends IBeaconDialog>
  implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up and casts each view in turn; unbind below drops both references.
   */
  @Override public void bind(ButterKnife.Finder finder, final T t, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    t.image = finder.castView(view, R.id.image, "field 'image'");
    // The fully qualified R here is the same class as the imported R, so both ids resolve against
    // one resource table.
    view = finder.findRequiredView(source, com.nnccom.opendoor.R.id.tv_ok, "field 'tvOk'");
    t.tvOk = finder.castView(view, com.nnccom.opendoor.R.id.tv_ok, "field 'tvOk'");
  }

  @Override public void unbind(T t) {
    t.image = null;
    t.tvOk = null;
  }
}
