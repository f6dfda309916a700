/** Flutter pigeon stand-in: the lazy codec factory of a plugin's pigeon API (kind 9: quill_native_bridge). */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CodecConfig implements Function0<Object> {
    public final int kind;

    public CodecConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new DefaultCodec(kind);
    }
}
