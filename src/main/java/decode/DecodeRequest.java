package decode;

/** A decode request; ResultPoster only takes it to select its decode kind. */
public final class DecodeRequest {
}
