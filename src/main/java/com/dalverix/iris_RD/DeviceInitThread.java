/*
 * Runs once, on its own thread, to fill the service's usbManager, permissionIntent and usbReceiver
 * fields and register the receiver with the service. The receiver only forwards each event to
 * Iris_Device_Service.serviceHandler as a message, with the device in obj.
 */
package com.dalverix.iris_RD;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Message;

// Sets up the service's USB side: the manager, the permission intent, and the receiver that turns
// attach and permission broadcasts into a probe (what=4) and a detach into a reset (what=19;
// what=21 when the user refuses the permission).
class DeviceInitThread extends Thread {
    /**
     * A custom action that the permission PendingIntent sends and the filter accepts, so the
     * permission answer comes back to this same receiver.
     */
    static final String ACTION_USB_PERMISSION = "com.dalverix.iris_RD.USB_PERMISSION";
    final Iris_Device_Service service;

    DeviceInitThread(Iris_Device_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.usbManager = (UsbManager) service.getSystemService(Context.USB_SERVICE);
        // The intent carries no device; when the USB system fires it for a permission request, it
        // adds EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED.
        service.permissionIntent = PendingIntent.getBroadcast(service, 0, new Intent(ACTION_USB_PERMISSION), 0);
        service.usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int what;
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                    what = 19;
                } else if (ACTION_USB_PERMISSION.equals(intent.getAction())
                        && !intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    what = 21;
                } else {
                    // Attach events and granted permissions both lead to a probe.
                    what = 4;
                }
                // Events that arrive before the handler exists are dropped, not queued.
                if (Iris_Device_Service.serviceHandler != null) {
                    Message msg = new Message();
                    msg.what = what;
                    // The UsbDevice from the broadcast, or null if the intent carries none.
                    msg.obj = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    Iris_Device_Service.serviceHandler.sendMessage(msg);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registered on the service's context, so it must be unregistered through the same
        // service.
        service.registerReceiver(service.usbReceiver, filter);
    }
}
