/** Merged stand-in: a holder of one target object. */
package billing.override;

public class OverrideHolder {
    public Object target;
}
