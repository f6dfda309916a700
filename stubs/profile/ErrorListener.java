/** ProfileInstaller stand-in: DiagnosticsCallback. */
package profile;

public interface ErrorListener {
    /**
     * ProfileInstaller's diagnostic callback takes a code and data, but this one takes no
     * arguments.
     */
    void onDiagnostic();

    void onResult(int code, Object arg);
}
