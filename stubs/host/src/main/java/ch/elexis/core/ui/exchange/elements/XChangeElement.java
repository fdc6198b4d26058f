package ch.elexis.core.ui.exchange.elements;

/**
 * Stand-in for the Elexis host: an element of an exchange document; senders may return one
 * for a stored object.
 */
public class XChangeElement {
}
