/** Apache Tika stand-in: ExternalParser's stream drain (reads a process stream to its end and drops it). */
package org.apache.tika.parser.external;

import org.apache.tika.metadata.Metadata;
import java.util.regex.Pattern;
import java.util.regex.Matcher;
import java.util.Map;
import java.util.HashMap;
import java.nio.charset.StandardCharsets;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public class ExternalParser {
    public static void ignoreStream(InputStream stream) {
        byte[] buffer = new byte[4096];
        try {
            while (stream.read(buffer) != -1) {
                // dropped
            }
        } catch (IOException ignored) {
        }
    }

    /** Output line patterns to metadata keys; a pattern with no group stores the whole line. */
    public final Map<Pattern, String> metadataPatterns = new HashMap<>();

    /** Feeds the input to the process's stdin, then closes it. */
    public static void sendInput(Process process, InputStream stream) {
        try (OutputStream stdin = process.getOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                stdin.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
        }
    }

    /** Matches every output line against the patterns and adds what matches. */
    public static void extractMetadata(ExternalParser parser, InputStream stream, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (Map.Entry<Pattern, String> entry : parser.metadataPatterns.entrySet()) {
                    Matcher matcher = entry.getKey().matcher(line);
                    if (matcher.find()) {
                        metadata.add(entry.getValue(), matcher.groupCount() > 0 ? matcher.group(1) : line);
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }
}
