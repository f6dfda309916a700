package events;

/** The AnkiDroid request reply under the name AnkiDroidBridge.listener uses (see results.ResultHandler). */
public class Listener extends results.ResultHandler {
}
