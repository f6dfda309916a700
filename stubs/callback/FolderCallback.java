/** webview_flutter stand-in: the InstanceManager's finalization listener (target: the registrar). */
package callback;

public class FolderCallback {
    public Object target;
}
