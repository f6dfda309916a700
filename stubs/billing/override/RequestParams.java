/** Play Billing stand-in: the parameters of a billing override request. */
package billing.override;

public class RequestParams {
}
