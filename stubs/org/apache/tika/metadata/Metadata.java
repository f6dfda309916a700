/** Apache Tika stand-in: Metadata (multi-valued names). */
package org.apache.tika.metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Metadata {
    public final Map<String, List<String>> values = new LinkedHashMap<>();

    public synchronized void add(String name, String value) {
        values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }
}
