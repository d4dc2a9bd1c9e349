package com.dalverix.iris_RD;

// Receives the outcome of the integrity check: the two verdicts, or an error.
interface SettingsListener {
    void onResult(boolean ctsProfileMatch, boolean basicIntegrity);

    void onError(int code, String message);
}
