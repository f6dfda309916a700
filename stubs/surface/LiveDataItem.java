/** Camera stand-in: a keyed LiveData. */
package surface;

import androidx.lifecycle.c0_2;

public class LiveDataItem {
    public final String key;
    public final c0_2 liveData;

    public LiveDataItem(String key, c0_2 liveData) {
        this.key = key;
        this.liveData = liveData;
    }

    public String getKey() {
        return key;
    }

    public c0_2 getLiveData() {
        return liveData;
    }
}
