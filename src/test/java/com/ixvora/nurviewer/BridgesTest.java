package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.LocaleList;

import app.bridge.TextSanitizer;
import billing.BillingChannel;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ixvora.nurviewer.start.DartSide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The small bridges: launcher shortcuts, auth links, text selection, app language, billing, tools. */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest extends AppHarness {
    @Rule
    public TemporaryFolder elsewhere = new TemporaryFolder();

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

    @Test
    public void shortcutLaunchesReachDartAsOpenEvents() throws Exception {
        start(null);
        List<ShortcutInfo> published = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(Arrays.asList("open-file", "dictionaries"), ids(published));
        assertEquals("Dictionaries", published.get(1).getShortLabel().toString());
        // The launcher starts the "dictionaries" shortcut before Dart listens: the event waits.
        controller.newIntent(new Intent(published.get(1).getIntent()));
        Map<?, ?> pending = (Map<?, ?>) call("workspace_actions", "takePending", null).value;
        assertEquals("dictionaries", pending.get("action"));
        assertNull("handed over once", call("workspace_actions", "takePending", null).value);
        // Dart now listens, so the next launch is sent at once.
        controller.newIntent(new Intent(published.get(0).getIntent()));
        DartSide.Call open = dart.await("open", 1000);
        assertEquals("nurviewer/workspace_actions", open.channel);
        assertEquals("open-file", ((Map<?, ?>) open.arguments).get("action"));
        assertTrue((Long) ((Map<?, ?>) open.arguments).get("id") > (Long) pending.get("id"));
    }

    @Test
    public void shortcutEventsKeepTheLatestAndShortcutsFollowTheLaunchersLimit() throws Exception {
        start(new Intent(PKG + ".OPEN_DOCUMENT"));
        controller.newIntent(new Intent(PKG + ".DICTIONARIES"));
        assertEquals("dictionaries", ((Map<?, ?>) call("workspace_actions", "takePending", null).value).get("action"));
        assertNull(call("workspace_actions", "takePending", null).value);

        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        shadowOf(manager).setMaxShortcutCountPerActivity(1);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(Collections.singletonList("open-file"), ids(manager.getDynamicShortcuts()));
    }

    @Test
    public void authRedirectReachesDartThroughAuthReturnActivity() throws Exception {
        Activity trampoline = Robolectric.buildActivity(AuthReturnActivity.class,
                view(PKG + "://auth/done?code=c0de&state=s1")).setup().get();
        assertTrue(trampoline.isFinishing());
        Intent forwarded = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, forwarded.getFlags() & flags);
        // MainActivity starts from it before Dart listens: the link waits for "take".
        start(forwarded);
        JSONObject link = new JSONObject((String) call("auth_link", "take", null).value);
        assertEquals("c0de", link.getString("code"));
        assertEquals("s1", link.getString("state"));
        assertEquals(2, link.length());
        assertNull("handed over once", call("auth_link", "take", null).value);
        // A later redirect reaches the running activity and is sent at once.
        controller.newIntent(view(PKG + "://auth?error=access_denied&error_description=Denied"));
        link = new JSONObject((String) dart.await("link", 1000).arguments);
        assertEquals("access_denied", link.getString("error"));
        assertEquals("Denied", link.getString("error_description"));
    }

    @Test
    public void authLinksAreCheckedTrimmedAndOnlyTheLatestKept() throws Exception {
        for (String other : new String[]{"https://example.com/auth?code=1", PKG + "://login?code=1", "nurviewer://auth?code=1"}) {
            Activity trampoline = Robolectric.buildActivity(AuthReturnActivity.class, view(other)).setup().get();
            assertNull(other, shadowOf(trampoline).getNextStartedActivity());
            assertTrue(trampoline.isFinishing());
        }
        start(null);
        controller.newIntent(view(PKG + "://auth?code=old"));
        controller.newIntent(view(PKG + "://auth?code=new&state=" + repeat('s', 4096) + "&error=&error_description="
                + repeat('d', 4097)));
        JSONObject link = new JSONObject((String) call("auth_link", "take", null).value);
        assertEquals("new", link.getString("code"));
        assertEquals(4096, link.getString("state").length());
        assertEquals(2, link.length());

        // A VIEW of anything else goes on to the documents handler.
        call("open_files", "takePending", null);
        File shared = elsewhere.newFile("note.txt");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared)));
        DartSide.Call opened = dart.await("open", 5000);
        assertEquals("nurviewer/open_files", opened.channel);
        assertEquals(1, ((List<?>) opened.arguments).size());
        assertNull(call("auth_link", "take", null).value);
    }

    @Test
    public void selectedTextReachesDartThroughProcessTextActivity() throws Exception {
        Activity trampoline = Robolectric.buildActivity(ProcessTextActivity.class, selection(" Nur\n\tViewer ")).setup().get();
        assertTrue(trampoline.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trampoline).getResultCode());
        Intent forwarded = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("Nur Viewer", forwarded.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertTrue(forwarded.getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false));
        start(null);
        controller.newIntent(new Intent(forwarded));
        Map<?, ?> lookup = (Map<?, ?>) call("process_text", "takePending", null).value;
        assertEquals("Nur Viewer", lookup.get("text"));
        assertNull("handed over once", call("process_text", "takePending", null).value);
        controller.newIntent(new Intent(forwarded).putExtra(Intent.EXTRA_PROCESS_TEXT, "again"));
        Map<?, ?> sent = (Map<?, ?>) dart.await("lookup", 1000).arguments;
        assertEquals("again", sent.get("text"));
        assertTrue((Long) sent.get("id") > (Long) lookup.get("id"));
    }

    @Test
    public void selectedTextIsSanitisedAndOnlyTheLatestKept() throws Exception {
        assertEquals("a b", TextSanitizer.sanitize("\u2028a\u00A0\uFEFF\r\n b\t"));
        assertEquals("\uD83D\uDE00 ok", TextSanitizer.sanitize("\uD83D\uDE00 ok"));
        assertEquals(256, TextSanitizer.sanitize(repeat('a', 256)).length());
        assertEquals("a b", TextSanitizer.sanitize("a" + repeat(' ', 4094) + "b"));
        for (String refused : new String[]{null, "", " \n\t\uFEFF", "bell\u0007", "nel\u0085", "lone\uD83D", "\uDE00lone",
                repeat('a', 257), "a" + repeat(' ', 4096)}) {
            assertNull(String.valueOf(refused), TextSanitizer.sanitize(refused));
        }
        Activity trampoline = Robolectric.buildActivity(ProcessTextActivity.class, selection("bell\u0007")).setup().get();
        assertNull(shadowOf(trampoline).getNextStartedActivity());
        assertEquals(trampoline.getString(R.string.process_text_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(trampoline.isFinishing());

        start(null);
        controller.newIntent(selection("first"));
        controller.newIntent(selection("second"));
        controller.newIntent(selection("\u0000"));
        assertEquals("second", ((Map<?, ?>) call("process_text", "takePending", null).value).get("text"));
    }

    @Test
    public void appLanguageIsAdoptedOnFirstRunAndReported() throws Exception {
        start(null);
        Map<?, ?> status = (Map<?, ?>) call("app_locale", "initialize", args("tag", "zh")).value;
        assertEquals(true, status.get("supported"));
        assertEquals("zh", status.get("tag"));
        assertEquals("zh-Hans", activity.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        DartSide.Call changed = dart.await("changed", 1000);
        assertEquals("nurviewer/app_locale", changed.channel);
        assertEquals("zh", ((Map<?, ?>) changed.arguments).get("tag"));
        assertTrue((Long) ((Map<?, ?>) changed.arguments).get("id") > (Long) status.get("id"));
    }

    String tag(String method, Map<String, Object> arguments) throws InterruptedException {
        return (String) ((Map<?, ?>) call("app_locale", method, arguments).value).get("tag");
    }

    @Test
    public void appLanguageRules() throws Exception {
        start(null);
        LocaleManager locales = activity.getSystemService(LocaleManager.class);
        assertEquals("unsupported-locale", call("app_locale", "set", args("tag", "zh-Hant")).errorCode);
        // initialize applies Dart's stored choice only once, and only while the app has no language.
        assertEquals("", tag("initialize", args("tag", "")));
        assertEquals("", tag("initialize", args("tag", "en")));
        assertTrue(locales.getApplicationLocales().isEmpty());
        assertEquals("en", tag("set", args("tag", "en")));
        assertEquals("", tag("set", args()));
        assertTrue(locales.getApplicationLocales().isEmpty());
        // A language the app does not ship (chosen in system settings) is reported as "" and kept.
        locales.setApplicationLocales(LocaleList.forLanguageTags("de"));
        assertEquals("", tag("initialize", args("tag", "en")));
        assertEquals("de", locales.getApplicationLocales().toLanguageTags());
    }

    Map<?, ?> billing(String method, Map<String, Object> arguments) throws InterruptedException {
        return (Map<?, ?>) call("billing", method, arguments).value;
    }

    @Test
    public void billingAnswersUnpaidAndAPurchaseDoesNotComplete() throws Exception {
        start(null);
        Map<?, ?> state = billing("purchaseState", args("productId", "pro"));
        assertEquals(false, state.get("paid"));
        assertEquals(BillingClient.OK, state.get("responseCode"));
        Map<?, ?> bought = billing("purchase", args("productId", "pro"));
        assertEquals(false, bought.get("paid"));
        assertEquals(BillingClient.BILLING_UNAVAILABLE, bought.get("responseCode"));
        assertEquals("bad-args", call("billing", "purchase", args()).errorCode);
    }

    @Test
    public void billingCountsOnlyACompletedPurchaseOfTheProduct() throws Exception {
        start(null);
        // The purchases Play would hold for this user are put there by the test alone.
        BillingChannel channel = new BillingChannel(activity, messenger);
        channel.client.purchases.add(new Purchase("pro", Purchase.PURCHASED));
        channel.client.purchases.add(new Purchase("lifetime", 2));
        assertEquals(true, billing("purchaseState", args("productId", "pro")).get("paid"));
        assertEquals(true, billing("purchaseState", args()).get("paid"));
        assertEquals(false, billing("purchaseState", args("productId", "lifetime")).get("paid"));
        assertEquals(false, billing("purchaseState", args("productId", "other")).get("paid"));
        assertEquals(false, billing("purchase", args("productId", "lifetime")).get("paid"));
    }

    @Test
    public void toolsGiveTheLibraryFolderAndOpenThisAppsStoreListing() throws Exception {
        start(null);
        assertEquals(activity.getApplicationInfo().nativeLibraryDir, call("tools", "nativeLibraryDir", null).value);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("no store app", false, call("tools", "openPlayListing", null).value);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(true, call("tools", "openPlayListing", null).value);
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + PKG), listing.getData());
        assertEquals("com.android.vending", listing.getPackage());
        assertFalse(call("tools", "other", null).implemented);
    }
}
