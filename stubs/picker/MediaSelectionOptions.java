/** image_picker stand-in: the media selection options (the requested limit, or null). */
package picker;

public class MediaSelectionOptions {
    public Long limit;
}
