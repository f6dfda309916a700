/** javax.inject stand-in: Provider under another name (see providers.ValueProvider). */
package inject;

public interface InstanceProvider extends providers.ValueProvider {
}
