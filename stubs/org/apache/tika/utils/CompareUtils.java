/** Apache Tika stand-in: CompareUtils (class names in order, Tika's own classes last). */
package org.apache.tika.utils;

public final class CompareUtils {
    public static int compareClassName(Object o1, Object o2) {
        String n1 = o1.getClass().getName();
        String n2 = o2.getClass().getName();
        boolean tika1 = n1.startsWith("org.apache.tika.");
        boolean tika2 = n2.startsWith("org.apache.tika.");
        if (tika1 == tika2) {
            return n1.compareTo(n2);
        }
        return tika1 ? 1 : -1;
    }
}
