/** Flutter embedding stand-in: TextInputPlugin.InputTarget (1 none, 2 framework client, 3 virtual-display view, 4 physical-display view). */
package billing.override;

public class EditTarget {
    public final int kind;
    public final int id;

    public EditTarget(int kind, int id) {
        this.kind = kind;
        this.id = id;
    }
}
