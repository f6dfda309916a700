/** printing plugin stand-in: PrintingJob (the print job it waits for, and how the wait ended). */
package waiter;

import android.print.PrintJob;

public class Waiter {
    public PrintJob pendingJob;
    public boolean completed;
    public String error;
}
