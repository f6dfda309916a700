package i0;

/** Flutter embedding stand-in: another name of the BinaryMessenger (w6.f_2). */
public interface a2_2 extends w6.f_2 {
}
