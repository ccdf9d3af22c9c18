/*
 * Wires the views of VocDetailFragment's inflated layout into the fragment's fields and routes
 * taps on the five star images and the record image to clickSpeak through ButterKnife's
 * DebouncingOnClickListener. The constructor does all lookups at once. unbind later reverses them:
 * it nulls the fragment's fields and detaches every listener, and it can run only once per
 * binding.
 */
package com.peltenor.english.vocabulary;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class VocDetailFragment_ViewBinding implements Unbinder {
  private VocDetailFragment target;

  /**
   * Each of these View fields is kept only so that unbind can remove the click listener it set;
   * the fragment's own fields are cleared separately.
   */
  private View imgStart1View;

  private View imgStart2View;

  private View imgStart3View;

  private View imgStart4View;

  private View imgStart5View;

  private View imgRecordView;

  @UiThread
  public VocDetailFragment_ViewBinding(final VocDetailFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception ButterKnife throws when the id is absent,
    // naming both the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.imgStart1, "field 'imgStart1' and method 'clickSpeak'");
    target.imgStart1 = Utils.castView(view, R.id.imgStart1, "field 'imgStart1'", ImageView.class);
    imgStart1View = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeak(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgStart2, "field 'imgStart2' and method 'clickSpeak'");
    target.imgStart2 = Utils.castView(view, R.id.imgStart2, "field 'imgStart2'", ImageView.class);
    imgStart2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeak(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgStart3, "field 'imgStart3' and method 'clickSpeak'");
    target.imgStart3 = Utils.castView(view, R.id.imgStart3, "field 'imgStart3'", ImageView.class);
    imgStart3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeak(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgStart4, "field 'imgStart4' and method 'clickSpeak'");
    target.imgStart4 = Utils.castView(view, R.id.imgStart4, "field 'imgStart4'", ImageView.class);
    imgStart4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeak(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgStart5, "field 'imgStart5' and method 'clickSpeak'");
    target.imgStart5 = Utils.castView(view, R.id.imgStart5, "field 'imgStart5'", ImageView.class);
    imgStart5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeak(p0);
      }
    });
    // These views only fill fields and get no listeners, so unbind needs no stored reference for
    // them.
    target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'mTvNote'", TextView.class);
    target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'mTvClear'", TextView.class);
    target.mTvNoteNote = Utils.findRequiredViewAsType(source, R.id.noteNote, "field 'mTvNoteNote'", TextView.class);
    target.mEdNote = Utils.findRequiredViewAsType(source, R.id.edNote, "field 'mEdNote'", EditText.class);
    target.imgSave = Utils.findRequiredViewAsType(source, R.id.imgSave, "field 'imgSave'", ImageView.class);
    target.rlNoteLbWrap = Utils.findRequiredViewAsType(source, R.id.noteLbWrap, "field 'rlNoteLbWrap'", RelativeLayout.class);
    // imgRecord is bound only for its click and fills no fragment field.
    view = Utils.findRequiredView(source, R.id.imgRecord, "method 'clickSpeak'");
    imgRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeak(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VocDetailFragment target = this.target;
    // target is read and cleared first, so a second unbind call throws instead of touching views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views that outlive its layout.
    target.imgStart1 = null;
    target.imgStart2 = null;
    target.imgStart3 = null;
    target.imgStart4 = null;
    target.imgStart5 = null;
    target.mTvNote = null;
    target.mTvClear = null;
    target.mTvNoteNote = null;
    target.mEdNote = null;
    target.imgSave = null;
    target.rlNoteLbWrap = null;

    // Removing each listener drops the captured fragment reference before the stored view is
    // forgotten.
    imgStart1View.setOnClickListener(null);
    imgStart1View = null;
    imgStart2View.setOnClickListener(null);
    imgStart2View = null;
    imgStart3View.setOnClickListener(null);
    imgStart3View = null;
    imgStart4View.setOnClickListener(null);
    imgStart4View = null;
    imgStart5View.setOnClickListener(null);
    imgStart5View = null;
    imgRecordView.setOnClickListener(null);
    imgRecordView = null;
  }
}
