// Stand-in for the Facebook SDK's com.facebook.FacebookCallback: how the sign-in and dialog
// stand-ins report their outcome.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
