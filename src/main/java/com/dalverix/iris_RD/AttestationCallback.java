/*
 * Callback of SafetyNetVerifier: onFailure with a reason, or onComplete with the signature
 * verdict.
 */
package com.dalverix.iris_RD;

// Receives the answer of the attestation verify call.
interface AttestationCallback {
    void onFailure(String message);

    void onComplete(boolean valid);
}
