/** androidx.core stand-in: ActivityRecreator's reflected framework members; none are looked up here (only API 28+ runs), so the reflective path is skipped. */
package recreate;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityReflection {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Method method = null;
    public static final Method sourceField = null;
    public static final Method altField = null;
    public static final Field activityRecords = null;
    public static final Field clients = null;
}
