/** Play Billing stand-in: the shared ERROR billing result. */
package billing.override;

public final class SurfaceUpdateToken {
    public static final BillingResult ERROR_RESULT;

    static {
        ResultBuilder builder = BillingResult.newBuilder();
        builder.responseCode = 6;
        builder.debugMessage = "An internal error occurred.";
        ERROR_RESULT = builder.build();
    }
}
