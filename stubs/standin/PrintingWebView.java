/** System WebView stand-in: a WebView whose print adapter (Chromium's) lays its page out on the requested media and writes it as a PDF. */
package standin;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class PrintingWebView extends WebView {
    public PrintingWebView(Context context) {
        super(context);
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return new PrintDocumentAdapter() {
            PrintAttributes attributes;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                    LayoutResultCallback callback, Bundle extras) {
                attributes = newAttributes;
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(1).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                    WriteResultCallback callback) {
                PrintAttributes.MediaSize media = attributes.getMediaSize();
                String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    String.format(Locale.ROOT, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] >>",
                            media.getWidthMils() * 0.072, media.getHeightMils() * 0.072),
                };
                StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
                StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
                for (int i = 0; i < objects.length; i++) {
                    xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
                    pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
                }
                int start = pdf.length();
                pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                        .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
                try {
                    FileOutputStream out = new FileOutputStream(destination.getFileDescriptor());
                    out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                    return;
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        };
    }
}
