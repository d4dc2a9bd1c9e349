/*
 * Counts calls and remembers the time of the first one in a private SharedPreferences file, then
 * shows a three-button dialog once enough calls and enough time have accumulated. Each call to
 * showRatingPromptIfDue counts as one launch. The same Editor is passed to the dialog's button
 * listeners, and apply is called on it right after the dialog is shown, before any button can be
 * tapped.
 */
package com.dalverix.iris_RD;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class RatingPrompt {

    private static final String DEFAULT_MESSAGE = "";
    private static final String PLACEHOLDER_TEXT = "";

    // how many times the program must have been launched before the dialog appears.
    private static final int MIN_LAUNCH_COUNT = 20;
    // how many days must have passed since the first launch before the dialog appears.
    private static final int MIN_DAYS_SINCE_FIRST_LAUNCH = 5;

    /**
     * Once the stored boolean flag reads true, the method returns without reading or writing
     * anything. Until then the counter keeps rising past 20 on every call, so after the thresholds
     * are met the dialog shows again on each later call.
     */
    public static void showRatingPromptIfDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(org.apache.xml.j.b.p.k(""), Context.MODE_PRIVATE);
        boolean ratingDone = prefs.getBoolean(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""), false);

        if (!ratingDone) {
            SharedPreferences.Editor editor = prefs.edit();
            // Increment launch counter
            long launchCount = prefs.getLong(org.apache.xml.j.b.p.k(""), 0) + 1;
            editor.putLong(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""), launchCount);

            // Get date of first launch
            Long dateFirstLaunch = prefs.getLong(org.apache.xml.j.b.p.k(""), 0);
            // A stored value of 0 means no first launch has been recorded, so the first call
            // stores the current time. The counter is 1 on that same call.
            if (dateFirstLaunch == 0) {
                dateFirstLaunch = System.currentTimeMillis();
                editor.putLong(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""), dateFirstLaunch);
            }

            // Wait at least n days before opening
            if (regsdk.isReady()) {
                if (launchCount >= MIN_LAUNCH_COUNT) {
                    if (System.currentTimeMillis() >= dateFirstLaunch + (MIN_DAYS_SINCE_FIRST_LAUNCH * 24 * 60 * 60 * 1000)) {
                        showRatingDialog(context, editor);
                    }
                }
            }
            // Saves the counter and the first-launch time asynchronously even when the dialog is
            // not shown.
            editor.apply();
        }
    }

    /**
     * Stacks a text view and three buttons vertically in the dialog. setWidth(280) is in pixels,
     * not dp. The first button's listener receives the context, editor and dialog, the second only
     * the dialog, and the third the editor and dialog.
     */
    private static void showRatingDialog(Context context, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(context, R.style.PlayDialog);
        dialog.setTitle(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""));

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText(org.apache.xml.j.b.p.k(""));
        tv.setWidth(280);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button rateButton = new Button(context);
        rateButton.setText(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""));
        rateButton.setOnClickListener(new RateDialogClickListener(context, editor, dialog));
        ll.addView(rateButton);

        Button laterButton = new Button(context);
        laterButton.setText(org.apache.xml.j.b.p.k(""));
        laterButton.setOnClickListener(new DismissDialogClickListener(dialog));
        ll.addView(laterButton);

        Button neverButton = new Button(context);
        neverButton.setText(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""));
        neverButton.setOnClickListener(new SaveAndDismissClickListener(editor, dialog));
        ll.addView(neverButton);

        dialog.setContentView(ll);
        dialog.show();
    }
}
