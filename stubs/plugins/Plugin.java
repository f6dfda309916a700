/** Flutter embedding stand-in: what the engine's plugin registry holds (see s6.b, FlutterPlugin). */
package plugins;

public interface Plugin {
}
