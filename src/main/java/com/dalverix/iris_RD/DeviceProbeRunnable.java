/*
 * A self-rescheduling loop on service.mainHandler; once posted, it runs every five seconds until
 * it is removed from that handler.
 */
package com.dalverix.iris_RD;

import android.os.Message;

// The service's status poller: while no device is open it asks the service's handler to probe for
// one (what=4), then posts itself again five seconds later.
class DeviceProbeRunnable implements Runnable {
    final Iris_Device_Service service;

    DeviceProbeRunnable(Iris_Device_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (Iris_Device_Service.serviceHandler != null && !Iris_Device_Service.currentStatus.isActive()) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = "";
            Iris_Device_Service.serviceHandler.sendMessage(msg);
        }
        // Reposts even when no probe was sent, so the loop keeps going while a device is open.
        service.mainHandler.postDelayed(this, 5000);
    }
}
