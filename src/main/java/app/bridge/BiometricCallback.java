/*
 * Completes a Flutter method result from a biometric prompt. On success, it signs the stored bytes
 * with the signature the prompt released and returns the signed bytes. Errors report "cancelled"
 * or "failed" with the system message.
 */
package app.bridge;

import io.flutter.plugin.common.MethodChannel;

import auth.AuthCallback;

import biometric.AuthResult;
import biometric.CryptoObject;


import java.security.Signature;

public final class BiometricCallback extends AuthCallback {
   public final MethodChannel.Result callback;
   public final byte[] signatureBytes;

   public BiometricCallback(MethodChannel.Result callback, byte[] signatureBytes) {
      this.callback = callback;
      this.signatureBytes = signatureBytes;
   }

   @Override
   public final void onAuthenticationError(int code, CharSequence message) {
      message.getClass();
      boolean cancelled = false;
      // Codes 10, 13 and 5 count as cancellations; any other code reports "failed".
      if (code == 10 || code == 13 || code == 5) {
         cancelled = true;
      }

      String status;
      if (cancelled) {
         status = "cancelled";
      } else {
         status = "failed";
      }

      this.callback.error(status, message.toString(), null);
   }

   @Override
   public final void onAuthenticationSucceeded(AuthResult authResult) {
      MethodChannel.Result callback = this.callback;
      authResult.getClass();

      try {
         CryptoObject cryptoObject = authResult.cryptoObject;
         Signature signature;
         if (cryptoObject != null) {
            signature = cryptoObject.signature;
         } else {
            signature = null;
         }

         // A missing crypto object, or one without a signature, ends in "failed" without signing
         // anything.
         if (signature == null) {
            callback.error("failed", "No signature was released.", null);
            return;
         }

         signature.update(this.signatureBytes);
         // Each path calls the result exactly once: success here, or error in one of the failure
         // branches.
         callback.success(signature.sign());
      } catch (Exception e) {
         callback.error("failed", e.getMessage(), null);
      }

   }
}
