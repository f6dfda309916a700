/** Play Billing stand-in: a result with two lists (and its kind). */
package runtime;

import java.util.ArrayList;

public class TwoListResult {
    public ArrayList first;
    public ArrayList second;
    public int kind;

    public TwoListResult(ArrayList first, ArrayList second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
