/** Flutter embedding stand-in: the Flutter view's content sensitivity (View.get/setContentSensitivity, API 35). */
package sensitive;

import android.view.View;

public class ContentSensitivity {
    public final View view;

    public ContentSensitivity(View view) {
        this.view = view;
    }

    public int getSensitivity() {
        return view.getContentSensitivity();
    }

    public void setSensitivity(int sensitivity) {
        view.setContentSensitivity(sensitivity);
        view.invalidate();
    }
}
