/*
 * Holds a nonce and an API key for an attestation check against a fixed verification endpoint, and
 * starts the check on an AsyncVerifyTask that receives this verifier. The caller's callback is
 * stored in a field before the task starts, so a second verify call replaces it.
 */
package com.dalverix.iris_RD;

import android.support.annotation.NonNull;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SafetyNetVerifier {
    static final String VERIFY_URL = "https://www.googleapis.com/androidcheck/v1/attestations/verify?key=";
    static final String TAG = SafetyNetVerifier.class.getSimpleName();
    AttestationCallback callback;
    final String nonce;
    final String apiKey;

    // Default trust managers
    protected TrustManager[] createTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
        // Initialising with a null KeyStore makes the factory use the platform's default trusted
        // certificates.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        return tmf.getTrustManagers();
    }

    public SafetyNetVerifier(@NonNull String nonce, @NonNull String apiKey) {
        this.nonce = nonce;
        this.apiKey = apiKey;
    }

    public void verify(AttestationCallback callback) {
        this.callback = callback;
        new AsyncVerifyTask(this).execute(new Void[0]);
    }
}
