/*
 * Three-valued resize setting, NO, IF_LARGE and YES, with no logic.
 */
package app.bridge;

public enum ResizePolicy {
    NO,
    IF_LARGE,
    YES
}
