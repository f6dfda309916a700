/** Flutter embedding stand-in: another name of the BinaryMessenger (w6.f_2). */
package pigeon;

public interface MessageTransport extends w6.f_2 {
}
