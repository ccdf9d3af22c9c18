/*
 * Connects the five star image fields of a ListVocsAdapter to views inside a given row, and
 * disconnects them again. The constructor looks up each id in the row and fails if a view is
 * missing or of another type. unbind nulls those fields and may be called once per binding.
 */
package com.peltenor.english.vocabulary.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltenor.english.vocabulary.R;

public class ListVocsAdapter_ViewBinding implements Unbinder {
  private ListVocsAdapter target;

  @UiThread
  public ListVocsAdapter_ViewBinding(ListVocsAdapter target, View source) {
    this.target = target;

    target.imgStart1 = Utils.findRequiredViewAsType(source, R.id.imgStart1, "field 'imgStart1'", ImageView.class);
    target.imgStart2 = Utils.findRequiredViewAsType(source, R.id.imgStart2, "field 'imgStart2'", ImageView.class);
    target.imgStart3 = Utils.findRequiredViewAsType(source, R.id.imgStart3, "field 'imgStart3'", ImageView.class);
    target.imgStart4 = Utils.findRequiredViewAsType(source, R.id.imgStart4, "field 'imgStart4'", ImageView.class);
    target.imgStart5 = Utils.findRequiredViewAsType(source, R.id.imgStart5, "field 'imgStart5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListVocsAdapter target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgStart1 = null;
    target.imgStart2 = null;
    target.imgStart3 = null;
    target.imgStart4 = null;
    target.imgStart5 = null;
  }
}
