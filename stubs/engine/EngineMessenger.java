/** Flutter embedding stand-in: another name of the BinaryMessenger (w6.f_2). */
package engine;

public interface EngineMessenger extends w6.f_2 {
}
