package w6;

/** Flutter embedding stand-in: MessageCodec. Messages stay objects here, so it is the identity. */
public interface m_2 {
    default Object encodeMessage(Object message) {
        return message;
    }

    default Object decodeMessage(Object message) {
        return message;
    }
}
