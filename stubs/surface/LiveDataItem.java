/** Camera stand-in: a keyed LiveData. */
package surface;

import androidx.lifecycle.LiveData;

public class LiveDataItem {
    public final String key;
    public final LiveData liveData;

    public LiveDataItem(String key, LiveData liveData) {
        this.key = key;
        this.liveData = liveData;
    }

    public String getKey() {
        return key;
    }

    public LiveData getLiveData() {
        return liveData;
    }
}
