package handlers;

/** The AnkiDroid request reply under the name MultiplexHandler uses (see results.ResultHandler). */
public class ResultHandler extends events.Listener {
}
