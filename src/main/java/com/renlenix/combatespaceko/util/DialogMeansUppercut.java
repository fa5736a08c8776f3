/*
 * Shows a confirmation dialog that asks whether to use an uppercut. onCreateView inflates the
 * layout, binds the two buttons and takes the host context as the listener. setUiBeforShow then
 * wires the buttons: confirm closes the dialog and notifies the host, and cancel only closes it.
 */
package com.renlenix.combatespaceko.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlenix.combatespaceko.R;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;

public class DialogMeansUppercut extends BaseDialog<DialogMeansUppercut> {

    @Bind(R.id.ok_gancho) LinearLayout okGancho;
    @Bind(R.id.cancelar_gancho) LinearLayout cancelarGancho;

    private Context context;
    private UseUppercutListener useUppercutListener;

    public DialogMeansUppercut(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.75f);
        showAnim(new BounceBottomEnter());
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.dialog_means_uppercut, null);
        ButterKnife.bind(this, inflate);
        // The context given to the constructor must implement UseUppercutListener, or this cast
        // throws ClassCastException when the view is built.
        useUppercutListener = (UseUppercutListener) mContext;
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        okGancho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the exit animation set in onCreateView for a slide before dismissing, so a
                // button press closes differently from other dismissals.
                dismissAnim(new SlideBottomExit());
                DialogMeansUppercut.this.dismiss();
                // The host is notified only after the dismiss call, and only from the confirm
                // button.
                useUppercutListener.onUseUppercut();
            }
        });

        cancelarGancho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAnim(new SlideBottomExit());
                DialogMeansUppercut.this.dismiss();
            }
        });
    }

    public interface UseUppercutListener{
        void onUseUppercut();
    }

}
