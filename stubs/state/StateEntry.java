/** Library stand-in: a state entry an entry factory creates. */
package state;

public class StateEntry {
}
