package com.dalverix.iris_RD;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class StartScanClickListener implements View.OnClickListener {
   final MainActivity activity;

   @Override
   public void onClick(View v) {
      if (this.activity.attemptCount > 1) {
         this.activity.notificationCounter = 0;
         Message message = new Message();
         message.what = 210;
         if (this.activity.allowedValues == null || this.activity.retryCount >= this.activity.allowedValues.length) {
            message.obj = "";
         } else {
            message.obj = this.activity.allowedValues[this.activity.retryCount];
         }
         regsdk.sendMessage(message);
      } else {
         String resultBiTypeName = org.apache.xml.security.signature.n.k_11("");
         if (this.activity.allowedValues != null && this.activity.retryCount < this.activity.allowedValues.length) {
            resultBiTypeName = this.activity.allowedValues[this.activity.retryCount];
         }

         this.activity.resetButtons();
         this.activity.resultList = new ArrayList<>();
         // Capture timeout derived from the configured value; 0 selects the short default
         int captureTimeout;
         if (this.activity.timeoutMs == 0) {
            captureTimeout = 300;
         } else if (this.activity.timeoutMs >= 5000 && this.activity.timeoutMs <= 30000) {
            captureTimeout = this.activity.timeoutMs / 50;
         } else {
            captureTimeout = 15000;
         }
         this.activity.startCapture(true, resultBiTypeName, captureTimeout);
      }

   }

   StartScanClickListener(MainActivity activity) {
      this.activity = activity;
   }
}
