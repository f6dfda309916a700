/** Print plugin stand-in: a print job and the session that reports it. */
package app.printing;

import android.print.PrintJob;

public class PrintJobHolder {
    public android.support.v4.media.session.s_2 session;
    public PrintJob printJob;
}
