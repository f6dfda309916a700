/** androidx stand-in: the attribute source a kind 22 PluginHandler keeps (nothing reads it). */
package attrs;

public class AttrSource {
}
