/** Kotlin stdlib stand-in: AutoCloseable.closeFinally (see app.runtime.Closer). */
package billing.override;

public final class ResourceCloser extends app.runtime.Closer {
}
