package com.dalverix.iris_RD;

import com.evbefen.iddk.android.IddkCaptureStatus;

/**
 * Object used to contain the status of a current Iris Capture.  This object can be interrogated for changes to the status
 *
 */
class CaptureState {
    private boolean cancelled;
    public IddkCaptureStatus status;
    private boolean done;
    private boolean skipped;
    private String hint;
    private String label;
    private String text;
    private String deviceId;
    private String errorMessage;
    private int percent;
    private boolean ready;
    private boolean active;
    private boolean locked;
    private boolean paused;
    private int progress;

    public CaptureState(){
        cancelled = false;
        status = new IddkCaptureStatus();
        done = false;
        skipped = false;
        hint = "";
        label="";
        text="";
        deviceId= "";
        errorMessage = "";
        percent = 0;
        ready = false;
        active=false;
        progress = 0;
        locked = false;
        paused = false;

    }
    public boolean isDone() {
        return done;
    }
    public void setPercent(int i) {
        percent = i;
    }

    public void setText(String text1) {
        text = text1;
    }

    public void setHint(String hint1) {
        hint = hint1;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isActive() {
        return active;
    }
    public void setLabel(String message) {
        label = message;
    }

    public int getPercent() {
        return percent;
    }

    public void setDone(boolean done1) {
        done = done1;
    }
    public String getLabel() {
        return label;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setSkipped(boolean skipped1) {
        skipped = skipped1;
    }

    public String getText() {
        return text;
    }

    public void setReady(boolean set) {
        ready = set;
    }

    public void setCancelled(boolean cancelled1) {
        cancelled = cancelled1;
    }

    public void setPaused(boolean paused1) {
        paused = paused1;
    }

    public void setErrorMessage(String strdata) {
        errorMessage = strdata;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setLocked(boolean locked1) {
        locked = locked1;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setDeviceId(String deviceId1) {
        deviceId = deviceId1;
    }

    public void setActive(boolean active1) {
        active = active1;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getHint() {
        return hint;
    }

    public int getProgress() {
        return progress;
    }


}
