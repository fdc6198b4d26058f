/*
 * Connects the local appointment calendar to a remote booking service over REST: it pushes time
 * slots out, pulls bookings in, and keeps sync settings in the global configuration. Every remote
 * method first calls initRestClient, which rebuilds the client from the stored URL and token and
 * adds the identifying headers to each request. Bookings come in as CSV and are parsed by the
 * injected time slot provider. They are cached in allBookings, and each one is applied to local
 * periods through updateBooking. updateAllBookings and update share one reentrant lock, so a slot
 * push never runs at the same time as a full booking refresh.
 */
package at.wellavo.elexis.medicosearch.core.connector.internal;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.core.connector.ITimeSlotProvider;
import at.wellavo.elexis.medicosearch.core.model.Booking;
import at.wellavo.elexis.medicosearch.core.model.Booking.BookingStatus;
import at.wellavo.elexis.medicosearch.core.model.TimeSlot;
import at.wellavo.elexis.medicosearch.core.model.TimeSlot.TimeSlotStatus;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.model.IPeriod;
import ch.elexis.core.model.IPersistentObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;
import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.Response.StatusType;

import org.glassfish.jersey.client.ClientConfig;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component
public class MedicosearchConnectorImpl implements IMedicosearchConnector {
	
	/**
	 * Shared by all instances and used only for diagnostics; URLs, EANs and raw response text are
	 * logged at info, warn or error level.
	 */
	private static Logger logger = LoggerFactory.getLogger(MedicosearchConnectorImpl.class);
	
	/**
	 * Stays null until initRestClient first succeeds; every remote method checks it and returns
	 * its failure value while it is null.
	 */
	private Client client;
	/**
	 * Base64 form of the configured token; the request filter reads this field on each request, so
	 * the value from the most recent init is sent.
	 */
	private String encodedToken;
	private MedicoSearchUrl medicoSearchUrl;
	private ITimeSlotProvider timeSlotProvider;
	/**
	 * Booking cache, null until the first full load; getAllBookings treats null as not loaded yet
	 * and triggers a download.
	 */
	private List<Booking> allBookings;
	
	/**
	 * Guards the booking cache and the local period changes made from it. update waits up to 5
	 * seconds for it and gives up after that. Because the lock is reentrant, update can still
	 * reach updateAllBookings through getAllBookings on the same thread.
	 */
	private ReentrantLock updateBookingsLock = new ReentrantLock();
	
	/**
	 * Mandatory OSGi reference; the provider parses bookings, supplies slots and working hours,
	 * and gives access to the period provider used for local calendar changes.
	 */
	@Reference
	public void setTimeSlotProvider(ITimeSlotProvider timeSlotProvider){
		this.timeSlotProvider = timeSlotProvider;
	}
	
	/**
	 * OSGi unbind callback; clears the reference so a departing provider is no longer held.
	 */
	public void unsetTimeSlotProvider(ITimeSlotProvider timeSlotProvider){
		this.timeSlotProvider = null;
	}
	
	@Override
	public int getStatus(String ean){
		initRestClient();
		if (client == null) {
			return -1;
		}
		logger.info("Getting Status of EAN [" + ean + "]");
		try {
			WebTarget resource = client.target(medicoSearchUrl.getStatusTableUrl());
			String statusTable = resource.request().get(String.class);
			if (statusTable != null && statusTable.contains(ean)) {
				// Lines are semicolon separated with quoted fields; for a line "123";"x";"2" and
				// EAN 123, quotes are stripped and 2 is returned. Lines with fewer than three
				// fields are skipped.
				String[] lines = statusTable.split("\n");
				for (String line : lines) {
					String[] fields = line.split(";");
					if (fields.length >= 3) {
						String lineEan = fields[0].replaceAll("\"", "");
						if (lineEan.equals(ean)) {
							String lineStatus = fields[2].replaceAll("\"", "");
							try {
								logger
									.debug("Status for " + ean + " [" + lineStatus
										+ "]");
								return Integer.parseInt(lineStatus);
							} catch (NumberFormatException fe) {
								// A non-numeric status does not end the search; later lines with
								// the same EAN are still tried.
								logger.warn("Got unknown status [" + lineStatus + "]");
							}
						}
					}
				}
				logger.warn("Got invalid status table [" + statusTable + "]");
			}
		} catch (ProcessingException | WebApplicationException ex) {
			logger.error("Error getting Status.", ex);
		}
		logger.error("Status for " + ean + " failed");
		return -1;
	}
	
	@Override
	public boolean updateAll(String ean, LocalDateTime from, LocalDateTime to){
		initRestClient();
		if (client == null) {
			return false;
		}
		logger.info("Updating all timeslots of EAN [" + ean + "]");
		List<TimeSlot> timeSlots = new ArrayList<TimeSlot>();
		TimeSlot onlyForSlot = TimeSlot.createOnlyFor(ean);
		// Working hours are attached only to the leading slot, and only when working-hours sync is
		// enabled, which is the default.
		if (getSyncWorkingHours()) {
			onlyForSlot.setWorkingHours(timeSlotProvider.getAllWorkingHours(ean, from, to));
		}
		timeSlots.add(onlyForSlot);
		timeSlots.addAll(timeSlotProvider.getAllTimeSlots(ean, from, to));
		
		WebTarget target = client.target(medicoSearchUrl.getTimeSlotUrl());
		Response response =
			target.request(MediaType.APPLICATION_JSON).put(Entity.json(timeSlots));
		if(checkResponse(response)) {
			// Stored as LocalDateTime.toString text so that getEanSyncTimestamp can read it back
			// with LocalDateTime.parse.
			CoreHub.globalCfg.set("at.wellavo.elexis.medicosearch.core/ean.lastsync/" + ean,
				LocalDateTime.now().toString());
		}
		return checkResponse(response);		
	}
	
	@Override
	public boolean update(IPeriod period, TimeSlotStatus status){
		initRestClient();
		if (client == null) {
			return false;
		}
		try {
			if (updateBookingsLock.tryLock(5, TimeUnit.SECONDS)) {
				Optional<TimeSlot> timeSlot = timeSlotProvider.getTimeSlot(period, status);
				if (timeSlot.isPresent()) {
					
					// May download the full booking list if none is cached yet; that work runs
					// under the lock this thread already holds.
					Optional<Booking> booking = getBookingForPeriod(period);
					
					// delete returns false both when the period is not deleted and when its POST
					// fails; in both cases the flow continues to accept and the normal update.
					if(delete(period, timeSlot, booking)) {
						logger.info("Deleted timeslot [" + period + ", " + status + "]"
							+ " of EAN [" + timeSlot.get().getEan() + "]");
						return true;
					} else if(accept(period, timeSlot, booking)) {
						logger.info("Accepted timeslot [" + period + ", " 
							+ status + "]" + " of EAN [" + timeSlot.get().getEan() + "]");
					}
					
					// call medicosearch
					logger.info("Updating timeslot [" + period + ", " + status + "]"
						+ " of EAN [" + timeSlot.get().getEan() + "]");
					WebTarget target = client.target(medicoSearchUrl.getTimeSlotUrl());
					Response response = target.request(MediaType.APPLICATION_JSON)
						.post(Entity.json(timeSlot.get()));
					return checkResponse(response);
				}
			} else {
				logger.warn("Period not updated. Could not get update bookings lock.");
			}
		} catch (InterruptedException e) {
			logger.warn("Period not updated. Could not get update bookings lock.", e);
		} finally {
			// tryLock may have failed or been interrupted, so the lock is released only if this
			// thread really holds it; unlocking an unheld ReentrantLock would throw.
			if (updateBookingsLock.isHeldByCurrentThread()) {
				updateBookingsLock.unlock();
			}
		}
		return false;
	}
	
	/**
	 * Accepts only a PENDING booking whose local period the period provider no longer reports in
	 * the pending status, using a GET on the booking's accept URL. The result of accept is only
	 * logged by update.
	 */
	private boolean accept(IPeriod period, Optional<TimeSlot> timeSlot, Optional<Booking> booking){
		if (booking.isPresent() && booking.get().getStatus() == BookingStatus.PENDING) {
			if (!timeSlotProvider.getPeriodProvider().isMedicosearchPendingStatus(period)) {
				WebTarget target = client.target(medicoSearchUrl.getAcceptBookingUrl(booking.get()));
				Response response = target.request().get();
				return checkResponse(response);
			}
		}
		return false;
	}
	
	/**
	 * For a deleted period: rejects any linked booking that is not already rejected, then POSTs
	 * the slot with status DELETED. The reject response is checked but not acted on.
	 */
	private boolean delete(IPeriod period, Optional<TimeSlot> timeSlot, Optional<Booking> booking){
		if (getTimeSlotProvider().getPeriodProvider().isDeleted(period)) {
			if (booking.isPresent() && booking.get().getStatus() != BookingStatus.REJECTED) {
				WebTarget target = client.target(medicoSearchUrl.getRejectBookingUrl(booking.get()));
				checkResponse(target.request().get());
				// Marks the Booking object found in the cache, so later lookups see it as REJECTED
				// and no second reject is sent.
				booking.get().setStatus(BookingStatus.REJECTED);
			}
			
			WebTarget target = client.target(medicoSearchUrl.getTimeSlotUrl());
			// set slot status to deleted
			timeSlot.get().setStatus(TimeSlotStatus.DELETED);
			Response response = target.request(MediaType.APPLICATION_JSON)
				.post(Entity.json(timeSlot.get()));
			return checkResponse(response);
		}
		return false;
	}
	
	/**
	 * Linear scan of the cached bookings; the first booking whose id equals the period's stored
	 * booking id wins. The result is empty when the period has no booking id or no booking
	 * matches.
	 */
	private Optional<Booking> getBookingForPeriod(IPeriod period){
		Optional<String> bookingId = getTimeSlotProvider().getBookingId(period);
		if (bookingId.isPresent()) {
			for (Booking booking : getAllBookings()) {
				if (booking.getbId().equals(bookingId.get())) {
					return Optional.of(booking);
				}
			}
		}
		return Optional.empty();
	}
	
	@Override
	public boolean deleteAll(String ean){
		initRestClient();
		if (client == null) {
			return false;
		}
		logger.info("Deleting all timeslots of EAN [" + ean + "]");
		WebTarget resource = client.target(medicoSearchUrl.getTimeSlotUrl());
		List<TimeSlot> slots = new ArrayList<TimeSlot>();
		slots.add(TimeSlot.createOnlyFor(ean));
		Response response =
			resource.request(MediaType.APPLICATION_JSON).put(Entity.json(slots));
		return checkResponse(response);
	}
	
	/**
	 * Only a 200 OK status counts as success. Any other status, including 204 or 205, is logged at
	 * info level and reported as failure. The body is not read here.
	 */
	private boolean checkResponse(Response response){
		StatusType status = response.getStatusInfo();
		if (status.equals(Status.OK) && !status.equals(Status.NO_CONTENT)
			&& !status.equals(Status.RESET_CONTENT)) {
			return true;
		} else {
			logger.info(response.toString());
			return false;
		}
	}

	private void initRestClient(){
		// Runs before every remote call, so a changed URL or token takes effect on the next call.
		// If setup fails, the previous client and URL stay in place; without one, the calls
		// return their failure result.
		String url = null;
		// A non-empty medicosearch.test property overrides the configured URL. Only "true" selects
		// the test endpoint; any other non-empty value leaves url null, so setup reports missing
		// configuration.
		String testMode = System.getProperty("medicosearch.test");
		if (testMode != null && !testMode.isEmpty()) {
			if (testMode.equalsIgnoreCase("true")) {
				url = "https://booking-test.example/connectorTest";
			}
		} else {
			url = CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/connection.url", null);
		}
		String authToken =
			CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/connection.token", null);
		// Station identity is read once per init and captured by the filter below. Empty values
		// suppress the matching header rather than sending it blank.
		String identId = CoreHub.localCfg.get("station/identId", "");
		String identTxt = CoreHub.localCfg.get("station/identText", "");
		if (url != null && !url.isEmpty() && authToken != null && !authToken.isEmpty()) {
			try {
				medicoSearchUrl = new MedicoSearchUrl(url);
				// getBytes without a charset uses the platform default encoding.
				encodedToken = Base64.getEncoder().encodeToString(authToken.getBytes());
				
				ClientConfig config = new ClientConfig();
				config.register(GsonProvider.class);
				
				config.register(new ClientRequestFilter() {
					@Override
					public void filter(ClientRequestContext requestContext) throws IOException{
						requestContext.getHeaders().add("Authorization", encodedToken);
						requestContext.getHeaders().add("X-Client-Name", "elexis");
						requestContext.getHeaders().add("X-Client-Version", CoreHub.Version);
						if (identId != null && !identId.isEmpty()) {
							requestContext.getHeaders().add("X-Client-Id", identId);
						}
						if (identTxt != null && !identTxt.isEmpty()) {
							requestContext.getHeaders().add("X-Client-Details", identTxt);
						}
					}
				});
				
				SSLContext sslcontext = SSLContext.getInstance("TLS");
				
				// default trust managers, server certificates are verified
				sslcontext.init(null, null, new SecureRandom());
				
				client = ClientBuilder.newBuilder().sslContext(sslcontext)
					.withConfig(config).build();
				
			} catch (KeyManagementException | NoSuchAlgorithmException e) {
				logger.error("Error initializing SSL context, could not initialize REST client.");
			}
		} else {
			logger.error("Missing configuration, could not initialize REST client.");
		}
	}
	
	@Override
	public void setMedicosearchConfiguration(String url, String authToken){
		CoreHub.globalCfg.set("at.wellavo.elexis.medicosearch.core/connection.url", url);
		CoreHub.globalCfg.set("at.wellavo.elexis.medicosearch.core/connection.token", authToken);
	}
	
	@Override
	public void setMedicosearchEanMapping(String ean, String mapping){
		CoreHub.globalCfg.set("at.wellavo.elexis.medicosearch.core/ean.mapping/" + ean, mapping);
		// Clears the cached EAN mappings so that the period provider sees the new mapping at once.
		getTimeSlotProvider().getPeriodProvider().clearEanMappingCache();
	}
	
	@Override
	public String getMedicosearchEanMapping(String ean){
		return CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/ean.mapping/" + ean,
			null);
	}
	
	@Override
	public LocalDateTime getEanSyncTimestamp(String ean){
		// Returns null when nothing was stored, which is the case until updateAll first succeeds
		// for this EAN.
		String dateTimeString = CoreHub.globalCfg
			.get("at.wellavo.elexis.medicosearch.core/ean.lastsync/" + ean, null);
		if (dateTimeString != null && !dateTimeString.isEmpty()) {
			return LocalDateTime.parse(dateTimeString);
		}
		return null;
	}
	
	@Override
	public int getSyncPeriodDays(){
		// Defaults to 28 days when not configured; getSyncIntervalDays uses the same default under
		// a separate key.
		return CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/sync.period", 28);
	}
	
	@Override
	public void setSyncPeriodDays(int days){
		CoreHub.globalCfg.set("at.wellavo.elexis.medicosearch.core/sync.period", days);
	}
	
	@Override
	public boolean getSyncWorkingHours(){
		return CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/sync.workinghours",
			true);
	}
	
	@Override
	public void setSyncWorkingHours(boolean value){
		CoreHub.globalCfg.set("at.wellavo.elexis.medicosearch.core/sync.workinghours", value);
	}
	
	@Override
	public int getSyncIntervalDays(){
		return CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/sync.interval", 28);
	}
	
	@Override
	public void setSyncIntervalDays(int days){
		CoreHub.globalCfg.set("at.wellavo.elexis.medicosearch.core/sync.interval", days);
	}
	
	@Override
	public List<String> getAvailableMappings(){
		return timeSlotProvider.getPeriodProvider().getAvailableMappings();
	}
	
	@Override
	public boolean getSyncServerMode(){
		return CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/sync.servermode",
			false);
	}
	
	@Override
	public void setSyncServerMode(boolean value){
		CoreHub.globalCfg.set("at.wellavo.elexis.medicosearch.core/sync.servermode", value);
	}
	
	/**
	 * Always returns a stream, never null. The stream is empty when there is no client or the
	 * request fails, so the parser gets empty input instead of an error.
	 */
	private InputStream getBookingsCsv(){
		initRestClient();
		if (client == null) {
			return new ByteArrayInputStream(new byte[0]);
		}
		logger.info("Loading all bookings ...");
		WebTarget target = client.target(medicoSearchUrl.getBookingsUrl());
		Response response = target.request("text/csv").get();
		if (checkResponse(response)) {
			String content = response.readEntity(String.class);
			try {
				// UTF-8 is always supported, so the catch only satisfies the checked exception of
				// getBytes.
				return new ByteArrayInputStream(content.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				logger.error("Error creating ByteArrayInputStream.", e);
			}
		}
		return new ByteArrayInputStream(new byte[0]);
	}
	
	@Override
	public void updateAllBookings(){
		try {
			if (updateBookingsLock.tryLock(5, TimeUnit.SECONDS)) {
				InputStream csvInput = getBookingsCsv();
				allBookings = getTimeSlotProvider().getBookingsFromCsv(csvInput);
				for (Booking booking : allBookings) {
					updateBooking(booking);
				}
			} else {
				logger.warn("Bookings not updated. Could not get update bookings lock.");
			}
		} catch (InterruptedException e) {
			logger.warn("Bookings not updated. Could not get update bookings lock.", e);
		} finally {
			if (updateBookingsLock.isHeldByCurrentThread()) {
				updateBookingsLock.unlock();
			}
		}
	}
	
	@Override
	public List<Booking> getAllBookings(){
		List<Booking> ret = new ArrayList<Booking>();
		if (allBookings == null) {
			updateAllBookings();
		}
		if (allBookings != null) {
			ret.addAll(allBookings);
		}
		return ret;
	}
	
	/**
	 * Same flow as getBookingsCsv, but against the incremental bookings URL.
	 */
	private InputStream getIcrementalBookingsCsv(){
		initRestClient();
		if (client == null) {
			return new ByteArrayInputStream(new byte[0]);
		}
		logger.info("Loading incremental bookings ...");
		WebTarget target = client.target(medicoSearchUrl.getIncrementalBookingsUrl());
		Response response = target.request("text/csv").get();
		if (checkResponse(response)) {
			String content = response.readEntity(String.class);
			try {
				return new ByteArrayInputStream(content.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				logger.error("Error creating ByteArrayInputStream.", e);
			}
		}
		return new ByteArrayInputStream(new byte[0]);
	}
	
	@Override
	public List<Booking> getIcrementalBookings(){
		InputStream csvInput = getIcrementalBookingsCsv();
		return getTimeSlotProvider().getBookingsFromCsv(csvInput);
	}
	
	@Override
	public ITimeSlotProvider getTimeSlotProvider(){
		return timeSlotProvider;
	}
	
	@Override
	public void updateBooking(Booking booking){
		IPeriod period = timeSlotProvider.getPeriodProvider().getPeriod(booking);
		
		if(booking.getStatus() == Booking.BookingStatus.REJECTED) {
			if(period != null && !timeSlotProvider.getPeriodProvider().isDeleted(period)) {
				timeSlotProvider.getPeriodProvider().deletePeriod(period);				
			}
			return;
		}
		
		if (period == null) {
			Optional<IPersistentObject> patient = timeSlotProvider.getPeriodProvider().getPatient(booking);
			if (!patient.isPresent()) {
				timeSlotProvider.getPeriodProvider().createPatient(booking);
			}
			Optional<IPeriod> created = timeSlotProvider.getPeriodProvider().createPeriod(booking);
			if (!created.isPresent()) {
				logger.error("Could not create period.");
			}
		} else {
			timeSlotProvider.getPeriodProvider().updatePeriod(period, booking);
		}
	}
}
