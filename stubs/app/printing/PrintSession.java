/** Print plugin stand-in: the session that reports a print job's end. */
package app.printing;

public class PrintSession {
    /** A print job ended (completed or not, with an error message or null). */
    public Object printedJob;
    public boolean printCompleted;
    public String printError;

    public void onCompleted(Object job, boolean completed, String error) {
        printedJob = job;
        printCompleted = completed;
        printError = error;
    }
}
