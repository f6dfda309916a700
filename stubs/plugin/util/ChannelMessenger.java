package plugin.util;

/** Flutter embedding stand-in: another name of the BinaryMessenger (w6.f_2). */
public interface ChannelMessenger extends w6.f_2 {
}
