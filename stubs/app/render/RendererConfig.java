/** CameraX stand-in (camera-effects, renamed): DualOpenGlRenderer, with a texture per input. */
package app.render;

public abstract class RendererConfig extends app.output.SurfaceConfig {
    public int primaryTextureId;
    public int secondaryTextureId;
}
