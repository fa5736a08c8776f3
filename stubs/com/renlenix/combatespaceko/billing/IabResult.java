// Billing stand-in (the in-app billing helper's result): a response code of the billing service
// and its message. Only IabHelper.RESPONSE_OK is success.
package com.renlenix.combatespaceko.billing;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (respuesta " + response + ")";
    }
}
