/** System WebView stand-in: a WebView whose print adapter (Chromium's) lays its page's text out on the requested media and writes it as a PDF. */
package standin;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.text.Html;
import android.util.Base64;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A Robolectric shadow of every WebView (installed by robolectric.properties), over Robolectric's
 * own. It keeps the text of the page loaded last: HTML given to loadData or loadDataWithBaseURL
 * with its tags stripped, or a file: URL's file (HTML if its name says so); other URLs load no
 * text here. Its print adapter writes that text, in 12-point Helvetica within the margins, on one
 * page of the requested size.
 */
@Implements(WebView.class)
public class PrintingWebView extends ShadowWebView {
    private String text = "";

    private static String text(String content, boolean html) {
        return html ? Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT).toString() : content;
    }

    private static String decoded(String data, String encoding, boolean escaped) {
        return "base64".equals(encoding) ? new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : escaped ? Uri.decode(data) : data;
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        Uri uri = Uri.parse(url);
        try {
            text = "file".equals(uri.getScheme()) ? text(new String(Files.readAllBytes(Paths.get(uri.getPath())),
                    StandardCharsets.UTF_8), uri.getPath().matches("(?i).*\\.x?html?")) : "";
        } catch (IOException e) {
            text = "";
        }
    }

    @Override
    @Implementation
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        text = text(decoded(data, encoding, true), mimeType == null || mimeType.contains("html"));
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        text = text(decoded(data, encoding, false), mimeType == null || mimeType.contains("html"));
    }

    /** The PDF text operators that show TEXT's lines from the top left corner inward. */
    private static String page(String text, double width, double height, PrintAttributes.Margins margins) {
        double left = margins.getLeftMils() * 0.072;
        double top = height - margins.getTopMils() * 0.072;
        // Helvetica's letters average about half the font size in width.
        int perLine = Math.max(1, (int) ((width - left - margins.getRightMils() * 0.072) / 6));
        int lines = (int) ((top - margins.getBottomMils() * 0.072) / 14);
        List<String> shown = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            String rest = paragraph.trim();
            do {
                int end = rest.length() <= perLine ? rest.length() : rest.lastIndexOf(' ', perLine);
                end = end > 0 ? end : Math.min(perLine, rest.length());
                shown.add(rest.substring(0, end));
                rest = rest.substring(end).trim();
            } while (!rest.isEmpty());
        }
        StringBuilder ops = new StringBuilder(String.format(Locale.ROOT, "BT /F1 12 Tf 14 TL %.2f %.2f Td\n", left, top - 12));
        for (String line : shown.subList(0, Math.min(lines, shown.size()))) {
            ops.append('(').append(line.replaceAll("[\\\\()]", "\\\\$0").replaceAll("[^\\x20-\\xFF]", "?")).append(") Tj T*\n");
        }
        return ops.append("ET").toString();
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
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
                double width = media.getWidthMils() * 0.072;
                double height = media.getHeightMils() * 0.072;
                String content = page(text, width, height, attributes.getMinMargins());
                String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    String.format(Locale.ROOT, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f]"
                            + " /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>", width, height),
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                    "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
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
                    out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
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
