/*
 * PreferenceSettingsListener implements it; codes 1001 and 1003 come from IntegrityCheck and
 * AttestationResponseListener.
 */
package com.dalverix.iris_RD;

// Receives the outcome of the integrity check: the two verdicts, or an error.
interface IntegrityListener {
    void onResult(boolean ctsProfileMatch, boolean basicIntegrity);

    void onError(int code, String message);
}
