package start;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalverix.iris_RD.Iris_Device_Service;
import com.dalverix.iris_RD.MainActivity;
import com.dalverix.iris_RD.R;
import com.evbefen.iddk.android.HIRICAMM;
import com.evbefen.iddk.android.Iddk2000Apis;
import com.evbefen.iddk.android.IddkCaptureMode;
import com.evbefen.iddk.android.IddkCaptureOperationMode;
import com.evbefen.iddk.android.IddkCaptureStatus;
import com.evbefen.iddk.android.IddkDataBuffer;
import com.evbefen.iddk.android.IddkDeviceInfo;
import com.evbefen.iddk.android.IddkEyeSubType;
import com.evbefen.iddk.android.IddkQualityMode;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.camera.IrisCamera;
import standin.camera.ShadowCameraConnection;

/**
 * Start runner: Robolectric plays Android's part. It creates the Application (regsdk), attaches
 * the iris camera stand-in, starts MainActivity with the launcher intent and Iris_Device_Service as
 * the activity starts it, and prints what the screen shows and what the service did, or what
 * stopped them. A second run shows one SDK session against the camera stand-in.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCameraConnection.class)
public class StartApp {

    @Test
    public void app() {
        IrisCamera.attach();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        try {
            controller.setup();
            System.out.println("screen: started");
        } catch (Throwable stop) {
            System.out.println("screen: stopped by " + describe(stop));
        }
        MainActivity activity = controller.get();
        TextView message = activity.findViewById(R.id.message);
        System.out.println("screen: message = '" + (message == null ? null : message.getText()) + "'");
        for (int id : new int[] {R.id.buttoncapture, R.id.buttonRegister, R.id.buttonAbort}) {
            Button button = activity.findViewById(id);
            if (button != null) {
                System.out.println("screen: button '" + button.getText() + "' "
                        + (button.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", "
                        + (button.isEnabled() ? "enabled" : "disabled"));
            }
        }
        try {
            Robolectric.buildService(Iris_Device_Service.class, new Intent(activity, Iris_Device_Service.class))
                    .create().startCommand(0, 1);
            System.out.println("service: started");
        } catch (Throwable stop) {
            System.out.println("service: stopped by " + describe(stop));
        }
        System.out.println("service: running = " + Iris_Device_Service.serviceRunning
                + ", handler = " + (Iris_Device_Service.serviceHandler != null));
    }

    @Test
    public void sdkSession() throws Exception {
        IrisCamera.attach(IrisCamera.MONOCULAR, "IRD2019A0042", 160, 120);
        Iddk2000Apis apis = Iddk2000Apis.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<String> devices = new ArrayList<String>();
        System.out.println("sdk: scanDevices -> " + apis.scanDevices(devices).getValue() + " " + devices);
        HIRICAMM handle = new HIRICAMM();
        System.out.println("sdk: openDevice -> " + apis.openDevice(devices.get(0), handle).getValue());
        IddkDeviceInfo info = new IddkDeviceInfo();
        System.out.println("sdk: getDeviceInfo -> " + apis.getDeviceInfo(handle, info).getValue()
                + " " + info.getProductName() + ", serial " + info.getSerialNumber().trim());
        System.out.println("sdk: initCamera -> " + apis.initCamera(handle, null, null).getValue());
        System.out.println("sdk: startCapture -> " + apis.startCapture(handle, new IddkCaptureMode(1), 3,
                new IddkQualityMode(1), new IddkCaptureOperationMode(1), new IddkEyeSubType(0), false, null).getValue());
        IddkCaptureStatus status = new IddkCaptureStatus();
        while (status.getValue() != 3) {
            apis.getCaptureStatus(handle, status);
            System.out.println("sdk: capture status " + status.getValue());
        }
        IddkDataBuffer template = new IddkDataBuffer();
        System.out.println("sdk: getResultTemplate -> " + apis.getResultTemplate(handle, template).getValue()
                + ", " + template.getData().length + " bytes");
        System.out.println("sdk: closeDevice -> " + apis.closeDevice(handle).getValue());
    }

    private static String describe(Throwable stop) {
        StackTraceElement at = stop.getStackTrace().length > 0 ? stop.getStackTrace()[0] : null;
        for (StackTraceElement element : stop.getStackTrace()) {
            if (element.getClassName().startsWith("com.dalverix")) {
                at = element;
                break;
            }
        }
        return stop + (at == null ? "" : " at " + at);
    }
}
