/*
 * Where a later-delivered part comes from, as Backlog reports it.
 */
package customer.order.response;

public enum BacklogType {
	INTERNAL_TRANSFER, EXTERNAL_DELIVERY, EXTERNAL_PURCHASE
}
