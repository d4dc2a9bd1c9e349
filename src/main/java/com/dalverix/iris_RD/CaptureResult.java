/*
 * Holds the outcome of one capture as a mutable bean: a finished flag, a count, a list of
 * TemplateData entries, raw image bytes and three display strings. The setters store values
 * without checks.
 */
package com.dalverix.iris_RD;

import java.util.ArrayList;
import java.util.List;

class CaptureResult {

    private int count;
    private boolean finished;
    private List<TemplateData> templates;
    private byte[] imageData;
    private String message;
    private String details;
    private String title;


    /**
     * Every getter except getImageData has a non-null value before any setter runs: unfinished,
     * count 0, empty strings and an empty template list.
     */
    public CaptureResult(){
        finished = false;
        title = "";
        message = "";
        details = "";
        imageData = null;
        templates = new ArrayList<>();
        count = 0;

    }



    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes by the caller show through
     * getTemplates, and passing null makes getTemplates return null.
     */
    public void setTemplates(List<TemplateData> templates) {
        this.templates = templates;
    }




    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public List<TemplateData> getTemplates() {
        return templates;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public String getTitle() {
        return title;
    }
}
