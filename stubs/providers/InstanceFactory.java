/** javax.inject stand-in: Provider (a factory provider of the datatransport components). */
package providers;

public interface InstanceFactory extends ValueProvider {
}
