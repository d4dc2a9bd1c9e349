/*
 * Handles the scan button by reading and updating fields of MainActivity. When eyeCount exceeds 1,
 * it resets notificationCounter and sends message 210 through regsdk with the next side label.
 * Otherwise it resets the buttons, starts a fresh result list and starts a capture with a
 * parameter derived from timeoutMs. In both paths the side is sides[capturedCount] when that index
 * exists.
 */
package com.dalverix.iris_RD;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class StartScanClickListener implements View.OnClickListener {
   final MainActivity activity;

   @Override
   public void onClick(View v) {
      if (this.activity.eyeCount > 1) {
         this.activity.notificationCounter = 0;
         Message message = new Message();
         message.what = 210;
         // The bounds check prevents ArrayIndexOutOfBoundsException; when sides is null or every
         // side has been captured, an empty string is sent instead.
         if (this.activity.sides == null || this.activity.capturedCount >= this.activity.sides.length) {
            message.obj = "";
         } else {
            message.obj = this.activity.sides[this.activity.capturedCount];
         }
         regsdk.sendMessage(message);
      } else {
         // Fallback side from a helper call, replaced below when sides has an entry at
         // capturedCount.
         String side = org.apache.xml.security.signature.n.k_11("");
         if (this.activity.sides != null && this.activity.capturedCount < this.activity.sides.length) {
            side = this.activity.sides[this.activity.capturedCount];
         }

         this.activity.resetButtons();
         this.activity.resultList = new ArrayList<>();
         // Capture parameter derived from the configured timeout; 0 selects the short default
         int captureParameter;
         if (this.activity.timeoutMs == 0) {
            captureParameter = 300;
         } else if (this.activity.timeoutMs >= 5000 && this.activity.timeoutMs <= 30000) {
            // Integer division maps the allowed range onto 100 to 600. For example, 10000 ms gives
            // 200 and 5050 ms gives 101. Values outside 5000 to 30000, such as 3000, 60000 or a
            // negative number, fall through to 15000.
            captureParameter = this.activity.timeoutMs / 50;
         } else {
            captureParameter = 15000;
         }
         this.activity.startCapture(true, side, captureParameter);
      }

   }

   StartScanClickListener(MainActivity activity) {
      this.activity = activity;
   }
}
