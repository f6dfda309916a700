/** Camera stand-in: an empty state store. */
package store;

public class StateStore {
}
