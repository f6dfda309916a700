/** CameraX stand-in: VideoEncoderDataSpace (standard, transfer, range). */
package androidx.camera.video.internal.encoder;

public final class VideoEncoderDataSpace {
    public static final VideoEncoderDataSpace UNSPECIFIED = new VideoEncoderDataSpace(0, 0, 0);
    /** BT709 standard, SDR video transfer, limited range. */
    public static final VideoEncoderDataSpace PATCHED = new VideoEncoderDataSpace(1, 3, 2);

    public final int standard;
    public final int transfer;
    public final int range;

    public VideoEncoderDataSpace(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoEncoderDataSpace && ((VideoEncoderDataSpace) o).standard == standard
                && ((VideoEncoderDataSpace) o).transfer == transfer && ((VideoEncoderDataSpace) o).range == range;
    }

    @Override
    public int hashCode() {
        return (standard * 31 + transfer) * 31 + range;
    }
}
