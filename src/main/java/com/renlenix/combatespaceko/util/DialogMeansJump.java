/*
 * Asks the user to confirm a jump with an OK and a cancel control. onCreateView inflates
 * dialog_means_jump, binds both buttons and takes the dialog's context as the UseJumpListener.
 * setUiBeforShow then wires the buttons: OK closes the dialog and notifies the listener, and
 * cancel only closes it.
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

public class DialogMeansJump extends BaseDialog<DialogMeansJump> {
    private Context context;
    @Bind(R.id.ok_salta)
    LinearLayout okSalto;
    @Bind(R.id.cancelar_salta)
    LinearLayout cancelarSalto;
    private UseJumpListener useJumpListener;


    public DialogMeansJump(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {

        widthScale(0.75f);
        showAnim(new BounceBottomEnter());
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.dialog_means_jump, null);
        ButterKnife.bind(this,inflate);
        // The context passed to this dialog must implement UseJumpListener, or this cast throws
        // ClassCastException as soon as the view is created.
        useJumpListener = (UseJumpListener) mContext;
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        okSalto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnim(new SlideBottomExit());
                dismiss();
                // The listener is told only after dismiss starts, and only from OK. Cancelling
                // never reaches it.
                useJumpListener.onUseJump();
            }
        });

        cancelarSalto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons use the same slide-down exit, which replaces the zoom-out set in
                // onCreateView.
                dismissAnim(new SlideBottomExit());
                dismiss();
            }
        });


    }

    /**
     * Implemented by the host context to act when the user confirms the jump.
     */
    public interface UseJumpListener{
        void onUseJump();
    }
}
