/*
 * Binds the two buttons of the uppercut confirmation dialog. It looks up the confirm and cancel
 * layouts by id in the inflated view, stores them on the dialog's fields, and clears those fields
 * again on unbind.
 */
package com.renlenix.combatespaceko.util;

import android.view.View;

import butterknife.ButterKnife;

import com.renlenix.combatespaceko.R;

public class DialogMeansUppercut$$ViewBinder<T extends com.renlenix.combatespaceko.util.DialogMeansUppercut> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ok_gancho, "field 'okGancho'");
    target.okGancho = finder.castView(view, R.id.ok_gancho, "field 'okGancho'");
    view = finder.findRequiredView(source, R.id.cancelar_gancho, "field 'cancelarGancho'");
    target.cancelarGancho = finder.castView(view, R.id.cancelar_gancho, "field 'cancelarGancho'");
  }

  /**
   * Nulls both fields so the dialog no longer holds the views; it must not touch either button
   * after this runs.
   */
  @Override public void unbind(T target) {
    target.okGancho = null;
    target.cancelarGancho = null;
  }
}
