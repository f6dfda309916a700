/** Flutter embedding stand-in: BasicMessageChannel.MessageHandler; h gets a message and its reply. */
package w6;

public interface b {
    /** BasicMessageChannel.Reply */
    interface Reply {
        void e(Object reply);
    }

    void h(Object message, Reply reply);
}
