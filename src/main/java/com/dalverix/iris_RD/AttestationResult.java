/*
 * Parses a JSON attestation payload into an object exposing a nonce, a timestamp, a package name,
 * certificate digests, an APK digest and two integrity flags. The constructor is private, so the
 * static parse method is the only way to get an instance. It sets each field only when its key is
 * present, so absent keys leave null, false or zero. Any JSONException, from malformed text or a
 * value of the wrong type, makes parse log the error and return null instead of a partly filled
 * result.
 */
package com.dalverix.iris_RD;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttestationResult {
    private static final String TAG = AttestationResult.class.getSimpleName();
    private String apkDigest;
    private String[] certificateDigests;
    private String apkPackageName;
    private boolean ctsProfileMatch;
    private boolean basicIntegrity;
    private String nonce;
    private long timestampMs;

    @Nullable
    public static AttestationResult parse(@NonNull String jsonPayload) {
        // Logs the whole raw payload at debug level before parsing, so the input shows up in the
        // log even when parsing later fails.
        Log.d(TAG, new StringBuilder().insert(0, org.apache.xml.security.keys.b.l.k("")).append(jsonPayload).toString());
        AttestationResult attestationResult = new AttestationResult();
        try {
            // Throws JSONException for text that is not a JSON object, which goes straight to the
            // catch block and yields null.
            JSONObject jsonObj = new JSONObject(jsonPayload);
            if (jsonObj.has(org.apache.xpath.b_2.k(""))) {
                attestationResult.nonce = jsonObj.getString(org.apache.xml.security.keys.b.l.k(""));
            }
            if (jsonObj.has(org.apache.xpath.b_2.k(""))) {
                JSONArray certs = jsonObj.getJSONArray(org.apache.xml.security.keys.b.l.k(""));
                if (certs != null) {
                    // The digest array is sized to the JSON array and filled with getString in the
                    // same order, so a three-element array gives digests[0] to digests[2]; j
                    // always equals i here.
                    String[] digests = new String[certs.length()];
                    int j = 0;
                    for (int i = 0; i < certs.length(); i++) {
                        digests[j] = certs.getString(i);
                        j++;
                    }
                    attestationResult.certificateDigests = digests;
                }
            }
            if (jsonObj.has(org.apache.xpath.b_2.k(""))) {
                attestationResult.apkDigest = jsonObj.getString(org.apache.xml.security.keys.b.l.k(""));
            }
            if (jsonObj.has(org.apache.xpath.b_2.k(""))) {
                attestationResult.apkPackageName = jsonObj.getString(org.apache.xml.security.keys.b.l.k(""));
            }
            if (jsonObj.has(org.apache.xpath.b_2.k(""))) {
                attestationResult.ctsProfileMatch = jsonObj.getBoolean(org.apache.xml.security.keys.b.l.k(""));
            }
            if (jsonObj.has(org.apache.xpath.b_2.k(""))) {
                attestationResult.basicIntegrity = jsonObj.getBoolean(org.apache.xml.security.keys.b.l.k(""));
            }
            if (jsonObj.has(org.apache.xpath.b_2.k(""))) {
                attestationResult.timestampMs = jsonObj.getLong(org.apache.xml.security.keys.b.l.k(""));
            }
            return attestationResult;
        } catch (JSONException e) {
            // Parsing stops at the first failing field, and fields already set are discarded
            // because null is returned.
            Log.e(TAG, new StringBuilder().insert(0, org.apache.xpath.b_2.k("")).append(e.getMessage()).toString(), e);
            return null;
        }
    }

    private AttestationResult() {
    }

    public String getApkPackageName() {
        return this.apkPackageName;
    }

    public boolean isBasicIntegrity() {
        return this.basicIntegrity;
    }

    /**
     * Returns the stored array itself, so callers can change its elements; it is null when the
     * payload had no digest list.
     */
    public String[] getCertificateDigests() {
        return this.certificateDigests;
    }

    public long getTimestampMs() {
        return this.timestampMs;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getApkDigest() {
        return this.apkDigest;
    }

    public boolean isCtsProfileMatch() {
        return this.ctsProfileMatch;
    }

    @Override
    public String toString() {
        // Builds a single-line description of every field, with the digest array rendered by
        // Arrays.toString, so a null array prints as null.
        return new StringBuilder().insert(0, org.apache.xml.security.keys.b.l.k("")).append(this.nonce).append('\'').append(org.apache.xpath.b_2.k("")).append(this.timestampMs).append(org.apache.xml.security.keys.b.l.k("")).append(this.apkPackageName).append('\'').append(org.apache.xpath.b_2.k("")).append(Arrays.toString(this.certificateDigests)).append(org.apache.xml.security.keys.b.l.k("")).append(this.apkDigest).append('\'').append(org.apache.xpath.b_2.k("")).append(this.basicIntegrity).append(org.apache.xml.security.keys.b.l.k("")).append(this.ctsProfileMatch).append('}').toString();
    }
}
