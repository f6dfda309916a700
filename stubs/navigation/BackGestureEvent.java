/** androidx.activity stand-in: BackEventCompat. */
package navigation;

public class BackGestureEvent {
    public final float progress;
    public final float touchX;
    public final float touchY;
    public final int swipeEdge;
    public final long frameTimeMillis;

    /**
     * Progress comes first here; BackEventCompat's constructor takes it third.
     */
    public BackGestureEvent(float progress, float touchX, float touchY, int swipeEdge, long frameTimeMillis) {
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.swipeEdge = swipeEdge;
        this.frameTimeMillis = frameTimeMillis;
    }
}
