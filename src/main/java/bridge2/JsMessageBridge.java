/*
 * Exposes postMessage to page JavaScript through @JavascriptInterface and hands each message,
 * together with this bridge, to the registrar as a ConsumerTask built with the constant 10.
 */
package bridge2;

import android.webkit.JavascriptInterface;

import app.camera.ConsumerTask;

public final class JsMessageBridge {
    public final WebViewClientApi owner;

    public final String name;

    public JsMessageBridge(String name, WebViewClientApi owner) {
        this.name = name;
        this.owner = owner;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        this.owner.registrar.post(new ConsumerTask(this, message, 10));
    }
}
