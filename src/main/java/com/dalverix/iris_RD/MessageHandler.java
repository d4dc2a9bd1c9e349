/*
 * Dispatches numbered messages on the Looper of the thread that created the handler, turning
 * worker output into changes on MainActivity: status text, button state, the iris preview bitmap,
 * new captures, or a result Intent followed by finish. Each case reads message.obj as its own
 * type: CaptureState for 0 and 1, Bundle for 2 and 3, Boolean for 7, Bitmap for 8, Integer for 200
 * and 220, and toString for 9, 10, 12 and 210. A sender must match that type. The cases share the
 * static MainActivity.captureState and the activity fields capturedCount, eyeCount, sides, busy
 * and captureParameter. When regsdk.isReady() is false, cases 2 and 10 return a result and close
 * the activity.
 */
package com.dalverix.iris_RD;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Handler to manage communications between UI Threads, and the Worker Thread that actually does the work
 * Task is to enable feedback to User while waiting for images or messages
 */
class MessageHandler extends Handler {
    /**
     * Package-private so helper tasks such as FinishActivityTask can reach the activity through
     * the handler.
     */
    final MainActivity activity;
    MessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message oMessage)
    {
        switch (oMessage.what) {

            // Stores the incoming state globally and resets the buttons, then shows the label. The
            // label is prefixed by the percent and a joining string only when the percent exceeds
            // 100: with percent 120 and label L the view reads 120, the joining string, then L;
            // with percent 80 it reads just L. A null obj clears captureState and skips the text
            // update.
            case 0: {
                MainActivity.captureState = (CaptureState) oMessage.obj;
                activity.resetButtons();
                activity.showStatusMessage(org.apache.xml.b.rb.k(""));
                if (MainActivity.captureState != null) {
                    if (MainActivity.captureState.getPercent()>100){
                        activity.messageView.setText(MainActivity.captureState.getPercent() + org.apache.xml.y.b.i.k_3("") + MainActivity.captureState.getLabel());
                    }
                    else {
                        activity.messageView.setText(MainActivity.captureState.getLabel());
                    }
                }
                break;
            }


            /*
                Analyze the CaptureState object and display the resulting message on the UI
             */
            case 1: {
                MainActivity.captureState = (CaptureState) oMessage.obj;
                if (MainActivity.captureState != null) {
                    // While the state is not ready, only one message is shown and the buttons are
                    // left untouched.
                    if (!MainActivity.captureState.isReady()){
                        activity.showTextOnUi(org.apache.xml.b.rb.k(""));
                    }
                    else {
                        if (regsdk.isReady()) {
                            activity.postUiReset();
                        }
                        activity.hideActionButtons();
                        activity.messageView.setText(org.apache.xml.y.b.i.k_3(""));
                        // The state's text is posted only if it is longer than two characters, so
                        // a text of one or two characters is shown as nothing.
                        if (MainActivity.captureState.getText().length() > 2){
                            activity.postUiMessage(org.apache.xml.b.rb.k("") + MainActivity.captureState.getText());
                        }
                        // Buttons are shown again only while regsdk reports busy. Within that,
                        // activity.busy separates a multi-eye session, which gets capture and
                        // abort buttons plus a prompt for the next eye, from other captures, which
                        // get only abort.
                        if (regsdk.isBusy()) {
                            if (activity.busy) {
                                activity.captureButton.setVisibility(View.VISIBLE);
                                activity.captureButton.setEnabled(true);
                                activity.captureButton.setText(org.apache.xml.y.b.i.k_3(""));
                                activity.abortButton.setVisibility(View.VISIBLE);
                                activity.abortButton.setEnabled(true);

                                if (activity.sides != null) {
                                    // capturedCount indexes the next entry in sides; once it
                                    // reaches sides.length, the prompt falls back to comparing it
                                    // with eyeCount.
                                    boolean hasSide = activity.capturedCount < activity.sides.length;
                                    if (hasSide) {
                                        String sideLabel = org.apache.xml.b.rb.k("");
                                        String side = activity.sides[activity.capturedCount];
                                        // The side string is first mapped to an index and then to
                                        // a label, so a side that matches none of the three
                                        // strings gives -1 and keeps the default label assigned
                                        // just above.
                                        int sideIndex;
                                        if (side.equals(org.apache.xml.y.b.i.k_3(""))) {
                                            sideIndex = 2;
                                        } else if (side.equals(org.apache.xml.b.rb.k(""))) {
                                            sideIndex = 1;
                                        } else if (side.equals(org.apache.xml.y.b.i.k_3(""))) {
                                            sideIndex = 0;
                                        } else {
                                            sideIndex = -1;
                                        }
                                        switch (sideIndex) {
                                            case 0:
                                                sideLabel = org.apache.xml.b.rb.k("");
                                                break;
                                            case 1:
                                                sideLabel = org.apache.xml.y.b.i.k_3("");
                                                break;
                                            case 2:
                                                sideLabel = org.apache.xml.b.rb.k("");
                                                break;
                                            default:
                                                break;
                                        }
                                        activity.messageView.setText(org.apache.xml.y.b.i.k_3("") + sideLabel);
                                    }
                                    else if (activity.capturedCount < activity.eyeCount) {
                                        activity.messageView.setText(org.apache.xml.b.rb.k(""));

                                    }
                                    else {
                                        activity.captureButton.setText(org.apache.xml.y.b.i.k_3(""));
                                    }
                                }
                                else if (activity.capturedCount < activity.eyeCount){
                                    activity.messageView.setText(org.apache.xml.b.rb.k(""));
                                }
                                else{
                                    activity.captureButton.setText(org.apache.xml.y.b.i.k_3(""));
                                }
                            }
                            else {
                                // Outside a multi-eye session, the capture button is hidden and
                                // only abort stays usable.
                                activity.captureButton.setVisibility(View.INVISIBLE);
                                activity.abortButton.setVisibility(View.VISIBLE);
                                activity.abortButton.setEnabled(true);
                            }
                        }
                    }
                }
                break;
            }

            // Result bundle from the worker. Busy is cleared and the status value is set to 3
            // before anything is decided. If regsdk is not ready, the bundle's extras go back as
            // RESULT_OK and the activity finishes; otherwise the screen either resets or shows the
            // percent and label.
            case 2:
                // Any exception in this case, such as a ClassCastException from an obj that is not
                // a Bundle, is caught below and only printed, leaving the screen as it was.
                try {
                    Bundle bundle = (Bundle) oMessage.obj;
                    regsdk.setBusy(false);
                    MainActivity.captureState.status.setValue(3);
                    if (!regsdk.isReady()) {
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        // An activity embedded in a parent must set its result on that parent for
                        // the result to reach the caller; the same choice is repeated in cases 3
                        // and 10.
                        if (activity.getParent() == null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        } else {
                            activity.getParent().setResult(Activity.RESULT_OK, intent);
                        }
                        activity.finish();
                    }
                    else if (MainActivity.captureState != null) {
                        if (MainActivity.captureState.isActive()) {
                            activity.postUiReset();
                        } else {
                            activity.messageView.setText(MainActivity.captureState.getPercent() + org.apache.xml.b.rb.k("") + MainActivity.captureState.getLabel());
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Returns two values from the bundle as strings and finishes, with no busy or ready
            // check. String.valueOf turns a missing key into the text "null" instead of failing.
            case 3: {
                Bundle bundle = (Bundle) oMessage.obj;
                activity.messageView.setText(org.apache.xml.y.b.i.k_3(""));
                Intent intent = new Intent();
                String firstValue = String.valueOf(bundle.get(org.apache.xml.b.rb.k("")));
                intent.putExtra(org.apache.xml.y.b.i.k_3(""), firstValue);
                intent.putExtra(org.apache.xml.b.rb.k(""), String.valueOf(bundle.get(org.apache.xml.y.b.i.k_3(""))));
                if (activity.getParent() == null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    activity.getParent().setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
                break;
            }

            // obj must be a non-null Boolean, or the unboxing throws. Only a failure while the
            // state is not ready schedules finishing, two seconds later. Every other path resets
            // the UI when the state is active, or else shows the percent and label, so success is
            // ignored once the state is ready.
            case 7: {
                boolean success = (Boolean) oMessage.obj;
                if (MainActivity.captureState != null) {
                    if (!MainActivity.captureState.isReady()) {
                        if (!success) {
                            new Handler().postDelayed(new FinishActivityTask(this), 2000L);
                        } else if (MainActivity.captureState.isActive()) {
                            activity.postUiReset();
                        } else {
                            activity.messageView.setText(MainActivity.captureState.getPercent() + org.apache.xml.b.rb.k("") + MainActivity.captureState.getLabel());
                        }
                    } else if (MainActivity.captureState.isActive()) {
                        activity.postUiReset();
                    } else {
                        activity.messageView.setText(MainActivity.captureState.getPercent() + org.apache.xml.y.b.i.k_3("") + MainActivity.captureState.getLabel());
                    }
                }
                break;
            }

            // Preview frame: CENTER draws the bitmap unscaled in the middle of the view, and a
            // failed cast is caught and printed instead of escaping handleMessage.
            case 8:
                if (oMessage.obj != null) {
                    try {
                        activity.irisImageView.setScaleType(ImageView.ScaleType.CENTER);
                        activity.irisImageView.setImageBitmap((Bitmap) oMessage.obj);
                        activity.irisImageView.invalidate();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;

            // Text message: always displayed first, then inspected. Empty text clears busy and, in
            // a multi-eye session with eyes left, advances to the next eye. For example, with
            // eyeCount 2 and capturedCount 0, the check 0+1<2 holds, so capturedCount becomes 1
            // and the prompt uses sides[1]; at capturedCount 1, 2<2 fails and nothing advances.
            case 9: {
                if (oMessage.obj != null) {
                    activity.messageView.setText(oMessage.obj.toString());
                    activity.messageView.invalidate();
                    String text = oMessage.obj.toString();
                    if (text.equals("")) {
                        regsdk.setBusy(false);
                        if (regsdk.isReady()) {
                            activity.postUiReset();
                        }
                        if (activity.busy && activity.capturedCount+1 < activity.eyeCount) {
                            activity.postUiReset();
                            activity.abortButton.setVisibility(View.VISIBLE);
                            activity.abortButton.setEnabled(true);
                            activity.notificationCounter=15;
                            activity.captureButton.setText(org.apache.xml.b.rb.k(""));
                            // Raised only after the capturedCount+1 check, so on this path it
                            // stays at most eyeCount - 1.
                            activity.capturedCount++;
                            if (activity.sides != null) {
                                boolean hasSide = activity.capturedCount < activity.sides.length;
                                if (hasSide) {
                                    String sideLabel = org.apache.xml.y.b.i.k_3("");
                                    String side = activity.sides[activity.capturedCount];
                                    // Unlike case 1, the index starts at -1 and there is no final
                                    // else; a side that matches nothing keeps the default label.
                                    int sideIndex = -1;
                                    if (side.equals(org.apache.xml.b.rb.k(""))) {
                                        sideIndex = 2;
                                    } else if (side.equals(org.apache.xml.y.b.i.k_3(""))) {
                                        sideIndex = 1;
                                    } else if (side.equals(org.apache.xml.b.rb.k(""))) {
                                        sideIndex = 0;
                                    }
                                    switch (sideIndex) {
                                        case 0:
                                            sideLabel = org.apache.xml.y.b.i.k_3("");
                                            break;
                                        case 1:
                                            sideLabel = org.apache.xml.b.rb.k("");
                                            break;
                                        case 2:
                                            sideLabel = org.apache.xml.y.b.i.k_3("");
                                            break;
                                        default:
                                            break;
                                    }
                                    activity.messageView.setText(org.apache.xml.b.rb.k("") + sideLabel);
                                }
                                else if (activity.capturedCount < activity.eyeCount) {
                                    activity.messageView.setText(org.apache.xml.y.b.i.k_3(""));

                                }
                                else{

                                    activity.captureButton.setText(org.apache.xml.b.rb.k(""));
                                }
                            }
                            else if (activity.capturedCount < activity.eyeCount) {
                                activity.messageView.setText(org.apache.xml.y.b.i.k_3(""));

                            }
                            else{

                                activity.captureButton.setText(org.apache.xml.b.rb.k(""));
                            }
                        }
                    }
                    else {
                        if (text.equals("")) {
                            activity.messageView.setText(text);
                            activity.showStatusMessage(text);
                        }
                        else {
                            if (text.equals("")) {
                                activity.runOnUiThread(new ResetUiRunnable(this));
                            }

                            else {
                                // Texts with this prefix go to showTextOnUi. The one exact match
                                // also sets finishing and opens the input dialog, then shows the
                                // text with a suffix added.
                                if (text.startsWith(org.apache.xml.y.b.i.k_3(""))) {
                                    if (text.equals(org.apache.xml.b.rb.k(""))){
                                        activity.finishing = true;
                                        activity.showInputDialog();
                                        activity.showTextOnUi(text + org.apache.xml.y.b.i.k_3(""));
                                    }
                                    else {
                                        activity.showTextOnUi(text);
                                    }
                                }
                                else if (text.length() > 0) {
                                    activity.messageView.setText(text);

                                }
                            }
                        }
                    }
                }
                break;
            }


            // Result or error text. With a non-null obj, busy is cleared. When regsdk is not
            // ready, the text becomes the returned value: for a text with the matched prefix,
            // characters 7 to 9 and everything from index 10 are wrapped in fixed strings;
            // otherwise an empty value is returned. For the text ERROR:-730 'x', substring(7,10)
            // is 730 and substring(10) starts at the following space. A prefixed text shorter than
            // ten characters makes substring throw.
            case 10: {
                if (oMessage.obj != null) {
                    activity.messageView.setText(oMessage.obj.toString());
                    activity.messageView.invalidate();
                    regsdk.setBusy(false);
                    if (!regsdk.isReady()) {
                        String text = oMessage.obj.toString();
                        String selection="";
                        if (text.startsWith(org.apache.xml.b.rb.k(""))) {
                            selection = org.apache.xml.y.b.i.k_3("") + text.substring(7,10) + org.apache.xml.b.rb.k("") + text.substring(10) + org.apache.xml.y.b.i.k_3("");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(org.apache.xml.b.rb.k(""), selection);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        if (activity.getParent() == null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        } else {
                            activity.getParent().setResult(Activity.RESULT_OK, intent);
                        }
                        activity.finish();
                    }
                    else {
                        if (MainActivity.captureState != null) {
                            // When regsdk is ready, the UI resets only if the network is connected
                            // or the state is active; otherwise the text just stays on screen.
                            if (activity.isNetworkConnected()||MainActivity.captureState.isActive()) {
                                activity.postUiReset();
                            }
                        }
                    }
                }
                else {
                    // A null obj follows the same reset rule, but when no reset happens a fixed
                    // status message is shown instead.
                    if (MainActivity.captureState != null) {
                        if (activity.isNetworkConnected() || MainActivity.captureState.isActive()) {
                            activity.postUiReset();
                        } else {
                            activity.showStatusMessage(org.apache.xml.y.b.i.k_3(""));
                        }
                    }
                }
                break;
            }

            // Plain text update; no flags or counters change.
            case 12:
                if (oMessage.obj != null) {
                    activity.messageView.setText(oMessage.obj.toString());
                    activity.messageView.invalidate();
                }

                break;

            // Any non-null obj triggers the same fixed notification; its content is never read.
            case 22: {
                if (oMessage.obj != null) {
                    activity.showNotification(org.apache.xml.b.rb.k(""));
                }
                break;
            }

            // Starts a fresh capture. obj is the Integer capture parameter. The side is a fixed
            // default unless sides has an entry at capturedCount. The result list is replaced and
            // abort is enabled before startCapture runs.
            case 200:{
                if (oMessage.obj != null) {
                    int captureParameter = (int) oMessage.obj;
                    String side = org.apache.xml.y.b.i.k_3("");
                    if (activity.sides != null) {
                        boolean hasSide = activity.capturedCount < activity.sides.length;
                        if (hasSide) {
                            side = activity.sides[activity.capturedCount];
                        }
                    }

                    activity.resetButtons();
                    activity.resultList = new ArrayList<>();
                    activity.abortButton.setVisibility(View.VISIBLE);
                    activity.abortButton.setEnabled(true);
                    activity.startCapture(true, side,captureParameter);
                }

                break;
            }
            // Restarts capture for a named side: an empty side string is replaced by a fixed
            // default, and capture starts only if case 220 has already stored a positive
            // captureParameter.
            case 210:{
                if (oMessage.obj != null) {
                    String side = oMessage.obj.toString();
                    if (side.equals("")){
                        side = org.apache.xml.b.rb.k("");
                    }

                    activity.resetButtons();
                    activity.abortButton.setVisibility(View.VISIBLE);
                    activity.abortButton.setEnabled(true);
                    if (activity.captureParameter > 0) {
                        activity.startCapture(true, side,activity.captureParameter);
                    }
                }
                break;
            }
            // Stores the capture parameter for later what-210 messages and shows it. When regsdk
            // is not ready, it also opens a session by clearing results and setting both busy
            // flags, which cases 1 and 9 read later.
            case 220:{
                if (oMessage.obj != null) {
                    activity.captureParameter = (int) oMessage.obj;
                    activity.messageView.setText(oMessage.obj.toString());
                    activity.messageView.invalidate();
                    if (!regsdk.isReady()) {
                        activity.resultList = new ArrayList<>();
                        activity.busy = true;
                        regsdk.setBusy(true);
                    }
                }
                break;
            }

            default: {  break; }
        }

    }


}
