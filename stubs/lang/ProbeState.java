/** Kotlin stdlib stand-in: Ref.BooleanRef (done is its element); z7.l_2 extends it. */
package lang;

public class ProbeState {
    public boolean done;
}
