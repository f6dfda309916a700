/** Play services stand-in: the Task a listener was added to. */
package work;

public class WorkResult {
}
