/*
 * Builds the medicosearch endpoint URLs from one configured address. The constructor adds a
 * trailing slash and derives a second base that stops before the last "connector". The api URLs
 * append to the full base, while the booking accept and reject URLs use the shorter one.
 */
package at.wellavo.elexis.medicosearch.core.connector.internal;

import at.wellavo.elexis.medicosearch.core.model.Booking;

public class MedicoSearchUrl {
	private String baseUrl;
	private String noConnectorUrl;
	public MedicoSearchUrl(String url){
		this.baseUrl = url;
		// The slash lets the path suffixes be appended directly, so "x/connector" becomes
		// "x/connector/".
		if (!baseUrl.endsWith("/")) { //$NON-NLS-1$
			baseUrl += "/"; //$NON-NLS-1$
		}
		// This must run after the slash is added, because it cuts from the normalized base.
		noConnectorUrl = getNoConnectorUrl();
	}
	/**
	 * Cuts at the last "connector", e.g. "x/connector/" gives "x/". Without "connector" the whole
	 * base is kept.
	 */
	private String getNoConnectorUrl() {
		int connectorIndex = baseUrl.lastIndexOf("connector");
		return connectorIndex < 0 ? baseUrl : baseUrl.substring(0, connectorIndex);
	}
	public String getStatusTableUrl() {
		return baseUrl + "api/statustable";
	}
	public String getTimeSlotUrl() {
		return baseUrl + "api/timeslot";
	}
	public String getBookingsUrl() {
		return baseUrl + "api/timeslotdownload";
	}
	public String getIncrementalBookingsUrl() {
		return baseUrl + "api/timeslotdownloadinc";
	}
	public String getAcceptBookingUrl(Booking booking) {
		return noConnectorUrl + "booking/accept/" + booking.getbId();
	}
	public String getRejectBookingUrl(Booking booking) {
		return noConnectorUrl + "booking/reject/" + booking.getbId();
	}
}
