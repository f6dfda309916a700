/** Google datatransport stand-in: WorkInitializer (the event store and the work scheduler). */
package jobs;

public class UploadJob {
    public final Object helper;
    public final Object uploader;

    public UploadJob(Object helper, Object uploader) {
        this.helper = helper;
        this.uploader = uploader;
    }
}
