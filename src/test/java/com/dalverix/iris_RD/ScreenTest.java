/*
 * Robolectric tests that drive the app's screens, its rating prompt and its device service by
 * calling their methods and handlers directly, then checking preferences, dialogs, result intents
 * and timer state. The screen tests share launched(), which returns a MainActivity whose create
 * step ended in an exception; the activity is still usable because its fields and poll timer were
 * set up before that point. regsdk's handler and ready flag and Iris_Device_Service.serviceHandler
 * are static, so tests set them as needed and tearDown resets them after each test.
 */
package com.dalverix.iris_RD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.IrisCamera;
import standin.camera.ShadowCameraConnection;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCameraConnection.class)
public class ScreenTest {

    /** The screen as the launcher starts it; its onCreate stops at isNetworkConnected (hidden string). */
    static MainActivity launchedScreen() {
        // Same half-created activity as launched(), for tests that never need the controller's
        // later lifecycle steps.
        return launched().get();
    }

    /**
     * The controller is returned even when create throws, so a caller can still move the activity
     * to destroy and check the timer it started.
     */
    private static ActivityController<MainActivity> launched() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        try {
            controller.create();
        } catch (RuntimeException expected) {
            // NullPointerException from isNetworkConnected (getSystemService("") is null), after
            // the poll timer has started
        }
        return controller;
    }

    /**
     * Resetting the statics matters because Robolectric runs every test in one JVM: a Recorder
     * left as the regsdk handler would receive messages sent during the next test.
     */
    @After
    public void tearDown() {
        regsdk.setHandler(null);
        regsdk.setReady(false);
        Iris_Device_Service.serviceHandler = null;
    }

    @Test
    public void ratingPromptCountsTheFirstLaunchAndStopsOnALaterOne() {
        // A plain Activity serves as the Context, so the prompt runs without MainActivity's
        // onCreate and its exception.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        regsdk.setReady(true);
        // Taken before the call, so the first-launch time that the prompt stores can only be equal
        // to or later than this value.
        long before = System.currentTimeMillis();
        RatingPrompt.showRatingPromptIfDue(context);
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // the hidden keys are all "": the launch count and the first-launch date share one entry
        assertTrue(prefs.getLong("", 0) >= before);
        // The first launch only records state and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        try {
            RatingPrompt.showRatingPromptIfDue(context);
            fail("a later launch read the stored date as the done flag without failing");
        } catch (ClassCastException expected) {
            // RatingPrompt.java:22 reads that Long entry with getBoolean
        }
    }

    @Test
    public void settingsScreenListsThePreferences() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("integrity", 2).commit();
        // setup runs create, start and resume, so the preference screen is filled before it is
        // read.
        setting screen = Robolectric.buildActivity(setting.class).setup().get();
        // The single stored default preference yields one entry, titled with its key, whose
        // summary is the int 2 turned into the string "2".
        assertEquals(1, screen.getPreferenceScreen().getPreferenceCount());
        assertEquals("integrity", screen.getPreferenceScreen().getPreference(0).getTitle());
        assertEquals("2", screen.getPreferenceScreen().getPreference(0).getSummary());
    }

    @Test
    public void destroyedScreenStopsPolling() {
        ActivityController<MainActivity> controller = launched();
        // destroy must cancel uiTimer; java.util.Timer refuses schedule on a cancelled timer with
        // IllegalStateException, which is the only way the test sees the cancel.
        controller.destroy();
        try {
            controller.get().uiTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the poll timer still runs after destroy");
        } catch (IllegalStateException expected) {
            // Timer already cancelled
        }
    }

    @Test
    public void deviceInfoBundleBecomesTheCallersResult() {
        MainActivity activity = launchedScreen();
        Bundle info = new Bundle();
        info.putString("", "<DeviceInfo/>");
        Message msg = new Message();
        // what 3 carries a Bundle: the handler copies its string into the result intent under the
        // same key, sets RESULT_OK and finishes the activity.
        msg.what = 3;
        msg.obj = info;
        new MessageHandler(activity).handleMessage(msg);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("<DeviceInfo/>", shadowOf(activity).getResultIntent().getStringExtra(""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorIsCutIntoTheCallersResult() {
        MainActivity activity = launchedScreen();
        regsdk.setReady(false);
        Message msg = new Message();
        // what 10 carries an error string; the result extra drops the 7 characters of "ERROR:-",
        // so "ERROR:-008 device lost" becomes "008 device lost", while messageView shows the full
        // text.
        msg.what = 10;
        msg.obj = "ERROR:-008 device lost";
        new MessageHandler(activity).handleMessage(msg);
        assertEquals("008 device lost", shadowOf(activity).getResultIntent().getStringExtra(""));
        assertEquals("ERROR:-008 device lost", activity.messageView.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceAnswersDeviceRequestWithAStatusBundle() {
        // A camera is attached before the service is created, so the service starts with a device
        // present.
        IrisCamera.attach();
        Iris_Device_Service service = Robolectric.buildService(Iris_Device_Service.class).create().get();
        // Recorder takes the place of the screen's handler and keeps the messages the service
        // sends; first(3) returns the first one whose what is 3.
        Recorder screen = new Recorder();
        regsdk.setHandler(screen);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = "";
        // The handler is called directly on the test thread with what 1, so its answer is already
        // in the Recorder when the next line runs.
        new DeviceMessageHandler(new LooperThread(service)).handleMessage(msg);
        // probeDevice stops at getSystemService("") (hidden string), so the answer is the no-device bundle
        Message answer = screen.first(3);
        assertNotNull(answer);
        assertTrue(answer.obj instanceof Bundle);
    }
}
