/** Flutter embedding stand-in: FlutterView (the view that shows the Flutter UI). */
package ui;

import android.content.Context;
import android.view.View;

public class HostView extends View {
    public HostView(Context context) {
        super(context);
    }
}
