/*
 * Runs the iris capture screen and answers requests from other apps. onCreate reads the launching
 * intent's action to pick a mode. With no action, or an action without a given substring, regsdk
 * is marked ready and the full screen is shown. Otherwise the window becomes a small dialog, or
 * shrinks to 2x2 pixels, and the request is sent on to Iris_Device_Service. In that caller mode,
 * parseResponse loads options from the request XML into fields, and dispatchCaptureRequest checks
 * them: it either posts the XML to the service handler (what=2) or rejects it through regsdk
 * (what=10). Capture runs through startCapture and stopCapture, which guard the camera with
 * cameraInitialized, captureRunning and the busy flag in regsdk.
 */
package com.dalverix.iris_RD;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbefen.iddk.android.IddkDataBuffer;
import com.evbefen.iddk.android.IddkDeviceConfig;
import com.evbefen.iddk.android.IddkInteger;
import com.evbefen.iddk.android.IddkResult;

import in.gov.valberio.auth.device.helper.Gender;
import in.gov.valberio.auth.device.helper.MatchingStrategy;

import java.io.StringReader;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared by every instance of this activity because it is static. Its status value is set to 0
     * when a capture restarts and to 5 when a capture in caller mode is abandoned. Its device id
     * gates re-registration in onOptionsItemSelected.
     */
    static CaptureState captureState= new CaptureState();
/**
 * Created in onCreate and handed to each CaptureTask, so startCapture depends on onCreate having
 * finished its view setup.
 */
IddkResult lastResult=null;
AlertDialog alertDialog;




/**
 * Set only after initCamera returns 0, so the camera is initialised at most once per session.
 * handleDeviceResult clears it on any failure, and stopCapture clears it after a successful
 * deinitCamera.
 */
private boolean cameraInitialized=false;
/**
 * Set after a CaptureTask starts. stopCapture calls the SDK stopCapture only while this is set,
 * and startCapture starts no second task while it is set.
 */
private boolean captureRunning=false;

private CaptureTask captureTask;

Button abortButton;

IddkDataBuffer dataBuffer=new IddkDataBuffer();

/**
 * pollTimer runs ScanTask every 200 ms when the service handler does not exist yet; uiTimer runs
 * pollTask every 1000 ms once setup is done.
 */
Timer pollTimer,uiTimer;

TimerTask pollTask,probeTask;
       Button registerButton;

/**
 * Filled by parseResponse; a missing, empty or zero attribute gives 0, and any value above 0 makes
 * dispatchCaptureRequest reject the request.
 */
private int exposureLevel;
/**
 * Values 0 to 2 pass dispatchCaptureRequest; 3 or more are rejected. parseResponse also needs it
 * non-zero unless an embedded auth block was found.
 */
int eyeCount;
/**
 * Must be non-empty both for parseResponse to return true and for dispatchCaptureRequest to
 * forward the request.
 */
private String deviceSerial;
/**
 * Becomes -1 when its attribute is absent, which makes parseResponse return false;
 * dispatchCaptureRequest then accepts only 0 or 1.
 */
private int errorCode;
private String responseCode;
/**
 * Defaults to 5000 when the attribute is missing or empty; dispatchCaptureRequest accepts 1000 to
 * 120000 inclusive, so 500 or 120001 is rejected.
 */
int timeoutMs=0;
/**
 * Any value above 0 makes dispatchCaptureRequest reject the request.
 */
private int errorCount;
/**
 * Any value above 0 makes dispatchCaptureRequest reject the request, and this is checked before
 * errorCount.
 */
private int qualityLevel;
/**
 * Only 0 and 1 pass dispatchCaptureRequest; any other value leads to a what=10 reply.
 */
private int modeFlag;
/**
 * The split pieces of one list attribute, or null when it is absent or empty. Each piece must
 * match one of three allowed values, or the request is rejected.
 */
String[] sides;
byte[] dataBytes;
int capturedCount;
Button captureButton;

 TextView messageView;

    ImageView irisImageView;

    Context appContext;



    /**
     * Filled with fixed modes by configureDevice before each capture task starts.
     */
    CaptureSettings captureSettings=null;



  boolean busy=false;

   int captureParameter=0;
boolean finishing=false;

  /**
   * Picks the floating window size in caller mode. True gives a 65% height at y=0, false gives 45%
   * at y=40. Both use 40% of the screen width.
   */
  private boolean dialogMode= false;



  String pendingText ="";
int actionRequest=0;
    /**
     * Set when the embedded auth block fails to parse. parseResponse still returns its normal
     * result, so dispatchCaptureRequest checks this flag on its own.
     */
    private boolean parseError=false;
   
    int attemptIndex=0;
   
int notificationCounter=0;
    /**
     * Set when onCreate has already called finish(). This skips the view setup and keeps onStart
     * from attaching another listener.
     */
    private boolean finishedEarly=false;
 /**
  * Set true at the end of onCreate setup and false in onStop. onStart reattaches the handler only
  * when this is false, that is, after the activity has been stopped.
  */
 private boolean activityVisible=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because setTheme and setRequestedOrientation must come before
        // the window content is created to take effect.
        try {
            if (getIntent().getAction()!=null) {
                // Each launch with an action adds to the reference count in regsdk; onDestroy
                // removes it and stops capture only when the count reaches 0 while busy.
                regsdk.incrementRefCount();
                // Ready mode, meaning the full interactive screen, is chosen only when the action
                // lacks this substring; later code branches on regsdk.isReady() throughout.
                regsdk.setReady(!getIntent().getAction().contains(org.apache.xml.j.b.c.k("")));
                if (getIntent().getAction().contains(org.apache.xml.z.e.k(""))) {
                    // The dialog-themed launch locks orientation to the current one. Landscape
                    // gets the taller 65% window through dialogMode, and portrait gets the 45%
                    // one.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        dialogMode = true;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        dialogMode = false;
                    }
                    setTheme(R.style.MyDialog);
                } else {
                    dialogMode = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                }
            } else {

                // A launch without an action, such as from the launcher, always opens the full
                // screen.
                regsdk.setReady(true);
              dialogMode = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }catch(Exception exfile){
            // Any failure while reading the intent falls back to ready mode, so the normal screen
            // is shown rather than a caller dialog.
            regsdk.setReady(true);
            exfile.printStackTrace();
        }

        super.onCreate( savedInstanceState);




        setContentView(R.layout.activity_main);
         Intent intentx =getIntent();
       appContext=getApplicationContext();
        try {
            // An action that exactly matches this value finishes the activity. finish() does not
            // return early, so the rest of onCreate still runs, and finishedEarly stays false
            // here.
            if(intentx!=null && intentx.getAction()!=null && intentx.getAction().equals(org.apache.xml.j.b.c.k(""))) {
                finish();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            String msgex = String.valueOf(ex);
            System.out.println(org.apache.xml.z.e.k("") + msgex);
        }

        // In caller mode the window is resized. Requests matching the substring get a floating
        // box; any other action gets a 2x2 pixel window with no dimming, which is almost
        // invisible. On a 1920 by 1080 screen with dialogMode, the box is 1248 px tall and 432 px
        // wide.
        if (!regsdk.isReady()) {
            if (getIntent().getAction().contains(org.apache.xml.j.b.c.k(""))) {
                if (dialogMode){
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.dimAmount = .30f;
                    params.x = 20;
                    params.height =(int)(getResources().getDisplayMetrics().heightPixels * .65f);
                    params.width =(int)(getResources().getDisplayMetrics().widthPixels * .4f);
                    params.y = 0;
                    params.setTitle(""); 
                    getWindow().setAttributes(params);

                } else{
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.dimAmount = .30f;
                    params.x = 20;
                    params.height =(int)(getResources().getDisplayMetrics().heightPixels * .45f);
                    params.width =(int)(getResources().getDisplayMetrics().widthPixels * .4f);
                    params.y = 40;
                    params.setTitle(""); 
                    getWindow().setAttributes(params);

                }

            }else{
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.dimAmount = .0f;
                params.x = 20;
                // A 2 by 2 pixel window keeps the activity alive for replies while showing nearly
                // nothing.
                params.height =  2;
                params.width =  2;
                params.y = 40;
                params.setTitle("");
                getWindow().setAttributes(params);
            }
        }
        boolean serviceRunning=false;
        try {

     // The service is started when the system list does not include it, or when the list includes
     // it but its own static serviceRunning flag is false.
     serviceRunning= isServiceRunning(Iris_Device_Service.class);

            if (serviceRunning){
             if (!Iris_Device_Service.serviceRunning){
                startService(new Intent(this, Iris_Device_Service.class));

            }
            }else {
                startService(new Intent(this, Iris_Device_Service.class));

            }

        }catch (Exception exception){
            exception.printStackTrace();
        }
        // This action finishes the activity and sets finishedEarly, so no views are looked up or
        // listeners set below.
        if(intentx!=null && intentx.getAction()!=null && intentx.getAction().equals(org.apache.xml.z.e.k(""))) {
            this.finishedEarly = true;

            finish();

        }

        // For caller actions, the remainder left after stripping a prefix picks one of two request
        // kinds. While regsdk is busy, either kind is answered at once with a result intent and
        // the activity finishes.
        if(getIntent().getAction()!=null) {
      if ( getIntent().getAction().contains(org.apache.xml.j.b.c.k(""))) {
            String act =
                    getIntent().getAction().replace(
                            org.apache.xml.z.e.k(""), "");
             
            if (act.equals(org.apache.xml.j.b.c.k(""))) {
                    
                    if (regsdk.isBusy()) {
                        String error = org.apache.xml.j.b.c.k("");

                        String dstr = org.apache.xml.z.e.k("");
                        Intent intret1 = new Intent();
                        intret1.putExtra(org.apache.xml.j.b.c.k(""), error);
                        intret1.putExtra(org.apache.xml.z.e.k(""), dstr);
                        // When this activity is embedded in a parent, the result must be set on
                        // the parent or the caller will not receive it.
                        if (getParent() == null) {
                            setResult(Activity.RESULT_OK, intret1);
                        } else {
                            getParent().setResult(Activity.RESULT_OK, intret1);
                        }
                        finishedEarly = true;
                        finish();
                    }
            } else if (act.equals(org.apache.xml.z.e.k(""))) {
                    
                    if (regsdk.isBusy()) {

                        String dstr = org.apache.xml.j.b.c.k("");
                        Intent intret1 = new Intent();
                        intret1.putExtra(org.apache.xml.z.e.k(""), dstr);
                        if (getParent() == null) {
                            setResult(Activity.RESULT_OK, intret1);
                        } else {
                            getParent().setResult(Activity.RESULT_OK, intret1);
                        }
                        finishedEarly = true;
                        finish();
                    }
            }

        }
    }
        
        // The whole view setup is skipped for instances that already decided to finish, so the
        // view fields stay null in that case.
        if (!finishedEarly) {
            RatingPrompt.showRatingPromptIfDue(this);




            irisImageView = findViewById(R.id.i1);
            messageView = findViewById(R.id.message);
            captureButton = findViewById(R.id.buttoncapture);
            registerButton = findViewById(R.id.buttonRegister);
            abortButton = findViewById(R.id.buttonAbort);

            irisImageView.setImageBitmap(null);


            // lastResult and captureSettings must exist before any startCapture call, because the
            // capture path uses both without null checks.
            lastResult = new IddkResult();
            captureSettings = new CaptureSettings();
            // resetButtons shows the abort button, but showStatusMessage right after hides all
            // three buttons, so the screen starts with only the message text.
            resetButtons();


            messageView.setText("");
            showStatusMessage(org.apache.xml.j.b.c.k(""));

            try {
                if (!regsdk.isReady()) {
                    registerButton.setVisibility(View.INVISIBLE);
                }
                 
                 
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // In caller mode the register button and the branding views are hidden, leaving
                // only the capture-related controls.
                if (!regsdk.isReady()) {
                    registerButton.setVisibility(View.INVISIBLE);
                    findViewById(R.id.imageViewlogo).setVisibility(View.INVISIBLE);
                    findViewById(R.id.textView2).setVisibility(View.INVISIBLE);
                    findViewById(R.id.textView).setVisibility(View.INVISIBLE);
                    findViewById(R.id.textView3).setVisibility(View.INVISIBLE);
                    findViewById(R.id.textView4).setVisibility(View.INVISIBLE);


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            // The handler is registered before any request is dispatched, so replies sent through
            // regsdk find a handler bound to this activity.
            attachDeviceListener();
            activityVisible=true;
            captureButton.setOnClickListener(new StartScanClickListener(this));
            
            registerButton.setOnClickListener(new RegisterClickListener(this));
            abortButton.setOnClickListener(new StopCaptureListener(this));
            // In caller mode the request goes to the service at once if its handler exists;
            // otherwise pollTimer starts ScanTask every 200 ms. Abort and message views stay
            // visible only for actions containing this substring.
            if (!regsdk.isReady()) {
                  if (!getIntent().getAction().contains(org.apache.xml.z.e.k(""))) {
                      abortButton.setVisibility(View.INVISIBLE);
                      messageView.setVisibility(View.INVISIBLE);
                  }

                if (Iris_Device_Service.serviceHandler != null) {
                    dispatchCaptureRequest();
                } else {
                    startPollTimer();
                }
            }
            
            // pollTask is scheduled here on a new timer. onResume schedules the same task again,
            // and that attempt fails with IllegalStateException, which is caught there.
            uiTimer = new Timer();
            initPollTask();
            uiTimer.schedule(pollTask, 1000, 1000);

            // A service that was already running is sent what=99 so it can react to this new
            // activity instance.
            if (Iris_Device_Service.serviceHandler!=null && serviceRunning){
                Message msp=new Message();
                msp.what=99;
                msp.obj= "";
                Iris_Device_Service.serviceHandler.sendMessage(msp);
            }
            boolean netcondition = isNetworkConnected();

            if(!netcondition){
                // With no active network, the network notice replaces the status text shown above.
                messageView.setText(org.apache.xml.j.b.c.k(""));
            }
        }
    }

    /**
     * Wraps this activity in a new MessageHandler and sets it as the handler in regsdk. It is
     * called from onCreate and again from onStart after the activity was stopped.
     */
    private void attachDeviceListener() {
        MessageHandler messageHandler =new MessageHandler(this);

        regsdk.setHandler(messageHandler);
    }


// Reads the request options from the caller's XML; returns false when they are unusable.
private boolean parseResponse(String xmlData){
    try{
        // Cleared on each call so an earlier parse failure of the embedded block cannot reject a
        // later request.
        parseError=false;
        boolean b = false;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        DocumentBuilder builder = null;
        Document doc=null;

        try {
            builder = factory.newDocumentBuilder();
            // The whole request string is parsed as XML, and any parse failure makes the method
            // return false.
            doc = builder.parse(new InputSource(new StringReader(xmlData)));
            if (doc==null)
            {
                return false;
            }
             
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }

        NodeList nl = doc.getElementsByTagName(org.apache.xml.z.e.k(""));
        // Only the first element with this tag is read. If there is none, ee is null and the next
        // call throws, which the outer catch turns into false.
        Element ee = (Element) nl.item(0);
                // Each numeric option follows the same rule: present and non-empty gives
                // Integer.parseInt, otherwise 0. A non-numeric value throws, and the outer catch
                // returns false with the fields read so far left set.
                if (ee.hasAttribute(org.apache.xml.j.b.c.k(""))) {
                    if (ee.getAttribute(org.apache.xml.z.e.k("")) !=null) {
                        if (!ee.getAttribute(org.apache.xml.j.b.c.k("")).equals("")) {

                            qualityLevel = Integer.parseInt(ee.getAttribute(org.apache.xml.z.e.k("")));
                        } else {
                            qualityLevel = 0;
                        }
                    } else {
                        qualityLevel = 0;
                    }
                } else {

                        qualityLevel=0;

                }
            if (ee.hasAttribute(org.apache.xml.j.b.c.k("")) ){
                if (ee.getAttribute(org.apache.xml.z.e.k(""))  !=null) {

                    if (!ee.getAttribute(org.apache.xml.j.b.c.k("")).equals("") ) {

                        modeFlag = Integer.parseInt(ee.getAttribute(org.apache.xml.z.e.k("")));
                    } else {
                        modeFlag = 0;
                    }
                } else {
                    modeFlag =0;
                }
            }else{  modeFlag =0;}

            if (ee.hasAttribute(org.apache.xml.j.b.c.k(""))) {
                if (ee.getAttribute(org.apache.xml.z.e.k("")) !=null) {
                    if (!ee.getAttribute(org.apache.xml.j.b.c.k("")).equals("")) {

                        exposureLevel = Integer.parseInt(ee.getAttribute(org.apache.xml.z.e.k("")));
                    } else {
                        exposureLevel = 0;
                    }
                }else{exposureLevel = 0;}
            }else{ exposureLevel = 0;}

            if (ee.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                if (ee.getAttribute(org.apache.xml.z.e.k("")) !=null) {
                    if (!ee.getAttribute(org.apache.xml.j.b.c.k("")).equals("")) {

                        eyeCount = Integer.parseInt(ee.getAttribute(org.apache.xml.z.e.k("")));
                    } else {
                        eyeCount = 0;
                    }
                } else {
                    eyeCount =0;
                }
            }else{  eyeCount =0;}


            if (ee.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                if (ee.getAttribute(org.apache.xml.z.e.k("")) !=null) {
                    if (!ee.getAttribute(org.apache.xml.j.b.c.k("")).equals("")) {

                        errorCount = Integer.parseInt(ee.getAttribute(org.apache.xml.z.e.k("")));
                    } else {
                        errorCount = 0;
                    }
                }else{errorCount = 0;}
            }else{errorCount = 0;}


            if (ee.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                if (ee.getAttribute(org.apache.xml.z.e.k("")) !=null) {
                    if (!ee.getAttribute(org.apache.xml.j.b.c.k("")).equals("")) {

                        responseCode = ee.getAttribute(org.apache.xml.z.e.k(""));
                    } else {
                        responseCode = "";
                    }
                }else{responseCode="";}

            }else{ responseCode="";}



        // Unlike the other options, this one gives -1 when the attribute is absent, which alone
        // makes the final check fail.
        if (ee.hasAttribute("") ) {
            if (ee.getAttribute("") !=null) {
                if (!ee.getAttribute("").equals("")) {

                    errorCode = Integer.parseInt(ee.getAttribute(""));
                } else {
                    errorCode = 0;
                }
            }else{errorCode = 0;}

        }else{errorCode=  -1;}



        if (ee.hasAttribute(org.apache.xml.j.b.c.k(""))     ) {
            if (ee.getAttribute(org.apache.xml.z.e.k(""))  !=null) {
                if (!ee.getAttribute(org.apache.xml.j.b.c.k("")).equals("")) {

                    deviceSerial = ee.getAttribute(org.apache.xml.z.e.k(""));
                    // One particular serial value is treated as empty, so the request fails the
                    // serial check.
                    if (deviceSerial .equals(org.apache.xml.j.b.c.k(""))){
                        deviceSerial ="";
                    }
                } else {
                    deviceSerial = "";
                }
            }else{deviceSerial = "";}
        }else{ deviceSerial = "";}

        // When the attribute is missing or empty, timeoutMs falls back to 5000, which lies inside
        // the 1000 to 120000 range that dispatchCaptureRequest accepts.
        if (ee.hasAttribute(org.apache.xml.z.e.k(""))) {
            if (ee.getAttribute(org.apache.xml.j.b.c.k(""))  !=null) {
                if (!ee.getAttribute(org.apache.xml.z.e.k("")).equals("")) {
                    timeoutMs = Integer.parseInt(ee.getAttribute(org.apache.xml.j.b.c.k("")));
                } else{timeoutMs = 5000;}
            }else{ timeoutMs = 5000;}
        }else{ timeoutMs = 5000;}

        if (ee.hasAttribute(org.apache.xml.z.e.k("")) ) {
            if (ee.getAttribute(org.apache.xml.j.b.c.k("")) !=null) {
                String mm =ee.getAttribute(org.apache.xml.z.e.k(""));
                if(mm!=null && !mm.equals("")) {
                    // The attribute is split on a separator into sides. An empty or absent
                    // attribute leaves sides null, and then dispatchCaptureRequest skips the side
                    // check.
                    sides = mm.split(org.apache.xml.j.b.c.k(""));
                }else {    sides = null;}
            }else {    sides = null;}
        }else { sides = null;}




        String Authxml="";
        // The start and end tags must both appear after index 0. The block runs from the first
        // start tag to 7 characters past the last end tag: with start at 10 and end at 50, it is
        // substring(10, 57). Its parsed result is not kept; only a thrown exception counts, by
        // setting parseError.
        if(xmlData.indexOf(org.apache.xml.z.e.k(""))>0 && xmlData.indexOf(org.apache.xml.j.b.c.k(""))>0){
            Authxml=xmlData.substring(xmlData.indexOf(org.apache.xml.z.e.k("")),xmlData.lastIndexOf(org.apache.xml.j.b.c.k(""))+7);
            try{parseAuthXml(Authxml);
            }catch (Exception ex){parseError=true;}
        }


        // For example errorCode 0, serial "A1" and eyeCount 1 give true. errorCode -1 gives false
        // whatever the other values are, and so does eyeCount 0 when no auth block was found.
        if (errorCode >= 0 && deviceSerial.length() >= 1 && (eyeCount != 0 || Authxml.length() != 0)) {
            b=true;
        }

        return  b;
    }catch (Exception ee){
        return false;}


}



/**
 * Callers check that Iris_Device_Service.serviceHandler is non-null before calling, since both
 * forwarding paths use it directly. Every path that does not forward replies through regsdk:
 * what=3 with an error bundle, or what=10 for every rejection.
 */
final void dispatchCaptureRequest() {

                if (getIntent().getAction() != null && getIntent().getAction().contains(org.apache.xml.z.e.k(""))) {
                     if (regsdk.isBusy()){
                         String errorString = org.apache.xml.j.b.c.k("");

                         Bundle  bx = new Bundle();
                         bx.putString(org.apache.xml.z.e.k(""), errorString);
                         Message ms3 = new Message();
                         ms3.what = 3;
                         ms3.obj = bx;

                         regsdk.sendMessage(ms3);
                     } else {
                         // Before the first request kind is forwarded as what=1, the UI is put in
                         // capturing state with the abort button visible.
                         resetButtons();
                         Message ms = new Message();
                         ms.what = 1;
                         ms.obj = "";
                         Iris_Device_Service.serviceHandler.sendMessage(ms);
                     }
                } else if(getIntent().getAction() != null && getIntent().getAction().contains(org.apache.xml.j.b.c.k(""))){


                     // For the second request kind, a busy SDK is answered with what=10 at once,
                     // before the preferences or the request XML are read.
                     if (regsdk.isBusy()){
                               Message ms1 = new Message();
                                ms1.what = 10;
                                ms1.obj = "";
                             regsdk.sendMessage(ms1);

                     } else {
                         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                         // The stored value defaults to -1 when absent. A value of 0 rejects the
                         // request and shows a toast. Any negative value in ready mode shows a
                         // different toast but lets the request go on.
                         int devLock = prefs.getInt(org.apache.xml.z.e.k(""), -1);
                         if (devLock == 0) {
                             Message ms1 = new Message();
                             ms1.what = 10;
                             ms1.obj = "";
                             regsdk.sendMessage(ms1);
                             postUiMessage(org.apache.xml.j.b.c.k(""));
                         } else {
                             if (devLock < 0 && regsdk.isReady()) {
                                 postUiMessage(org.apache.xml.z.e.k(""));
                             }
                             // The request XML comes from a string extra; a null or blank extra
                             // leads to the what=10 reply at the end of this branch.
                             String auth_string = getIntent().getStringExtra(org.apache.xml.j.b.c.k(""));

                             if (auth_string != null && auth_string.trim().length() != 0) {

                                     Message ms2 = new Message();

                                 if(parseResponse(auth_string)) {
                                     boolean validretry = true;

                                     // Pieces equal to str_1 are skipped, and any other piece must
                                     // equal str_2 or str_3. For instance, a list whose second
                                     // piece matches none of them stops the loop, sends what=10
                                     // and returns before any other check.
                                     if (sides != null) {
                                         String str_1 = org.apache.xml.z.e.k("");
                                         String str_2 = org.apache.xml.j.b.c.k("");
                                         String str_3 = org.apache.xml.z.e.k("");
                                         int index = 0;

                                         while (index < sides.length) {
                                             if (!sides[index].equals(str_1)) {
                                                 if (sides[index].equals(str_2) || sides[index].equals(str_3)) {

                                                 } else {
                                                     validretry = false;
                                                     break;
                                                 }

                                             }
                                             index += 1;
                                         }

                                         if (!validretry) {
                                             ms2.obj = "";
                                              ms2.what = 10;
                                              regsdk.sendMessage(ms2);
                                             return;
                                         }

                                     }
                                     if(parseError){
                                         ms2.obj="";
                                         ms2.what=10;
                                         regsdk.sendMessage(ms2);
                                     }

                                     else if (modeFlag >=0 && modeFlag <=1){


                                    // The checks run in a fixed order: quality, error count, error
                                    // code 0 to 1, serial, timeout, exposure, then eye count. Only
                                    // a request that passes all of them reaches the service; the
                                    // first failure sends what=10.
                                    if(qualityLevel> 0 ){
                                        ms2.obj= "";
                                        ms2.what=10;
                                        regsdk.sendMessage(ms2);

                                    }else if(errorCount>0){
                                        ms2.obj= "";
                                        ms2.what=10;
                                        regsdk.sendMessage(ms2);

                                    }else if(  errorCode >= 0 && errorCode <=1){
                                        if (!deviceSerial.equals("")) {
                                             // For example 5000 passes, while 999 and 120001 go to
                                             // the what=10 branch below.
                                             if(timeoutMs >=1000 && timeoutMs <=120000){
                                               if(exposureLevel >0){
                                                   ms2.obj= "";
                                                   ms2.what=10;
                                                   regsdk.sendMessage(ms2);

                                               }else{
                                                   // Eye counts of 2 or less pass, including 0, which
                                                   // parseResponse allows only when an auth block was
                                                   // embedded.
                                                   if(eyeCount >2){
                                                       ms2.obj= "";
                                                       ms2.what=10;
                                                       regsdk.sendMessage(ms2);

                                                   }else{
                                                       // The capture button is hidden before the service
                                                       // takes over. The service receives the trimmed
                                                       // original XML, not the parsed fields.
                                                       captureButton.setVisibility(View.INVISIBLE);
                                                       ms2.what = 2;
                                                       ms2.obj = auth_string.trim();
                                                       Iris_Device_Service.serviceHandler.sendMessage(ms2);
                                                   }
                                               }
                                              }else{
                                                 ms2.obj= "";
                                                 ms2.what=10;
                                                 regsdk.sendMessage(ms2);
                                             }
                                         }else{
                                             ms2.obj= "";
                                             ms2.what=10;
                                             regsdk.sendMessage(ms2);
                                         }

                                    }else{
                                        ms2.obj= "";
                                        ms2.what=10;
                                        regsdk.sendMessage(ms2);
                                    }

                                }else{
                                         // Reached when modeFlag is outside 0 to 1.
                                         ms2.obj= "";
                                         ms2.what=10;
                                         regsdk.sendMessage(ms2);
                                     }


                                 }else{
                                     // Reached when parseResponse returned false, for example when
                                     // the serial is missing or the XML is malformed.
                                     ms2.what =10;
                                     ms2.obj="";
                                     regsdk.sendMessage(ms2);

                                 }

                             } else {


                                 Message ms2 = new Message();
                                 ms2.what = 10;
                                 ms2.obj = "";
                                 regsdk.sendMessage(ms2);
                             }
                         }
                     }
                    }


    }

    /**
     * Builds an AuthInfo from the embedded auth XML. It reads the first element with a root tag,
     * then up to three optional parts, each from the first matching descendant. Absent attributes
     * become null fields. A missing root element returns null rather than throwing. Any failure is
     * rethrown as a new Exception carrying only the message, so the original exception type and
     * cause are lost.
     */
    private static in.gov.valberio.auth.device.helper.AuthInfo parseAuthXml(String xmlData) throws Exception {
        in.gov.valberio.auth.device.helper.AuthInfo ai=null;
        try{
            ai =new in.gov.valberio.auth.device.helper.AuthInfo();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xmlData)));
            if (doc==null)
            {
                return null;
            }

            NodeList nl = doc.getElementsByTagName(org.apache.xml.z.e.k(""));
            if (nl==null){return null;}

            // item(0) returns null on an empty list, so this null check is what handles a document
            // without the root tag.
            Element ee = (Element) nl.item(0);
            if (ee==null){return null;}
            if (ee.hasAttribute("") ){
                ai.setTxnId(ee.getAttribute(""));
            }else{ai.setTxnId(null);}
            // getElementsByTagName searches all descendants, so the element may be nested deeper
            // than a direct child of the root and still be found.
            NodeList nl2 = ee.getElementsByTagName(org.apache.xml.j.b.c.k(""));
            if (nl2==null){ai.setDemographicData(null);}
            else if (nl2.getLength() <= 0) {    ai.setDemographicData(null);}
            else {
                Element ee1 = (Element) nl2.item(0);
                if (ee1 == null) {ai.setDemographicData(null);
                } else {
                    // Each attribute becomes a field only when present; absent ones are set to
                    // null explicitly rather than left at the object's default.
                    in.gov.valberio.auth.device.helper.DemographicData dd =new in.gov.valberio.auth.device.helper.DemographicData();

                    if (ee1.hasAttribute(org.apache.xml.z.e.k("")) ){
                        dd.setMatchingStrategy(MatchingStrategy.fromValue(ee1.getAttribute(org.apache.xml.j.b.c.k(""))));
                    }else{dd.setMatchingStrategy(null);}


                    if (ee1.hasAttribute(org.apache.xml.z.e.k(""))     ) {
                        dd.setLocalName(ee1.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{dd.setLocalName(null);}

                    if (ee1.hasAttribute("")     ){
                        dd.setDob(ee1.getAttribute(""));
                    }else{dd.setDob(null);}


                    if (ee1.hasAttribute(org.apache.xml.z.e.k(""))     ){
                        dd.setYearOfBirth(ee1.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{dd.setYearOfBirth(null);}


                    if (ee1.hasAttribute(org.apache.xml.z.e.k(""))     ){
                        dd.setPincode(ee1.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{dd.setPincode(null);}


                    if (ee1.hasAttribute(org.apache.xml.z.e.k(""))     ){
                        dd.setGender(Gender.fromValue(ee1.getAttribute(org.apache.xml.j.b.c.k(""))));
                    }else{dd.setGender(null);}


                    if (ee1.hasAttribute(org.apache.xml.z.e.k("")) ){
                        dd.setAddress(ee1.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else dd.setAddress(null);


                    if (ee1.hasAttribute(org.apache.xml.z.e.k(""))     ){
                        dd.setLocalAddress(ee1.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{dd.setLocalAddress(null);}


                    if (ee1.hasAttribute(org.apache.xml.z.e.k("")) ){
                        dd.setName(ee1.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{dd.setName(null);}

                    if (ee1.hasAttribute(org.apache.xml.z.e.k("")) ){
                        dd.setPhone(ee1.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{dd.setPhone(null);}


                    if (ee1.hasAttribute(org.apache.xml.z.e.k(""))     ){
                        dd.setEmail(ee1.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{dd.setEmail(null);}

                    ai.setDemographicData(dd);

                }
            }








            NodeList nl3 = ee.getElementsByTagName(org.apache.xml.z.e.k(""));
            if (nl3==null){ai.setDemographicFields(null);
            } else if (nl3.getLength() <= 0) {    ai.setDemographicFields(null);}

            else {
                Element ee3 = (Element) nl3.item(0);
                if (ee3 == null) {   ai.setDemographicFields(null);
                } else {
                    // Unlike DemographicData above, the gender here is stored as the raw attribute
                    // text, not through Gender.fromValue.
                    in.gov.valberio.auth.device.helper.DemographicFields df =new in.gov.valberio.auth.device.helper.DemographicFields();

                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("") )  ) {
                        df.setMatchingStrategy(MatchingStrategy.fromValue(ee3.getAttribute(org.apache.xml.z.e.k(""))));
                    }else{df.setMatchingStrategy(null);}


                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                        df.setLocalName(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setLocalName(null);}

                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                        df.setAddress(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setAddress(null);}

                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k(""))){
                        df.setPhone(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setPhone(null);}

                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k(""))    ) {
                        df.setPincode(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setPincode(null);}


                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                        df.setDob(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{ df.setDob(null); }

                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                        df.setEmail(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setEmail(null);}

                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("")))  {
                        df.setName(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setName(null);}


                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k(""))  ) {
                        df.setLocalCity(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setLocalCity(null);}


                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                        df.setLandmark(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setLandmark(null);}

                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k(""))   ) {
                        df.setGender(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setGender(null);}


                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                        df.setLocalAddress(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setLocalAddress(null);}


                    if (ee3.hasAttribute(org.apache.xml.j.b.c.k("")) ) {
                        df.setYearOfBirth(ee3.getAttribute(org.apache.xml.z.e.k("")));
                    }else{df.setYearOfBirth(null);}
                    ai.setDemographicFields(df);
                }
            }



            NodeList nl4 = ee.getElementsByTagName(org.apache.xml.j.b.c.k(""));
            if (nl4==null){ai.setOptions(null);
            } else if (nl4.getLength() <= 0) {    ai.setOptions(null);}

            else {
                Element ee4 = (Element) nl4.item(0);
                if (ee4 == null) { ai.setOptions(null);
                } else {
                    // The options element supplies the matching strategy and four text fields; an
                    // absent element leaves the options in AuthInfo null.
                    in.gov.valberio.auth.device.helper.RequestOptions ro =new in.gov.valberio.auth.device.helper.RequestOptions();


                    if (ee4.hasAttribute(org.apache.xml.z.e.k(""))    ) {
                        ro.setMatchingStrategy(MatchingStrategy.fromValue(ee4.getAttribute(org.apache.xml.j.b.c.k(""))));
                    }else{ro.setMatchingStrategy(null);}



                    if (ee4.hasAttribute(org.apache.xml.z.e.k("")) ) {
                        ro.setRef(ee4.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{  ro.setRef(null); }


                    if (ee4.hasAttribute(org.apache.xml.z.e.k("")) ) {
                        ro.setLocale(ee4.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{ro.setLocale(null);}


                    if (ee4.hasAttribute(org.apache.xml.z.e.k("")) ) {
                        ro.setLanguage(ee4.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{ro.setLanguage(null);}


                    if (ee4.hasAttribute(org.apache.xml.z.e.k("")) ) {
                        ro.setUid(ee4.getAttribute(org.apache.xml.j.b.c.k("")));
                    }else{ro.setUid(null);}
                    ai.setOptions(ro);
                }
            }



        }catch (Exception ex){ throw new Exception(ex.getMessage());}
        return ai;
    }
        /**
         * Posts a notification that reopens this activity with a set action.
         * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in its task.
         * Any failure is printed and ignored.
         */
        final void showNotification(String contentText)
    {
      
        try{
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(org.apache.xml.j.b.c.k(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           

             // The same random number serves as the PendingIntent request code and the
             // notification id, so separate calls usually make separate notifications rather than
             // replacing one.
             int notificationId=randomNotificationId();
            // FLAG_ONE_SHOT makes the PendingIntent usable only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,notificationId, intent, PendingIntent.FLAG_ONE_SHOT);



             Uri defaultSoundUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
            .setSmallIcon(getNotificationIcon())
            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.ic_launcher))
            .setContentTitle(org.apache.xml.z.e.k(""))
            .setContentText(contentText)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
            (NotificationManager) getSystemService(org.apache.xml.j.b.c.k(""));

    notificationManager.notify(notificationId, notificationBuilder.build());
        }catch (Exception ex){ex.printStackTrace();}

    }

    /**
     * nextInt(8999) yields 0 to 8998, so the result ranges from 1000 to 9998 inclusive.
     */
    public int randomNotificationId(){
        final int min = 1000;
        final int max = 9998;
        return new Random().nextInt((max - min) + 1) + min;
    }

    private int getNotificationIcon() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return R.mipmap.ic_launcher;
        }
        return R.mipmap.ic_launcher;
    }

    /**
     * Builds a dialog with a full-size text field whose positive button is handled by
     * DialogConfirmListener with that field. It shows the dialog through runOnUiThread, so it can
     * be called from a worker thread.
     */
    final void showInputDialog(){
    try {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(org.apache.xml.z.e.k(""));
        alert.setMessage(org.apache.xml.j.b.c.k(""));
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alert.setView(input);
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.setPositiveButton(org.apache.xml.z.e.k(""),
                new DialogConfirmListener(this, input));

         runOnUiThread(new ShowDialogTask(this,alert));
    }catch (Exception ex){    ex.printStackTrace();}
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(org.apache.xml.z.e.k(""));
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Compares the class name against each running service the system reports, and returns on the
     * first match.
     */
    private boolean isServiceRunning(Class<Iris_Device_Service> serviceClass) {

        ActivityManager manager = (ActivityManager) getSystemService(org.apache.xml.z.e.k(""));

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;

    }

    
    /**
     * Each call makes a new Timer and a new ScanTask, first run after 100 ms, then every 200 ms. A
     * timer from an earlier call is not touched here.
     */
    public void startPollTimer() {

         pollTimer = new Timer();
         probeTask =new ScanTask(this);
        pollTimer.schedule(probeTask,100,200);
    }

    
    
    /**
     * Puts the buttons in capturing state: capture hidden, abort shown, register disabled, image
     * cleared. Views are used directly, so this must run on the main thread. A null view, for
     * example when view setup was skipped, is caught and printed.
     */
    final void resetButtons(){
        try{
            captureButton.setEnabled(false);
            captureButton.setVisibility(View.INVISIBLE);
            abortButton.setVisibility(View.VISIBLE);
            abortButton.setEnabled(true);
            registerButton.setEnabled(false);
            irisImageView.setImageBitmap(null);
            captureButton.invalidate();
            abortButton.invalidate();
            registerButton.invalidate();
            messageView.invalidate();

        }catch (Exception aex){aex.printStackTrace();}
    }


    /**
     * A TimerTask can be scheduled only once, so a new PollTask is needed for each new schedule.
     */
    public void initPollTask() {
        pollTask =new PollTask(this);
    }

    /**
     * Marks the camera uninitialised before reporting, so the next startCapture calls initCamera
     * again. In ready mode a connection failure shows a dialog and disables the buttons. In caller
     * mode it abandons the capture and replies what=10. stopCapture can call back into this method
     * when an SDK call fails.
     */
    private void handleDeviceResult(IddkResult result) {

        cameraInitialized=false;
        // 8, 9 and 10 are the device connection failures
        if (result.getValue() == 8 || result.getValue() == 10 || result.getValue() == 9) {
    if (regsdk.isReady()) {
        showAlertDialog(org.apache.xml.z.e.k(""), org.apache.xml.j.b.c.k(""));
        postStatus(org.apache.xml.z.e.k(""));
        View obtn = findViewById(R.id.buttoncapture);
        if (obtn != null) {
            obtn.setEnabled(false);
        }
        View regbtn = findViewById(R.id.buttonRegister);
        if (regbtn != null) {
            regbtn.setEnabled(false);
        }
        irisImageView.setImageBitmap(null);
    }else {
        // Status 5 and busy=false are set before stopCapture, so the running task and later checks
        // see the capture as abandoned.
        captureState.status.setValue(5);
         regsdk.setBusy(false);
        stopCapture();
        postUiReset();
        Message ms1 = new Message();
        ms1.what = 10;
        ms1.obj = "";
        regsdk.sendMessage(ms1);
    }
        }else{
            // Any other result code is shown as a dialog with the text IrisUtils gives for that
            // code.
            showAlertDialog(org.apache.xml.j.b.c.k(""), IrisUtils.getErrorMessage(result));
        }


    }


    
/**
 * Undoes startCapture: it stops the running capture first, then deinitialises the camera. It
 * returns the last SDK result, or a result of 0 when nothing was running.
 */
final IddkResult stopCapture(){
      IddkResult result=new IddkResult();
       result.setValue(0);
    if (captureRunning){
        try {
            View obtn = findViewById(R.id.buttoncapture);
            if (obtn!=null) {
                obtn.setEnabled(true);
            }
            View regbtn = findViewById(R.id.buttonRegister);
            if (regbtn!=null) {
                regbtn.setEnabled(false);
            }
            
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // captureRunning is cleared whether or not the stop succeeds, so a repeated call does
            // not stop twice. On failure the method returns before deinitCamera.
            result = regsdk.getSdkApi().stopCapture(regsdk.getCamera());
            if (result.getValue() != 0) {
                captureRunning=false;
                handleDeviceResult(result);
                return result;
            }else{
            captureRunning=false;
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    try{
        if (cameraInitialized){
            result = regsdk.getSdkApi().deinitCamera(regsdk.getCamera());
            if (result.getValue() != 0) {
                // On a deinit failure, handleDeviceResult still clears cameraInitialized at its
                // start.
                handleDeviceResult(result);
            }
            else {
            cameraInitialized=false;
            }
        }


    }catch (Exception ex){   ex.printStackTrace();}

    return result;

}



    /**
     * Writes fixed capture, quality, operation and frame modes, with auto capture off, into
     * captureSettings. It then reads the device configuration to decide whether live streaming is
     * enabled.
     */
    private int configureDevice() {
        int configReturn = 0;
        captureSettings.setCaptureMode(1);
        captureSettings.setQualityMode(3);
        captureSettings.setOperationMode(1);
        captureSettings.setFrameMode(1);
        captureSettings.setAutoCapture(false);

        IddkDeviceConfig deviceConfig = new IddkDeviceConfig();
        boolean canStream = true;

        IddkResult resultDevIdentifier = regsdk.getSdkApi().getDeviceConfig(regsdk.getCamera(), deviceConfig);
        // Streaming is turned off only when getDeviceConfig fails and the config also reports
        // streaming disabled. A successful call keeps streaming on whatever the config says.
        if (resultDevIdentifier.getValue() != 0 && !deviceConfig.isEnableStream()) {
            canStream = false;
        }

        if (!canStream) {
            showAlertDialog(org.apache.xml.j.b.c.k(""), org.apache.xml.z.e.k(""));

        }
            captureSettings.setStreamEnabled(canStream);
        if (!canStream) {
            irisImageView.setImageBitmap(null);

        }
        return configReturn;
    }






/**
 * Initialises the camera if needed, then starts a CaptureTask for the given side and count unless
 * one is running. When resetStatus is true, the shared status restarts at 0. Its direct
 * findViewById calls need the main thread.
 */
final void startCapture(boolean resetStatus,String side, int count) {
            if (!cameraInitialized) {
                IddkInteger imageWidth = new IddkInteger();
                IddkInteger imageHeight = new IddkInteger();
                IddkResult result = regsdk.getSdkApi().initCamera(regsdk.getCamera(), imageWidth, imageHeight);
                // On an init failure the busy flag stays as it was, and the UI is reset through
                // the main thread.
                if (result.intValue() != 0) {
                        postStatus(org.apache.xml.j.b.c.k(""));
                        handleDeviceResult(result);
                        postUiReset();
                        return;
                }
                cameraInitialized = true;
                // Busy is set only after a successful init; stopCapture does not clear it.
                regsdk.setBusy(true);
                postStatus(org.apache.xml.z.e.k(""));


            }

        if (!captureRunning) {
            findViewById(R.id.buttoncapture).setEnabled(false);
            findViewById(R.id.buttonRegister).setEnabled(true);

            if (resetStatus) {
                captureState.status.setValue(0);
            }
            if (configureDevice() < 0) {
                postStatus(org.apache.xml.j.b.c.k(""));
                postUiReset();

            }
            else {
                // The task gets the image view to draw into, plus the SDK api, lastResult and the
                // shared status object as its execute arguments.
                captureTask = new CaptureTask(this, irisImageView, side, count);
                captureTask.execute(regsdk.getSdkApi(),lastResult, captureState.status);

                // Set after execute so that a second call while the task runs skips this block.
                captureRunning = true;

            }

        }
}

   
    /**
     * Sets the message text and hides all three buttons; it must run on the main thread because it
     * touches views directly.
     */
    final void showStatusMessage(String noticeStr){
        try{
            messageView.setText(noticeStr);
            captureButton.setVisibility(View.INVISIBLE);
            abortButton.setVisibility(View.INVISIBLE);
            registerButton.setVisibility(View.INVISIBLE);
            captureButton.invalidate();
            abortButton.invalidate();
            registerButton.invalidate();
            messageView.invalidate();

        }catch (Exception aex){aex.printStackTrace();}
    }

    /**
     * Safe to call from worker threads, since SetStatusTextTask runs on the main thread.
     */
    final void postStatus(String thisMsg) {


        runOnUiThread(new SetStatusTextTask(this,thisMsg));
    }

    

    
    /**
     * Hides abort and register but leaves the capture button as it is.
     */
    final void hideActionButtons(){
        try{
            abortButton.setVisibility(View.INVISIBLE);
            registerButton.setVisibility(View.INVISIBLE);
            abortButton.invalidate();
            registerButton.invalidate();
            messageView.invalidate();
        }catch (Exception aex){aex.printStackTrace();}
    }



    /**
     * Hands the view reset to ResetViewsRunnable on the main thread, so capture code off the main
     * thread can call it.
     */
    final void postUiReset() {


        runOnUiThread(new ResetViewsRunnable(this));
    }

    @Override
    protected void onResume() {
        // Ready mode is worked out again on each resume from the current intent's action,
        // replacing whatever onCreate set.
        boolean sui=false;
        String action = getIntent().getAction();
        if (action == null || !action.contains(org.apache.xml.j.b.c.k(""))) {
            sui=true;
        }
        regsdk.setReady(sui);
       
       super.onResume();
         
         // Only the full screen gets a recomputed message. An active capture picks its text from
         // readiness and the busy flag; otherwise the text depends on network state, and it is
         // empty when online with no active capture.
         if (sui) {

       String closeStr = "";
        if (captureState != null && captureState.isActive()) {
            if (captureState.isReady()) {
                if (!regsdk.isBusy()) {
                    closeStr = org.apache.xml.j.b.c.k("");
                } else {
                    closeStr = org.apache.xml.z.e.k("");
                }
            } else {
                boolean isConnected = isNetworkConnected();
                if (!isConnected) {
                    closeStr = org.apache.xml.j.b.c.k("");
                } else closeStr = org.apache.xml.z.e.k("");
            }
        } else {
            boolean isConnected = isNetworkConnected();
            if (!isConnected) {
                closeStr = org.apache.xml.z.e.k("");
            } else closeStr = "";

        }
        messageView.setText(closeStr);
        }
        
         try {
             // Throws IllegalStateException when the task is already scheduled
             if (uiTimer!=null && pollTask!=null ) {
                 uiTimer.schedule(pollTask, 1000, 1000);
             }
         } catch (IllegalStateException e) {
             e.getMessage();
         }catch (Exception e){
             e.printStackTrace();
         }


       
     
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

         // While regsdk is busy, every item is reported as handled and nothing is done.
         boolean handled = true;
         if (!regsdk.isBusy()) {
             int id = item.getItemId();
             if (id == R.id.Set_) {
                         String ACTIVITY_ACTION = org.apache.xml.j.b.c.k("");
                         String ACTIVITY_CATEGORY = org.apache.xml.z.e.k("");

                         Intent intent = new Intent();
                         intent.setAction(ACTIVITY_ACTION);
                         intent.addCategory(ACTIVITY_CATEGORY);
                         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                         // The settings screen starts in a new task with its own action and
                         // category set.
                         intent.setComponent(new ComponentName(this, setting.class));
                         startActivity(intent);
             } else {
                 if (id == R.id.Re_Regi && Iris_Device_Service.serviceHandler != null) {
                     resetButtons();
                     abortButton.setVisibility(View.INVISIBLE);
                     abortButton.invalidate();
                     String err;
                     if (!regsdk.isBusy()) {
                         // A device id of at least 4 characters after trimming is needed: "ABCD"
                         // passes, "ABC" shows an error. On success, ready mode is forced and the
                         // camera handle and device id go to the service as what=5.
                         if (captureState != null && captureState.getDeviceId().trim().length() > 3) {

                             regsdk.setReady(true);
                             messageView.setText(org.apache.xml.j.b.c.k(""));
                             messageView.invalidate();
                             Bundle brx = new Bundle();
                             brx.putInt(org.apache.xml.z.e.k(""), regsdk.getCamera().getHandle());
                             brx.putString(org.apache.xml.j.b.c.k(""), captureState.getDeviceId());
                             brx.putString(org.apache.xml.z.e.k(""), "");
                             Message ms2 = new Message();
                             ms2.what = 5;
                             ms2.obj = brx;
                             Iris_Device_Service.serviceHandler.sendMessage(ms2);
                             return handled;
                         }

                         err = org.apache.xml.j.b.c.k("");


                         messageView.setText(err);
                     }else{
                         err =org.apache.xml.z.e.k("");
                         messageView.setText(err);
                     }
                 }
                 // Reached for unknown items, and after the re-register branch shows an error
                 // text.
                 handled = super.onOptionsItemSelected(item);
             }
         }
        return handled;

    }


    @Override
    protected void onDestroy() {
        try {
            // Capture is stopped only when this was the last instance still counted and the SDK is
            // busy, so closing one of several instances leaves a shared capture running.
            regsdk.decrementRefCount();


             if (regsdk.getRefCount()==0  && regsdk.isBusy()){
                stopCapture();
            }


        }catch (Exception ex){ex.printStackTrace();}
        if (uiTimer != null) {
            // Cancelling uiTimer stops pollTask for good; a finished instance cannot schedule it
            // again.
            uiTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Requires the inflated menu to have at least three items, or getItem throws; the second
        // item is always hidden.
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(true);
        return true;

    }


    
    @Override
    public void onStart() {

        try{
            // onCreate already attached the listener on the first start, where activityVisible is
            // true. After onStop clears it, the next start attaches a fresh handler.
            if (!finishedEarly && !activityVisible) {
                attachDeviceListener();
            }
         super.onStart();

        }catch (Exception er){ er.printStackTrace();}

    }

    
    @Override
    public void onBackPressed() {
        try{
         // Back acts at once only when idle in ready mode. Otherwise the first press sets
         // backPressedOnce and warns, and a second press before ClearBackPressedTask runs, posted
         // for 2000 ms later, goes ahead.
         if ((!regsdk.isBusy() && regsdk.isReady()) || backPressedOnce ) {
             // A running capture is abandoned first, the same way handleDeviceResult does in
             // caller mode.
             if (regsdk.isBusy()){
                 regsdk.setBusy(false);
                 captureState.status.setValue(5);
                 stopCapture();
                 postUiReset();
             }
             // Blocks the main thread for 500 ms before caller mode replies what=10 instead of
             // navigating back, and before ready mode leaves normally.
             Thread.sleep(500);
              if (!regsdk.isReady()) {
                    Message ms1 = new Message();
                    ms1.what = 10;
                    ms1.obj = "";
                    regsdk.sendMessage(ms1);
                }
            else {
                super.onBackPressed();
            }

        }else {
            backPressedOnce = true;
            Toast.makeText(this,
                    org.apache.xml.j.b.c.k(""),
                    Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new ClearBackPressedTask(this), 2000);
        }
        }catch (Exception e){ e.printStackTrace();}
    }
    /**
     * Set by the first back press that cannot act at once; it lets the next press through.
     */
    boolean backPressedOnce=false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }
    /**
     * Shows msgStr through ToastRunnable on the main thread, so worker threads can call it.
     */
    final void postUiMessage(String msgStr){

        runOnUiThread(new ToastRunnable(this,msgStr));
    }


    /**
     * Builds a new dialog each time, with a single button handled by DismissListener; it must run
     * on the main thread.
     */
    private void showAlertDialog(String title, String message){


        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setButton(org.apache.xml.z.e.k(""), new DismissListener(this));

        // Showing Alert Message
        alertDialog.show();
    }





    List<TemplateData> resultList=null;

    @Override
    public void onStop() {

       try{
           // Cleared so the next onStart attaches a new message handler.
           activityVisible=false;
         super.onStop();
       }
       catch(Exception er){
        er.printStackTrace();
       }
    }


    
    
    /**
     * Hands msgStr to AlertHelper on the main thread; an exception while posting is printed and
     * ignored.
     */
    final void showTextOnUi(String msgStr) {
        try{
            runOnUiThread(new AlertHelper(this,msgStr));
         }catch (Exception aex){aex.printStackTrace();}
    }


}
