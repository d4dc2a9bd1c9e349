package com.dalverix.iris_RD;

class VerifyCallbackAdapter implements AttestationCallback {


    final AttestationResponseListener controller;
    final AttestationResult source;
    @Override
    public void onFailure(String s) {
        controller.owner.callback.onError(1000, org.apache.xml.b.na.k("") + s);
    }
    @Override
    public void onComplete(boolean flag) {

        if (flag) {
            controller.owner.callback.onResult(source.isCtsProfileMatch(), source.isBasicIntegrity());
        } else {
            controller.owner.callback.onError(1002, org.apache.xml.security.b.aa.k(""));
        }
    }

    VerifyCallbackAdapter(AttestationResponseListener capturecontroller, AttestationResult attestationresult) {
        super();
        controller = capturecontroller;
        source = attestationresult;
    }
}
