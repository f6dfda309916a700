/** Apache Tika stand-in: AsyncProcessor's background total count. */
package org.apache.tika.pipes.async;

import org.apache.tika.pipes.pipesiterator.TotalCounter;

public class AsyncProcessor {
    public static void startTotalCount(AsyncProcessor processor, TotalCounter counter) {
        counter.startTotalCount();
    }
}
