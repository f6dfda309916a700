/** Apache Tika stand-in: TotalCounter (counts the pipes iterator's items in the background). */
package org.apache.tika.pipes.pipesiterator;

public interface TotalCounter {
    void startTotalCount();
}
