/** Device stand-in: the user at the system biometric prompt (passing the check, or pressing its negative button). */
package standin;

import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;

import java.lang.reflect.Field;
import java.security.Signature;
import java.util.concurrent.Executor;

/**
 * Acts on the prompt that Robolectric's ShadowBiometricPrompt is showing. That shadow does not keep
 * the CryptoObject the app passed, so on success the key store (AndroidKeyStoreProvider) authorises
 * the operation that waits for the user and the prompt hands that operation back, as a device does.
 * Errors and cancels: use ShadowBiometricPrompt itself.
 */
public final class BiometricPromptDevice {
    private BiometricPromptDevice() {
    }

    /** The user passes the biometric check. */
    public static void authenticate() throws ReflectiveOperationException {
        Object session = takeSession();
        BiometricPrompt.AuthenticationCallback callback = (BiometricPrompt.AuthenticationCallback) field(session, "callback");
        Signature released = AndroidKeyStoreProvider.authorizePending();
        BiometricPrompt.AuthenticationResult result = new BiometricPrompt.AuthenticationResult(
                released == null ? null : new BiometricPrompt.CryptoObject(released),
                BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);
        ((Executor) field(session, "executor")).execute(() -> callback.onAuthenticationSucceeded(result));
    }

    /** The user presses the prompt's negative button. */
    public static void pressNegativeButton() throws ReflectiveOperationException {
        Object button = field(field(takeSession(), "prompt"), "mNegativeButtonInfo");
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) field(button, "listener");
        ((Executor) field(button, "executor")).execute(() -> listener.onClick(null, DialogInterface.BUTTON_NEGATIVE));
    }

    /** Ends the prompt now showing and returns its session; fails when none is showing. */
    private static Object takeSession() throws ReflectiveOperationException {
        Field current = Class.forName("org.robolectric.shadows.ShadowBiometricPrompt").getDeclaredField("currentAuthenticateSession");
        current.setAccessible(true);
        Object session = current.get(null);
        if (session == null) {
            throw new IllegalStateException("no biometric prompt is showing");
        }
        current.set(null, null);
        return session;
    }

    private static Object field(Object object, String name) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
