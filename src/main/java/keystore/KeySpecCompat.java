package keystore;

import android.security.keystore.KeyGenParameterSpec;

/** API 28 call kept apart from its caller: asks for a StrongBox-backed key. */
public final class KeySpecCompat {
    public static void requestStrongBox(KeyGenParameterSpec.Builder builder) {
        builder.setIsStrongBoxBacked(true);
    }
}
