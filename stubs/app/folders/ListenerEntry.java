/** Camera stand-in: a registered listener (retained ones stay registered). */
package app.folders;

public class ListenerEntry {
    public boolean retained;
}
