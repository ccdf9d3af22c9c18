/*
 * Connects MatchGameActivity's annotated fields and its complete() click handler to views found by
 * id, and releases them again in unbind. The one-argument constructor binds against the activity's
 * decor view. The click goes through a debouncing listener whose view is kept in view7f09005b, so
 * unbind can detach it.
 */
package com.peltenor.english.vocabulary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MatchGameActivity_ViewBinding implements Unbinder {
  private MatchGameActivity target;

  private View view7f09005b;

  @UiThread
  public MatchGameActivity_ViewBinding(MatchGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchGameActivity_ViewBinding(final MatchGameActivity target, View source) {
    this.target = target;

    View view;
    target.wordWrapper = Utils.findRequiredViewAsType(source, R.id.wordWrapper, "field 'wordWrapper'", LinearLayout.class);
    target.imageWrapper = Utils.findRequiredViewAsType(source, R.id.imageWrapper, "field 'imageWrapper'", LinearLayout.class);
    // One view fills tvComplete and also receives the click listener, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.complete, "field 'tvComplete' and method 'complete'");
    target.tvComplete = Utils.castView(view, R.id.complete, "field 'tvComplete'", TextView.class);
    view7f09005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchGameActivity target = this.target;
    // A second unbind fails at once because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordWrapper = null;
    target.imageWrapper = null;
    target.tvComplete = null;

    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
  }
}
