/** Flutter embedding stand-in: FlutterView (the view that shows the Flutter UI). */
package io.flutter.embedding.android;

import android.content.Context;
import android.view.View;

public class FlutterView extends View {
    public FlutterView(Context context) {
        super(context);
    }
}
