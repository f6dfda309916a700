/** camera-pipe stand-in: the capture parameter type (DEFAULT: applied to every request). */
package camera;

public enum ParameterType {
    DEFAULT
}
