/*
 * Exposes the shared QuillBridgeSetup singleton as a constant to any implementing type.
 */
package bridge;

public interface QuillBridgeDefaults {
  QuillBridgeSetup instance = QuillBridgeSetup.instance;
}
