package app.bridge;

/** A decode of a format the decoder does not handle; ResultPoster reports it as "unsupported". */
public final class UnsupportedException extends Exception {
}
