package com.ixvora.nurviewer;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.net.Uri;

import com.ixvora.nurviewer.start.DartSide;
import com.ixvora.nurviewer.start.StandIns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import plugin.util.a2_2;

/** Starts MainActivity with the Dart side for the bridge tests. */
abstract class BridgeHarness {
    static final String PKG = "com.ixvora.nurviewer";

    DartSide dart;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    a2_2 messenger;

    void start(Intent intent) {
        StandIns.install();
        dart = new DartSide();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        messenger = (a2_2) activity.P.engine.b_2.u;
    }

    DartSide.Reply call(String channel, String method, Object arguments) throws InterruptedException {
        DartSide.Reply reply = dart.call(messenger, "nurviewer/" + channel, method, arguments, 5000);
        assertNotNull(channel + " " + method, reply);
        return reply;
    }

    static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    static Intent selection(String text) {
        return new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, text);
    }

    static List<String> ids(List<ShortcutInfo> shortcuts) {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts) {
            ids.add(shortcut.getId());
        }
        return ids;
    }

    static String repeat(char c, int count) {
        return String.join("", Collections.nCopies(count, String.valueOf(c)));
    }
}
