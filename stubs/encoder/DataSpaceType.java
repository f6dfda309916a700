/** CameraX stand-in: VideoEncoderDataSpace (standard, transfer, range). */
package encoder;

public final class DataSpaceType {
    public static final DataSpaceType UNSPECIFIED = new DataSpaceType(0, 0, 0);
    /** BT709 standard, SDR video transfer, limited range. */
    public static final DataSpaceType PATCHED = new DataSpaceType(1, 3, 2);

    public final int standard;
    public final int transfer;
    public final int range;

    public DataSpaceType(int standard, int transfer, int range) {
        this.standard = standard;
        this.transfer = transfer;
        this.range = range;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataSpaceType && ((DataSpaceType) o).standard == standard
                && ((DataSpaceType) o).transfer == transfer && ((DataSpaceType) o).range == range;
    }

    @Override
    public int hashCode() {
        return (standard * 31 + transfer) * 31 + range;
    }
}
