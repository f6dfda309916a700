/** RecyclerView stand-in: an OrientationHelper of one axis (app.bridge.AppUtils is the helper base). */
package orientation;

import app.bridge.AppUtils;
import layout.LayoutHost;

public class OrientationAxis extends AppUtils {
    public OrientationAxis(LayoutHost layoutHost) {
        super(layoutHost);
    }
}
