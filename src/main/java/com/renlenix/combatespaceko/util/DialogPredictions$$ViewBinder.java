/*
 * Binds the exit and share buttons of the predictions dialog. It finds both layouts by id in the
 * inflated view and assigns them to the dialog's fields, then nulls them again on unbind.
 */
package com.renlenix.combatespaceko.util;

import android.view.View;

import butterknife.ButterKnife;

import com.renlenix.combatespaceko.R;

public class DialogPredictions$$ViewBinder<T extends com.renlenix.combatespaceko.util.DialogPredictions> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exit_layout, "field 'exitLayout'");
    target.exitLayout = finder.castView(view, R.id.exit_layout, "field 'exitLayout'");
    view = finder.findRequiredView(source, R.id.linearLayoutButtonShare, "field 'linearLayoutButtonShare'");
    target.linearLayoutButtonShare = finder.castView(view, R.id.linearLayoutButtonShare, "field 'linearLayoutButtonShare'");
  }

  /**
   * After this the dialog's button fields are null, so their click listeners cannot be set again
   * until the next bind.
   */
  @Override public void unbind(T target) {
    target.exitLayout = null;
    target.linearLayoutButtonShare = null;
  }
}
