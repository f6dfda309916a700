/*
 * Acts as a pass-through for incoming VIEW links: a URI that LinkValidator accepts is forwarded to
 * MainActivity, and the activity finishes right away either way.
 */
package com.ixvora.nurviewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import links.LinkValidator;

import kotlin.jvm.internal.Intrinsics;

public final class AuthReturnActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = null;
        Intent intent = this.getIntent();

        if (intent != null) {
            uri = intent.getData();
        }

        intent = this.getIntent();
        String action = intent != null ? intent.getAction() : null;

        if (Intrinsics.areEqual(action, Intent.ACTION_VIEW) && uri != null) {
            if (LinkValidator.isValid(uri)) {
                Intent forward = new Intent(this, MainActivity.class);
                forward.setAction(Intent.ACTION_VIEW);
                forward.setData(uri);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, which then gets the
                // link in onNewIntent instead of being recreated.
                forward.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                );
                startActivity(forward);
            }
        }

        // Reached on every path, including a rejected or missing link.
        finish();
    }
}
