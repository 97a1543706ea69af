/*
 * Single-method interface that builds a BillingManager from a RequestData.
 */
package unnamed;

public interface RequestFactory {
  BillingManager createRequest(RequestData data);
}
