package w6;

import android.content.Intent;

/** Flutter embedding stand-in: ActivityResultListener; true when it consumed the result. */
public interface q_2 {
    boolean a(int requestCode, int resultCode, Intent data);
}
