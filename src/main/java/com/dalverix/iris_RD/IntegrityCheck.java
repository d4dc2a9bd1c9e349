/*
 * start sends the request and returns at once. The answer arrives later through Play services'
 * task listeners, with this object handling the failure path. The flow always ends at callback,
 * with onResult or onError.
 */
package com.dalverix.iris_RD;

import android.content.Context;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.tasks.OnFailureListener;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

// Asks Google Play services for a signed attestation of a fresh nonce;
// AttestationResponseListener verifies it and tells the callback.
class IntegrityCheck implements OnFailureListener {
    final Context context;
    final IntegrityListener callback;
    final String apiKey = org.apache.xpath.z.d.k("");

    IntegrityCheck(Context context, IntegrityListener callback) {
        this.context = context;
        this.callback = callback;
    }

    void start() {
        byte[] random = new byte[24];
        new SecureRandom().nextBytes(random);
        // A 32-byte nonce: 24 random bytes, then the current time as an 8-byte big-endian long.
        byte[] nonce = ByteBuffer.allocate(32).put(random).putLong(System.currentTimeMillis()).array();
        SafetyNet.getClient(context).attest(nonce, apiKey)
                .addOnSuccessListener(new AttestationResponseListener(this))
                .addOnFailureListener(this);
    }

    @Override
    public void onFailure(Exception e) {
        // Error 1001 marks a failed request, as opposed to 1003 for an unusable response.
        callback.onError(1001, String.valueOf(e.getMessage()));
    }
}
