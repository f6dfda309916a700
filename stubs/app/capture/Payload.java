/** Library stand-in (which library is unknown): a stream header or segment (ScanReportTask modes 1 and 2). */
package app.capture;

public interface Payload {
}
