// Flutter embedding stand-in: MethodChannel.
package w6;

import java.util.Arrays;
import java.util.List;

/**
 * Flutter embedding stand-in: MethodChannel. A call reaches the handler as a v6.k_2; its answer goes
 * back in Flutter's envelope: [value] on success, [code, message, details] on error, null when not
 * implemented. Calls the app makes are answered the same way.
 */
public class i_2 implements listeners.TreeListener, app.messaging.ProgressChannel {
    public final f_2 messenger;
    public final String name;

    public i_2(f_2 messenger, String name, int codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public i_2(f_2 messenger, String name) {
        this(messenger, name, 1);
    }

    /** Sets (or, with null, removes) the handler of calls from the Dart side. */
    public void b(n_2 handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            Reply result = new Reply(reply);
            try {
                handler.f((v6.k_2) message, result);
            } catch (RuntimeException e) {
                result.b("error", e.getMessage(), null);
            }
        });
    }

    public void setHandler(n_2 handler) {
        b(handler);
    }

    @Override
    public void send(String method, Object arguments, v6.l_2 result) {
        a(method, arguments, result);
    }

    @Override
    public void invoke(String method, Object arguments, v6.l_2 result) {
        a(method, arguments, result);
    }

    public void invokeMethod(String method, Object arguments, v6.l_2 result) {
        a(method, arguments, result);
    }

    public void invokeMethod(String method, Object arguments) {
        a(method, arguments, null);
    }

    /** Invokes a Dart method; the result, when given, gets Dart's answer. */
    public void a(String method, Object arguments, v6.l_2 result) {
        messenger.send(name, new v6.k_2(method, arguments), result == null ? null : envelope -> {
            if (envelope == null) {
                result.a();
            } else {
                List<?> list = (List<?>) envelope;
                if (list.size() == 1) {
                    result.c(list.get(0));
                } else {
                    result.b((String) list.get(0), (String) list.get(1), list.get(2));
                }
            }
        });
    }

    /** The answer to one call, sent back once in the envelope. */
    public static class Reply implements v6.l_2 {
        public final f_2.Reply reply;

        public Reply(f_2.Reply reply) {
            this.reply = reply;
        }

        @Override
        public void a() {
            reply.reply(null);
        }

        @Override
        public void b(String code, String message, Object details) {
            reply.reply(Arrays.asList(code, message, details));
        }

        @Override
        public void c(Object value) {
            reply.reply(Arrays.asList(value));
        }
    }
}
