/*
 * Second step of IntegrityCheck. On success from Play services it splits the JWS, decodes its
 * middle part, and passes the parsed result and the signed string to SafetyNetVerifier. Malformed
 * input reaches owner.callback as error 1003.
 */
package com.dalverix.iris_RD;

import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

import java.nio.charset.StandardCharsets;

// Takes the signed attestation, reads its payload, and has the signature verified.
class AttestationResponseListener implements OnSuccessListener<SafetyNetApi.AttestationResponse> {
    final IntegrityCheck owner;

    AttestationResponseListener(IntegrityCheck owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(SafetyNetApi.AttestationResponse response) {
        String signed = response.getJwsResult();
        // A compact JWS has header, payload and signature separated by dots; null, or any other
        // count such as 2 parts, is rejected with the raw text.
        String[] parts = signed == null ? new String[0] : signed.split("\\.");
        if (parts.length != 3) {
            owner.callback.onError(1003, String.valueOf(signed));
            return;
        }
        // URL_SAFE decoding matches the base64url alphabet that JWS parts use.
        String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
        AttestationResult result = AttestationResult.parse(payload);
        if (result == null) {
            owner.callback.onError(1003, payload);
            return;
        }
        // The verdicts in result reach the caller only through VerifyCallbackAdapter, once the
        // signature check answers.
        new SafetyNetVerifier(signed, owner.apiKey).verify(new VerifyCallbackAdapter(this, result));
    }
}
