// Stand-in for the Facebook SDK's sharing part (its dependencies are not served; sharing is sign-in bound):
// show() opens a plain dialog, built in code, with the content's title and description.
// Nothing is posted anywhere and the registered callback is never called.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** Every content type can be shown. */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("Share");

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setTextSize(20);
        title.setText(content.getContentTitle());
        layout.addView(title);

        TextView description = new TextView(activity);
        description.setText(content.getContentDescription());
        layout.addView(description);

        dialog.setContentView(layout);
        dialog.show();
    }
}
