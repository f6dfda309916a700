/** CameraX stand-in: the image info an image is re-wrapped with. */
package wrapping;

import info.FrameInfo;

public class ImageMeta {
    public final FrameInfo info;

    public ImageMeta(FrameInfo info) {
        this.info = info;
    }
}
