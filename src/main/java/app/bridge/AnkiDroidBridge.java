/*
 * Exposes AnkiDroid integration to Flutter over the "nurviewer/ankidroid" method channel, with
 * incoming calls dispatched by a MultiplexHandler bound to this instance. The static busy flag is
 * shared by every instance. The volatile cancelled flag and the single-thread executor belong to
 * each bridge. checkAnkiDroidStatus asks the package manager for AnkiDroid's content provider.
 */
package app.bridge;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.BaseBundle;

import com.ixvora.nurviewer.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.plugin.common.MethodChannel;

import bridge2.MultiplexHandler;

import results.ResultHandler;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AnkiDroidBridge {
   public static final AtomicBoolean busy = new AtomicBoolean();
   public final MethodChannel channel;
   public final MainActivity activity;
   public volatile boolean cancelled;
   public final ExecutorService executor;
   public ResultHandler listener;

   public AnkiDroidBridge(MainActivity activity, BinaryMessenger messenger) {
      // Forces a NullPointerException up front when messenger is null, before any channel is
      // built.
      messenger.getClass();
      this.activity = activity;
      this.channel = new MethodChannel(messenger, "nurviewer/ankidroid", 1);
      // A single worker thread runs submitted tasks one at a time, in submission order.
      this.executor = Executors.newSingleThreadExecutor();
      this.channel.setMethodCallHandler(new MultiplexHandler(this, 28));
   }

   // Returns null when a usable AnkiDroid provider is present, otherwise the reason it is not.
   public final String checkAnkiDroidStatus() {
      ProviderInfo info = this.activity.getPackageManager().resolveContentProvider("com.ichi2.anki.flashcards", PackageManager.GET_META_DATA);
      // The provider must belong to the package "com.ichi2.anki" and be enabled. Any other package
      // claiming the authority, or a disabled provider, reports "notInstalled".
      if (info != null && Intrinsics.areEqual(info.packageName, "com.ichi2.anki") && info.enabled) {
         BaseBundle metaData = info.metaData;
         int spec;
         if (metaData != null) {
            // Missing meta-data, or a missing spec key, defaults to spec 1.
            spec = metaData.getInt("com.ichi2.anki.provider.spec", 1);
         } else {
            spec = 1;
         }

         // For example, spec 1 gives "updateRequired", while spec 2 or higher gives null (usable).
         return spec < 2 ? "updateRequired" : null;
      } else {
         return "notInstalled";
      }
   }
}
