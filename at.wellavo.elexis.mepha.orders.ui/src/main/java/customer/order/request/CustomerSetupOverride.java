package customer.order.request;

/**
 * Settings of the customer that this order overrides; the client sends none.
 */
public class CustomerSetupOverride {
}
