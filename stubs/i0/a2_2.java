/** Flutter embedding stand-in: another name of the BinaryMessenger (w6.f_2). */
package i0;

public interface a2_2 extends w6.f_2 {
}
