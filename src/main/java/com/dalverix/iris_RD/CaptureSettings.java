/*
 * Plain holder of the values that CaptureTask passes to the SDK's startCapture; these defaults
 * apply until the activity sets others.
 */
package com.dalverix.iris_RD;

// Capture settings of the screen: set by MainActivity.configureDevice, read by CaptureTask.
class CaptureSettings {
    /**
     * CaptureTask wraps each of the four modes in the matching Iddk mode object; all of them start
     * at 1.
     */
    private int captureMode = 1;
    private int qualityMode = 1;
    private int operationMode = 1;
    private int frameMode = 1;
    /**
     * Starts false and goes to startCapture unchanged.
     */
    private boolean autoCapture;
    /**
     * While true, every callback that carries images produces a preview Bitmap.
     */
    private boolean streamEnabled = true;

    int getCaptureMode() { return captureMode; }
    void setCaptureMode(int captureMode) { this.captureMode = captureMode; }
    int getQualityMode() { return qualityMode; }
    void setQualityMode(int qualityMode) { this.qualityMode = qualityMode; }
    int getOperationMode() { return operationMode; }
    void setOperationMode(int operationMode) { this.operationMode = operationMode; }
    int getFrameMode() { return frameMode; }
    void setFrameMode(int frameMode) { this.frameMode = frameMode; }
    boolean isAutoCapture() { return autoCapture; }
    void setAutoCapture(boolean autoCapture) { this.autoCapture = autoCapture; }
    boolean isStreamEnabled() { return streamEnabled; }
    void setStreamEnabled(boolean streamEnabled) { this.streamEnabled = streamEnabled; }
}
