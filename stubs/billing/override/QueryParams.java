/** Play Billing stand-in: the parameters of a product query. */
package billing.override;

public class QueryParams {
}
