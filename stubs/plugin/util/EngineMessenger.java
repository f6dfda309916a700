package plugin.util;

/** Flutter embedding stand-in: another name of the BinaryMessenger (w6.f_2). */
public interface EngineMessenger extends w6.f_2 {
}
