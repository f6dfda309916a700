/** Dagger stand-in: InstanceFactory (a Provider of one fixed value). */
package contexts;

public class ValueHolder implements providers.ValueProvider {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
