/*
 * Drives one SDK capture from start to template. doInBackground starts the capture with the
 * settings and a callback, then checks the shared status every 20 ms until the capture ends.
 * onProgressUpdate and onPostExecute pass everything on, on the UI thread. params must be, in
 * order, the Iddk2000Apis, an IddkResult and an IddkCaptureStatus; the task writes into the last
 * two, so the caller sees the outcome too. The activity's resultList and capturedCount carry state
 * across the tasks of successive eyes.
 */
package com.dalverix.iris_RD;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.ImageView;

import com.evbefen.iddk.android.HIRICAMM;
import com.evbefen.iddk.android.Iddk2000Apis;
import com.evbefen.iddk.android.IddkCaptureMode;
import com.evbefen.iddk.android.IddkCaptureOperationMode;
import com.evbefen.iddk.android.IddkCaptureProc;
import com.evbefen.iddk.android.IddkCaptureStatus;
import com.evbefen.iddk.android.IddkDataBuffer;
import com.evbefen.iddk.android.IddkEyeSubType;
import com.evbefen.iddk.android.IddkImage;
import com.evbefen.iddk.android.IddkInteger;
import com.evbefen.iddk.android.IddkQualityMode;
import com.evbefen.iddk.android.IddkResult;

import java.util.ArrayList;
import java.util.Locale;

// Runs one eye's capture on the SDK: streams the preview (what=8) and the progress (what=9) to the
// screen, keeps the result template in the activity's resultList, and after the last eye hands the
// finished CaptureResult to the service (what=201). Errors go to the screen as what=10.
class CaptureTask extends AsyncTask<Object, Object, IddkResult> {
    final MainActivity activity;
    final ImageView imageView;
    /**
     * Becomes the template id, so each eye's template is labelled by it.
     */
    final String side;
    final int count;

    CaptureTask(MainActivity activity, ImageView imageView, String side, int count) {
        this.activity = activity;
        this.imageView = imageView;
        this.side = side;
        this.count = count;
    }

    @Override
    protected IddkResult doInBackground(Object... params) {
        Iddk2000Apis apis = (Iddk2000Apis) params[0];
        final IddkResult result = (IddkResult) params[1];
        final IddkCaptureStatus status = (IddkCaptureStatus) params[2];
        final CaptureSettings settings = activity.captureSettings;
        HIRICAMM camera = regsdk.getCamera();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; this lets the callback hand an error to the polling loop.
        final IddkResult[] failure = new IddkResult[1];
        IddkResult started = apis.startCapture(camera, new IddkCaptureMode(settings.getCaptureMode()), count,
                new IddkQualityMode(settings.getQualityMode()), new IddkCaptureOperationMode(settings.getOperationMode()),
                new IddkEyeSubType(0), settings.isAutoCapture(), new IddkCaptureProc() {
                    @Override
                    public void invoke(ArrayList<IddkImage> images, IddkInteger imageCount, IddkCaptureStatus newStatus, IddkResult error) {
                        if (error != null) {
                            failure[0] = error;
                        }
                        if (newStatus != null) {
                            status.setValue(newStatus.getValue());
                            publishProgress(newStatus.getValue());
                        }
                        // Only the first image of each callback is previewed, and none at all when
                        // streaming is off.
                        if (images != null && !images.isEmpty() && settings.isStreamEnabled()) {
                            publishProgress(preview(images.get(0)));
                        }
                    }
                });
        // A nonzero start code skips the loop and is returned as it is.
        result.setValue(started.getValue());
        // Status values 3 and 5 end the wait; otherwise the loop waits for as long as the SDK
        // reports neither, or until an error, cancellation or interrupt.
        while (result.getValue() == 0 && failure[0] == null && status.getValue() != 3 && status.getValue() != 5) {
            // AsyncTask does not call onPostExecute for a cancelled task.
            if (isCancelled()) {
                return result;
            }
            try {
                // Polling every 20 ms waits without spinning; a change of status is noticed at
                // most about 20 ms late.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt returns with the result still at the start code, 0.
                return result;
            }
        }
        // An error reported by the callback replaces the result code.
        if (failure[0] != null) {
            result.setValue(failure[0].getValue());
        }
        // Only status 3 with no error fetches a template; status 5 ends without one and leaves
        // resultList unchanged.
        if (result.getValue() == 0 && status.getValue() == 3) {
            IddkDataBuffer template = new IddkDataBuffer();
            // The template call's code becomes the task's result, so a failure here is reported
            // like a capture failure.
            result.setValue(apis.getResultTemplate(camera, template).getValue());
            if (result.getValue() == 0) {
                TemplateData data = new TemplateData();
                data.setTemplateId(side);
                data.setTemplateBytes(template.getData());
                // resultList is appended to, not cleared, so the templates of earlier eyes stay.
                activity.resultList.add(data);
            }
        }
        return result;
    }

    /**
     * Turns an 8-bit grayscale frame into opaque ARGB by copying each byte v into red, green and
     * blue; 0x80 becomes 0xFF808080. The image data must hold at least width × height bytes, one
     * per pixel in row order.
     */
    private static Bitmap preview(IddkImage image) {
        byte[] pixels = image.getImageData();
        int[] colors = new int[image.getImageWidth() * image.getImageHeight()];
        for (int i = 0; i < colors.length; i++) {
            // & 0xFF undoes Java's signed byte, so 200 stays 200 rather than -56.
            int v = pixels[i] & 0xFF;
            colors[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        return Bitmap.createBitmap(colors, image.getImageWidth(), image.getImageHeight(), Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        Message msg = new Message();
        // Bitmaps go as previews (what=8); everything else, the status numbers, goes as text
        // (what=9).
        msg.what = values[0] instanceof Bitmap ? 8 : 9;
        msg.obj = values[0] instanceof Bitmap ? values[0] : String.valueOf(values[0]);
        regsdk.sendMessage(msg);
    }

    @Override
    protected void onPostExecute(IddkResult result) {
        // stopCapture runs first, on every outcome, before the result is checked.
        activity.stopCapture();
        // An empty resultList counts as a failure even with code 0, for example after status 5;
        // the text is then "ERROR:-000 " followed by IrisUtils' message for that result.
        if (result.getValue() != 0 || activity.resultList.isEmpty()) {
            Message msg = new Message();
            msg.what = 10;
            // %03d pads the code to three digits, so code 7 reads "ERROR:-007".
            msg.obj = String.format(Locale.US, "ERROR:-%03d %s", result.getValue(), IrisUtils.getErrorMessage(result));
            regsdk.sendMessage(msg);
            return;
        }
        // Counts finished eyes; only when the count reaches eyeCount does the whole list go out,
        // and until then the templates wait in resultList for the next task.
        activity.capturedCount++;
        // Without a service handler the finished result is not sent anywhere.
        if (activity.capturedCount >= activity.eyeCount && Iris_Device_Service.serviceHandler != null) {
            CaptureResult captured = new CaptureResult();
            // The title carries the result code, which is always "0" on this path.
            captured.setTitle(String.valueOf(result.getValue()));
            captured.setTemplates(activity.resultList);
            captured.setCount(activity.resultList.size());
            captured.setFinished(true);
            Message msg = new Message();
            msg.what = 201;
            msg.obj = captured;
            Iris_Device_Service.serviceHandler.sendMessage(msg);
        }
    }
}
