/** Kotlin stdlib stand-in: FileWalkDirection. */
package v7;

public enum i_2 {
    TOP_DOWN
}
