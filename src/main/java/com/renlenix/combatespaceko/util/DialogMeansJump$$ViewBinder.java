/*
 * Links a DialogMeansJump's two buttons to its layout. bind finds ok_salta and cancelar_salta in
 * the inflated source and casts them into okSalto and cancelarSalto. A missing id makes
 * findRequiredView fail, and unbind clears both references.
 */
package com.renlenix.combatespaceko.util;

import android.view.View;

import butterknife.ButterKnife;

import com.renlenix.combatespaceko.R;

public class DialogMeansJump$$ViewBinder<T extends DialogMeansJump> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ok_salta, "field 'okSalto'");
        target.okSalto = finder.castView(view, R.id.ok_salta, "field 'okSalto'");
        view = finder.findRequiredView(source, R.id.cancelar_salta, "field 'cancelarSalto'");
        target.cancelarSalto = finder.castView(view, R.id.cancelar_salta, "field 'cancelarSalto'");
    }

    @Override
    public void unbind(T target) {
        target.okSalto = null;
        target.cancelarSalto = null;
    }
}
