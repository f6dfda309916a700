/** Print plugin stand-in: a print job and the session that reports it. */
package app.printing;

import android.print.PrintJob;

public class PrintJobHolder {
    public PrintSession session;
    public PrintJob printJob;
}
