/*
 * Shows a popup from the dialog_facebook_login layout with one OK control that closes it.
 * onCreateView sets a 0.75 width scale and bounce-in and zoom-out animations, then inflates the
 * layout and binds okGancho. setUiBeforShow adds the click handler afterwards and depends on that
 * binding.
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

public class DialogFacebook extends BaseDialog<DialogFacebook> {
    private Context context;
    @Bind(R.id.ok_gancho)
    LinearLayout okGancho;


    public DialogFacebook(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {

        widthScale(0.75f);
        showAnim(new BounceBottomEnter());
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.dialog_facebook_login, null);
        ButterKnife.bind(this,inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        okGancho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the exit to a slide-down before dismissing, so closing with OK replaces
                // the zoom-out exit set in onCreateView.
                dismissAnim(new SlideBottomExit());
                dismiss();
            }
        });
    }
}
