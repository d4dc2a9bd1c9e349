/*
 * Click handler for stopping a capture. Both branches set status value 5, clear busy, stop the
 * capture and reset the UI. When regsdk is not ready, it also sends, through regsdk, a what-10
 * message with an error text; what-10 is the code MessageHandler treats as a result or error.
 */
package com.dalverix.iris_RD;

import android.os.Message;
import android.view.View;

class StopCaptureListener implements View.OnClickListener {


    final MainActivity activity;
    @Override
    public void onClick(View view) {


        if (regsdk.isReady()) {
            activity.messageView.setText(org.apache.xalan.y.l.k(""));
            regsdk.setBusy(false);
            MainActivity.captureState.status.setValue(5);
            activity.stopCapture();
            activity.postUiReset();
        }
        else {
            MainActivity.captureState.status.setValue(5);
            regsdk.setBusy(false);
            activity.stopCapture();
            activity.postUiReset();
            Message message = new Message();
            message.what = 10;
            message.obj = "ERROR:-730 'Capture stopped or Device disconnected'";
            regsdk.sendMessage(message);
        }
    }

    StopCaptureListener(MainActivity activity) {
        this.activity = activity;
    }
}
