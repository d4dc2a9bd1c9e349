/*
 * Sends the attestation held in SafetyNetVerifier.nonce off the UI thread and reports back on it.
 * doInBackground returns TRUE or FALSE for an answer and null for any failure. onPostExecute
 * routes null to callback.onFailure with the saved reason, and anything else to onComplete.
 */
package com.dalverix.iris_RD;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

// Posts the signed attestation to the verify endpoint (the system property
// "safetynet.verify.url", when set, names another one) and answers whether its signature is valid.
class AsyncVerifyTask extends AsyncTask<Void, Void, Boolean> {
    final SafetyNetVerifier verifier;
    /**
     * Reason for a null result: written on the background thread, read in onPostExecute, which
     * AsyncTask runs after doInBackground returns.
     */
    private String failure;

    AsyncVerifyTask(SafetyNetVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The API key is appended directly to the base URL, so the base URL, or the property
            // that replaces it, must end where a key can follow.
            URL url = new URL(System.getProperty("safetynet.verify.url", SafetyNetVerifier.VERIFY_URL) + verifier.apiKey);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only HTTPS connections get the verifier's own trust managers; a plain HTTP URL named
            // by the property is sent without them.
            if (connection instanceof HttpsURLConnection) {
                SSLContext context = SSLContext.getInstance("TLS");
                // Trust decisions come from verifier.createTrustManagers; the null key managers
                // and random source make the providers' defaults apply.
                context.init(null, verifier.createTrustManagers(), null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            byte[] body = new JSONObject().put("signedAttestation", verifier.nonce).toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200, including other 2xx codes, counts as a failure; for
            // example 204 gives the reason "HTTP 204".
            if (connection.getResponseCode() != 200) {
                failure = "HTTP " + connection.getResponseCode();
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at end of stream; the > 0 test also stops on a
                // zero-byte read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            // A reply without isValidSignature gives false, an answer rather than a failure.
            return new JSONObject(reply.toString("UTF-8")).optBoolean("isValidSignature", false);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so onFailure
            // always gets a string.
            failure = String.valueOf(e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        if (valid == null) {
            verifier.callback.onFailure(failure);
        } else {
            verifier.callback.onComplete(valid);
        }
    }
}
