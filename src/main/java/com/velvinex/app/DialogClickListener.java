/*
 * Routes a dialog button click to one of two static handlers chosen by the type given at
 * construction, passing along the stored URL, context, dialog and clicked button index.
 */
package com.velvinex.app;

import android.content.Context;
import android.content.DialogInterface;

import com.velvinex.app.Utils.CustomWebViewClient;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final String url;
    public final Context context;

    public DialogClickListener(int type, Context context, String url) {
        this.type = type;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        Context context = this.context;
        String str = this.url;
        // Type 0 goes to PlayerActivity.onUrlDialogClick; every other value, negatives included,
        // goes to CustomWebViewClient.openExternalLink.
        switch (i2) {
            case 0:
                PlayerActivity.onUrlDialogClick(str, context, dialogInterface, i);
                return;
            default:
                CustomWebViewClient.openExternalLink(str, context, dialogInterface, i);
                return;
        }
    }
}
