/** Flutter stand-in: BinaryMessenger.BinaryReply as the pigeon and key-event replies use it (replyWith), and a delegate lookup (getDelegate). */
package guard;

import delegates.DelegateRequest;

public interface ReplyHandler {
    void replyWith(Object reply);

    Object getDelegate(DelegateRequest request);
}
