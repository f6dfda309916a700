/*
 * Takes text from the system's text-selection menu and forwards it to MainActivity as a read-only
 * PROCESS_TEXT intent, then finishes. The result always stays canceled, so no replacement text
 * goes back to the app that sent the text, and each failure shows a toast.
 */
package com.ixvora.nurviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import intents.ProcessTextReader;

public final class ProcessTextActivity extends Activity {

    public ProcessTextActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so every exit path reports no replacement text.
        setResult(RESULT_CANCELED);
        String text = ProcessTextReader.readText(getIntent());
        // A null result from ProcessTextReader ends the activity with the invalid-text toast.
        if (text == null) {
            Toast.makeText(this, R.string.process_text_invalid, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            try {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setAction("android.intent.action.PROCESS_TEXT");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.PROCESS_TEXT", text);
                intent.putExtra(
                        "android.intent.extra.PROCESS_TEXT_READONLY", true);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top and delivers
                // the text through onNewIntent instead of stacking a new copy.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (RuntimeException ex) {
                Toast.makeText(
                        this, R.string.process_text_unavailable, Toast.LENGTH_SHORT)
                        .show();
            } finally {
                // Finishes on both success and failure, since this activity only relays the text.
                finish();
            }
        }
    }
}
