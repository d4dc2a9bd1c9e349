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
    private static final int RETRY_COUNT = 5;

    public static void showRatingPromptIfDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(org.apache.xml.j.b.p.k(""), 0);
        boolean ratingDone = prefs.getBoolean(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""), false);

        if (!ratingDone) {
            SharedPreferences.Editor editor = prefs.edit();
            // Increment launch counter
            long launchCount = prefs.getLong(org.apache.xml.j.b.p.k(""), 0) + 1;
            editor.putLong(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""), launchCount);

            // Get date of first launch
            Long dateFirstLaunch = prefs.getLong(org.apache.xml.j.b.p.k(""), 0);
            if (dateFirstLaunch == 0) {
                dateFirstLaunch = System.currentTimeMillis();
                editor.putLong(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""), dateFirstLaunch);
            }

            // Wait at least n days before opening
            if (regsdk.isReady()) {
                if (launchCount >= MIN_LAUNCH_COUNT) {
                    if (System.currentTimeMillis() >= dateFirstLaunch + (RETRY_COUNT * 24 * 60 * 60 * 1000)) {
                        showRatingDialog(context, editor);
                    }
                }
            }
            editor.apply();
        }
    }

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

        Button b1 = new Button(context);
        b1.setText(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""));
        b1.setOnClickListener(new RateDialogClickListener(context, editor, dialog));
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText(org.apache.xml.j.b.p.k(""));
        b2.setOnClickListener(new DismissDialogClickListener(dialog));
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setText(in.gov.valberio.auth.device.model.AuthInput.xorDecode(""));
        b3.setOnClickListener(new SaveAndDismissClickListener(editor, dialog));
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
