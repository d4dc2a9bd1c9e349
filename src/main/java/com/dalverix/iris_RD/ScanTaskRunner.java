package com.dalverix.iris_RD;

class ScanTaskRunner implements Runnable {
   final ScanTask task;

   @Override
   public void run() {
      this.task.scanner.startScan();
   }

   ScanTaskRunner(ScanTask task) {
      this.task = task;
   }
}
