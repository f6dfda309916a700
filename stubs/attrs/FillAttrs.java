/** Library stand-in (unidentified): a time window, start and end. */
package attrs;

public interface FillAttrs {
    long getStartTime();

    long getEndTime();
}
