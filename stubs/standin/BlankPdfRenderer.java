/** Device stand-in: the device's PDF engine under PdfRenderer, which reads a PDF's pages and renders each one as a blank page. */
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A Robolectric shadow of the framework's PdfProcessor (installed by robolectric.properties): it
 * opens the PDF with Apache PDFBox, reports its page count and each page's size in points (its
 * crop box, turned by the page's rotation), and renders a page as a white page of that size.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class BlankPdfRenderer {
    /** Each page's width and height. */
    private int[][] pages = new int[0][];

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The descriptor stays open: PdfRenderer closes it.
        byte[] pdf = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        try (PDDocument document = Loader.loadPDF(pdf, params != null ? params.getPassword() : "")) {
            pages = new int[document.getNumberOfPages()][];
            for (int i = 0; i < pages.length; i++) {
                PDPage page = document.getPage(i);
                PDRectangle box = page.getCropBox();
                boolean turned = page.getRotation() % 180 != 0;
                pages[i] = new int[]{Math.round(turned ? box.getHeight() : box.getWidth()),
                        Math.round(turned ? box.getWidth() : box.getHeight())};
            }
        }
    }

    @Implementation
    protected int getNumPages() {
        return pages.length;
    }

    @Implementation
    protected int getPageWidth(int index) {
        return pages[index][0];
    }

    @Implementation
    protected int getPageHeight(int index) {
        return pages[index][1];
    }

    @Implementation
    protected void retainPage(int index) {
    }

    @Implementation
    protected void releasePage(int index) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
    }

    /** The page, white, where transform puts it; with no transform it fills clip (or the bitmap). */
    @Implementation
    protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forms) {
        Canvas canvas = new Canvas(bitmap);
        RectF page = new RectF(clip != null ? clip : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        if (transform != null) {
            canvas.clipRect(page);
            page.set(0, 0, pages[index][0], pages[index][1]);
            transform.mapRect(page);
        }
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(page, white);
    }
}
