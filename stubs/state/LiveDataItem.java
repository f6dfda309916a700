/** Library stand-in: the item a state entry is created for. */
package state;

public class LiveDataItem {
}
