/*
 * Links a DialogMaxBet's okApuestaMaxima field to its layout. bind finds the ok_apuesta_maxima
 * view in the inflated source and casts it into the field, failing if the layout lacks that id,
 * and unbind clears the reference.
 */
package com.renlenix.combatespaceko.util;

import android.view.View;

import butterknife.ButterKnife;

import com.renlenix.combatespaceko.R;

public class DialogMaxBet$$ViewBinder<T extends DialogMaxBet> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ok_apuesta_maxima, "field 'okApuestaMaxima'");
        target.okApuestaMaxima = finder.castView(view, R.id.ok_apuesta_maxima, "field 'okApuestaMaxima'");
    }

    @Override
    public void unbind(T target) {
        target.okApuestaMaxima = null;
    }
}
