/*
 * When run on whatever thread executes it, calls dispatchCaptureRequest on the scanner of the
 * stored task.
 */
package com.dalverix.iris_RD;

class ScanTaskRunner implements Runnable {
   final ScanTask task;

   @Override
   public void run() {
      this.task.scanner.dispatchCaptureRequest();
   }

   ScanTaskRunner(ScanTask task) {
      this.task = task;
   }
}
