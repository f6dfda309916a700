/** Flutter plugin helper stand-in: ImageDecoder header listener (kind 0: quill clipboard bytes, 1: a picked content URI): decode into a software, mutable bitmap. */
package imaging;

import android.graphics.ImageDecoder;

public final class DecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int kind;

    public DecodeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        decoder.setMutableRequired(true);
    }
}
