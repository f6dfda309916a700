/** Flutter embedding stand-in: BasicMessageChannel under another name (see a1.a_2). */
package messaging;

import java.util.Map;

import output.OutputTarget;

public class MessageChannel extends a1.a_2 {
    public MessageChannel(w6.f_2 messenger, String name, w6.m_2 codec, Object taskQueue) {
        super(messenger, name, codec, taskQueue);
    }

    /** Hands one map entry to the target. */
    public void handleEntry(OutputTarget target, Map.Entry entry) {
        target.deliver(entry.getKey(), entry.getValue());
    }

    /** Sets (or, with null, removes) the handler of messages from Dart; pigeon handlers are w6.b too. */
    public void setHandler(w6.b handler) {
        D(handler);
    }

    /** The CameraX use-case adapter provider's parts, where PluginUtils keeps them under this name. */
    public Object cameraRepository;
    public Object coordinator;
    public Object surfaceManager;
    public Object configFactory;
}
