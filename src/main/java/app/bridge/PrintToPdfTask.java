/*
 * Prints a WebView to a PDF file. run looks the view up by id in the engine's WebView plugin
 * instance registry and builds print attributes from width, height and margin. It then asks the
 * view's print adapter to lay out, passing the file, the adapter, a cancellation signal, a shared
 * reference holder and a CallbackHandler over result to LayoutToFileCallback. A lookup failure at
 * any step ends in "no_webview". A Throwable while building or starting the layout ends in
 * "print_unavailable".
 */
package app.bridge;

import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebView;

import app.camera.CallbackSwitch;
import app.camera.InstanceRegistry;
import app.channel.EngineHolder;
import io.flutter.plugin.common.MethodChannel;

import bridge2.CallbackHandler;
import bridge2.WebViewPlugin;

import io.flutter.embedding.engine.FlutterEngine;

import kotlin.jvm.internal.Ref;

import strings.StringJoin;

import java.io.File;

public final class PrintToPdfTask implements Runnable {
   public final EngineHolder engineHolder;
   public final String filePath;
   public final double height;
   public final double margin;
   public final MethodChannel.Result result;
   public final Long viewId;
   public final double width;

   public PrintToPdfTask(EngineHolder engineHolder, Long viewId, String filePath, double width, double height, double margin, MethodChannel.Result result) {
      this.engineHolder = engineHolder;
      this.viewId = viewId;
      this.filePath = filePath;
      this.width = width;
      this.height = height;
      this.margin = margin;
      this.result = result;
   }

   @Override
   public final void run() {
      double margin = this.margin;
      // viewId is unboxed here, outside any try, so it must not be null.
      long id = this.viewId;
      File file = new File(this.filePath);
      WebView webView;

      // Every failed step leaves webView null, as does any Throwable such as a failed cast, so the
      // caller gets the same "no_webview" error.
      try {
         WebViewPlugin plugin = (WebViewPlugin)((FlutterEngine)this.engineHolder.engine).pluginRegistry.plugins.get(WebViewPlugin.class);
         if (plugin != null) {
            InstanceRegistry registry = (InstanceRegistry)plugin.apis.instances;
            if (registry != null) {
               Object instance = registry.getInstance(id);
               if (instance instanceof WebView) {
                  webView = (WebView)instance;
               } else {
                  webView = null;
               }
            } else {
               webView = null;
            }
         } else {
            webView = null;
         }
      } catch (Throwable e) {
         webView = null;
      }

      MethodChannel.Result result = this.result;
      if (webView == null) {
         result.error("no_webview", "The WebView is gone.", null);
      } else {
         try {
            // Width, height and margin each go through the same converter and are truncated to
            // int. One margin value serves all four sides.
            CallbackSwitch converter = new CallbackSwitch(22);
            // The custom paper is named "nur_paper", printed at 600 by 600 dpi in color.
            PrintAttributes attributes = (new PrintAttributes.Builder())
                  .setMediaSize(new PrintAttributes.MediaSize("nur_paper", "Paper",
                        ((Number)converter.invoke(this.width)).intValue(), ((Number)converter.invoke(this.height)).intValue()))
                  .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                  .setMinMargins(new PrintAttributes.Margins(((Number)converter.invoke(margin)).intValue(),
                        ((Number)converter.invoke(margin)).intValue(), ((Number)converter.invoke(margin)).intValue(), ((Number)converter.invoke(margin)).intValue()))
                  .setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
            PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter("NurViewer");
            adapter.getClass();
            CallbackHandler onWritten = new CallbackHandler(result, file, 6);
            CancellationSignal signal = new CancellationSignal();
            Ref.ObjectRef ref = new Ref.ObjectRef();
            // onLayout receives no previous attributes and no extras, and the layout callback gets
            // everything needed to write the file and report to result.
            adapter.onLayout(null, attributes, signal, new android.print.LayoutToFileCallback(file, adapter, signal, ref, onWritten), null);
         } catch (Throwable e) {
            // The message takes the form "ClassName: message".
            result.error("print_unavailable", StringJoin.concat(e.getClass().getSimpleName(), ": ", e.getMessage()), null);
         }
      }

   }
}
