/** Flutter embedding stand-in: ActivityResultListener; true when it consumed the result. */
package w6;

import android.content.Intent;

public interface q_2 {
    boolean a(int requestCode, int resultCode, Intent data);
}
