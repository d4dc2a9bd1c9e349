/*
 * Mutable status record for an iris capture, shared through the static MainActivity.captureState,
 * which MessageHandler replaces whenever a what-0 or what-1 message carries a new one. status is
 * the only public field, so other code changes it directly through setValue: MessageHandler sets 3
 * when a result bundle arrives and StopCaptureListener sets 5 on stop. MessageHandler reads ready,
 * active, percent, label and text to decide what the screen shows and whether the activity
 * finishes.
 */
package com.dalverix.iris_RD;

import com.evbefen.iddk.android.IddkCaptureStatus;

/**
 * Object used to contain the status of a current Iris Capture.  This object can be interrogated for changes to the status
 *
 */
class CaptureState {
    private boolean cancelled;
    /**
     * Created in the constructor, so a freshly built state never holds a null status. Because the
     * field is public, any code may also reassign it.
     */
    public IddkCaptureStatus status;
    private boolean done;
    private boolean skipped;
    private String hint;
    private String label;
    private String text;
    private String deviceId;
    private String errorMessage;
    /**
     * No range is enforced. MessageHandler's case 0 puts this value before the label only when it
     * exceeds 100; for example, 120 is shown, 80 is not.
     */
    private int percent;
    private boolean ready;
    private boolean active;
    private boolean locked;
    private boolean paused;
    /**
     * Kept apart from percent; nothing in this class ties the two together.
     */
    private int progress;

    /**
     * Starts idle: every flag is false, both counters are 0 and every string is empty, so a reader
     * can call length() or equals() on the text fields without a null check.
     */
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
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isActive() {
        return active;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    public int getPercent() {
        return percent;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
    public String getLabel() {
        return label;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public String getText() {
        return text;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setActive(boolean active) {
        this.active = active;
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
