/** Flutter embedding stand-in: another name of the BinaryMessenger (w6.f_2). */
package messaging;

public interface Messenger extends w6.f_2 {
}
