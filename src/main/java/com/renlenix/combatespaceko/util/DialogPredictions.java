/*
 * Shows a predictions dialog with an exit button and a share button. onCreateView inflates and
 * binds the layout, then prepares a Facebook share dialog on the host Activity. setUiBeforShow
 * wires the buttons. Exit closes both the dialog and the Activity. Share offers a Facebook link
 * post and/or a Twitter composer, picked from which network ids on the user are not the text
 * "null". setShareListener must be called before a share is tried, because each successful share
 * calls back into that listener.
 */
package com.renlenix.combatespaceko.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.model.User;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

public class DialogPredictions extends BaseDialog<DialogPredictions> {

    @Bind(R.id.exit_layout) LinearLayout exitLayout;
    @Bind(R.id.linearLayoutButtonShare) LinearLayout linearLayoutButtonShare;

    private ShareDialog mShareDialog;
    private CallbackManager mCallbackManager;

    private static final String TAG = "DialogPredictions";

    private Context context;
    private User user;
    private ShareListener shareListener;

    /**
     * The user is read on every share click, so it must be non-null.
     */
    public DialogPredictions(Context context, User user) {
        super(context);
        this.context = context;
        this.user = user;
    }

    @Override
    public View onCreateView() {
        widthScale(0.75f);
        showAnim(new BounceBottomEnter());
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(context, R.layout.dialog_prediction, null);
        ButterKnife.bind(this, inflate);

        // The SDK is initialised here, before the ShareDialog is built on the next lines.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        // The context must be an Activity, or this cast throws ClassCastException.
        mShareDialog = new ShareDialog((Activity) context);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Exit ends the whole host Activity, not just this dialog.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAnim(new SlideBottomExit());
                DialogPredictions.this.dismiss();
                ((Activity)context).finish();
            }
        });

        linearLayoutButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check compares against the string "null", not a null reference. A null id
                // makes equals throw. The catch below then shows the toast and returns, so the
                // Twitter branch is skipped.
                try {
                    //CUANDO EL LOGUEO ES VÍA FACEBOOK
                    if(!user.getFacebookUserId().equals("null")){
                        // When the link dialog cannot be shown, nothing happens: no toast and no
                        // listener call.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle("Combate Space")
                                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renlenix.spacecombat"))
                                    .setImageUrl(Uri.parse("https://lh3.googleusercontent.com/-Hy-0lJnjllw/WA4w0FBSPnI/AAAAAAAAAfo/BW0WAT0wcjApyKK0PBzk7UAtV_ih409LwCL0B/h255/2016-10-24.png"))
                                    .build();

                            mShareDialog.show(linkContent);
                            shareListener.onShare();
                        }
                    }
                }
                catch (Exception e){
                    Log.i(TAG, "Fracaso compartiendo");
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(mContext, "No se puede compartir", duration);
                    toast.setGravity(Gravity.BOTTOM, 0, 80);
                    toast.show();
                    // Returning here means a Facebook failure also stops the Twitter attempt.
                    return;
                }
                // This block runs even after a Facebook share succeeded. A user with both ids gets
                // both composers, and onShare is called twice.
                try{
                    //CUANDO EL LOGUEO ES VÍA TWITTER
                    if(!user.getTwitterUserId().equals("null")){
                        Uri imageUri = Uri.parse ("android.resource://com.renlenix.spacecombat/drawable/logo");
                        TweetComposer.Builder builder = new TweetComposer.Builder(mContext)
                                .text("Combate Space")
                                .image(imageUri);
                        builder.show();
                        // If no listener was set, this call throws. The catch then shows the
                        // failure toast, even though the composer was already opened.
                        shareListener.onShare();
                    }
                }
                catch (Exception e){
                    Log.i(TAG, "Fracaso compartiendo");
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(mContext, "No se puede compartir", duration);
                    toast.setGravity(Gravity.BOTTOM, 0, 80);
                    toast.show();
                }
            }
        });
    }

    /**
     * Whoever shows the dialog hands itself in; onShare is called on it for each network shown.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener{
        void onShare();
    }
}
