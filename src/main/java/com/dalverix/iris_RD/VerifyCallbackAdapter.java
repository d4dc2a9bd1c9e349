/*
 * Turns the outcome of an attestation check into a call on the owner's callback: a failure becomes
 * error 1000 with the message appended, an invalid result becomes error 1002, and a valid one
 * passes on the two integrity flags of result.
 */
package com.dalverix.iris_RD;

class VerifyCallbackAdapter implements AttestationCallback {


    final AttestationResponseListener listener;
    final AttestationResult result;
    @Override
    public void onFailure(String message) {
        listener.owner.callback.onError(1000, org.apache.xml.b.na.k("") + message);
    }
    @Override
    public void onComplete(boolean valid) {

        if (valid) {
            listener.owner.callback.onResult(result.isCtsProfileMatch(), result.isBasicIntegrity());
        } else {
            listener.owner.callback.onError(1002, org.apache.xml.security.b.aa.k(""));
        }
    }

    VerifyCallbackAdapter(AttestationResponseListener listener, AttestationResult result) {
        super();
        this.listener = listener;
        this.result = result;
    }
}
