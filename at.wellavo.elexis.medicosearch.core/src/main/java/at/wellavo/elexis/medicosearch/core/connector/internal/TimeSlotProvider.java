/*
 * Turns calendar periods from the injected IPeriodProvider into booking-platform data. Periods the
 * provider does not mark as day limits become TimeSlot objects. Day-limit periods are grouped by
 * start date, and the gaps between neighbouring ones become WorkingHours. Both public list methods
 * fetch periods for one EAN and time range, then filter with isDayLimit in opposite directions, so
 * any given period ends up in only one of the two result kinds. The provider is bound by OSGi
 * before use. The class also parses exported booking CSV into Booking objects.
 */
package at.wellavo.elexis.medicosearch.core.connector.internal;

import at.wellavo.elexis.medicosearch.core.connector.IPeriodProvider;
import at.wellavo.elexis.medicosearch.core.connector.ITimeSlotProvider;
import at.wellavo.elexis.medicosearch.core.connector.MedicosearchUtil;
import at.wellavo.elexis.medicosearch.core.model.Booking;
import at.wellavo.elexis.medicosearch.core.model.TimeSlot;
import at.wellavo.elexis.medicosearch.core.model.WorkingHours;

import ch.elexis.core.model.IPeriod;
import ch.rgw.tools.TimeTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component
public class TimeSlotProvider implements ITimeSlotProvider {

	private static final Logger logger = LoggerFactory.getLogger(TimeSlotProvider.class);

	/**
	 * Shared by every method: it supplies the periods, the day-limit test, the EAN mapping and the
	 * external id lookup.
	 */
	private IPeriodProvider periodProvider;

	/**
	 * OSGi binds the provider here, and the unset method clears it again when the provider is
	 * unbound.
	 */
	@Reference
	public void setEventProvider(IPeriodProvider eventProvider) {
		this.periodProvider = eventProvider;
	}

	public void unsetEventProvider(IPeriodProvider eventProvider) {
		this.periodProvider = null;
	}

	@Override
	public List<TimeSlot> getAllTimeSlots(String ean, LocalDateTime from, LocalDateTime to) {
		List<IPeriod> events = periodProvider.getPeriods(ean, from, to);
		return getTimeSlots(ean, events);
	}

	@Override
	public List<WorkingHours> getAllWorkingHours(String ean, LocalDateTime from, LocalDateTime to) {
		List<IPeriod> events = periodProvider.getPeriods(ean, from, to);
		return getWorkingHours(ean, events);
	}

	/**
	 * Builds one TimeSlot for each period that is not a day limit, keeps the provider's order, and
	 * marks each slot FRESH.
	 */
	private List<TimeSlot> getTimeSlots(String ean, List<IPeriod> periods) {
		periods = filterTimeSlots(periods);

		ArrayList<TimeSlot> ret = new ArrayList<>(periods.size());
		for (IPeriod iPeriod : periods) {
			ret.add(createTimeSlot(ean, iPeriod, TimeSlot.TimeSlotStatus.FRESH));
		}
		return ret;
	}

	private List<IPeriod> filterTimeSlots(List<IPeriod> events) {
		ArrayList<IPeriod> ret = new ArrayList<>();
		for (IPeriod iPeriod : events) {
			if (!periodProvider.isDayLimit(iPeriod)) {
				ret.add(iPeriod);
			}
		}
		return ret;
	}

	/**
	 * Keeps only day-limit periods, buckets them by the date of their start time, and turns the
	 * gaps inside each day into WorkingHours.
	 */
	private List<WorkingHours> getWorkingHours(String ean, List<IPeriod> events) {
		events = filterWorkingHours(events);
		Map<LocalDate, List<IPeriod>> dayGrouped = groupByDay(events);
		return createWorkingHours(ean, dayGrouped);
	}

	private List<IPeriod> filterWorkingHours(List<IPeriod> events) {
		ArrayList<IPeriod> ret = new ArrayList<>();
		for (IPeriod iPeriod : events) {
			if (periodProvider.isDayLimit(iPeriod)) {
				ret.add(iPeriod);
			}
		}
		return ret;
	}

	private Map<LocalDate, List<IPeriod>> groupByDay(List<IPeriod> events) {
		HashMap<LocalDate, List<IPeriod>> ret = new HashMap<LocalDate, List<IPeriod>>();
		for (IPeriod iEvent : events) {
			LocalDate startDate = iEvent.getStartTime().toLocalDate();
			List<IPeriod> dayEventList = ret.get(startDate);
			if (dayEventList == null) {
				dayEventList = new ArrayList<>();
				ret.put(startDate, dayEventList);
			}
			dayEventList.add(iEvent);
		}
		return ret;
	}

	/**
	 * Within each day, the periods are sorted by start, and each neighbouring pair yields an
	 * interval from the earlier one's end to the later one's start. For example, limits
	 * 00:00–08:00, 12:00–13:00 and 18:00–24:00 give 08:00–12:00 and 13:00–18:00. A day with a
	 * single limit yields nothing. Days are read from a HashMap key set, so the output across days
	 * is not ordered by date.
	 */
	private List<WorkingHours> createWorkingHours(String ean, Map<LocalDate, List<IPeriod>> dayGrouped) {
		List<WorkingHours> ret = new ArrayList<WorkingHours>();
		Set<LocalDate> days = dayGrouped.keySet();
		for (LocalDate localDate : days) {
			List<IPeriod> dayEvents = dayGrouped.get(localDate);
			if (dayEvents != null && !dayEvents.isEmpty()) {
				dayEvents.sort(new Comparator<IPeriod>() {
					@Override
					public int compare(IPeriod first, IPeriod second) {
						return first.getStartTime().compareTo(second.getStartTime());
					}
				});

				for (int i = 1; i < dayEvents.size(); i++) {
					TimeTool workingStart = dayEvents.get(i - 1).getEndTime();
					TimeTool workingEnd = dayEvents.get(i).getStartTime();
					// The id of the earlier limit becomes the local id of the gap that follows it.
					ret.add(createWorkingHours(dayEvents.get(i - 1).getId(), ean, workingStart.toLocalDateTime(),
							workingEnd.toLocalDateTime()));
				}
			}
		}
		return ret;
	}

	private WorkingHours createWorkingHours(String wid, String ean, LocalDateTime start, LocalDateTime end) {
		WorkingHours working = WorkingHours.createFrom(start, end);
		working.setLocalId(wid);
		working.setEan(ean);
		working.setStart(start);
		working.setEnd(end);
		return working;
	}

	private TimeSlot createTimeSlot(String ean, IPeriod iPeriod, TimeSlot.TimeSlotStatus status) {
		TimeSlot slot = new TimeSlot();
		slot.setLocalId(iPeriod.getId());
		slot.setEan(ean);
		slot.setEnd(iPeriod.getEndTime().toLocalDateTime());
		slot.setStart(iPeriod.getStartTime().toLocalDateTime());
		slot.setStatus(status);
		
		// The external id is split into booking and user ids only when it is present and
		// non-empty; otherwise both stay null on the slot.
		Optional<String> medicosearchId = periodProvider.getPeriodXid(iPeriod, "http://medicosearch.ch/id");
		if(medicosearchId.isPresent() && !medicosearchId.get().isEmpty()) {
			String bookingId = MedicosearchUtil.getBookingId(medicosearchId.get());
			String userId = MedicosearchUtil.getUserId(medicosearchId.get());
			
			slot.setBookingId(bookingId);
			slot.setUserId(userId);
		}
		
		return slot;
	}

	@Override
	public Optional<TimeSlot> getTimeSlot(IPeriod period, TimeSlot.TimeSlotStatus status) {
		// A slot is built only for a period that maps to a non-empty EAN and is not a day limit;
		// anything else gives an empty Optional.
		Optional<String> ean = periodProvider.getMappedEan(period);
		if (ean.isPresent() && !ean.get().isEmpty() && !periodProvider.isDayLimit(period)) {
			return Optional.ofNullable(createTimeSlot(ean.get(), period, status));
		}
		return Optional.empty();
	}

	/**
	 * Reads UTF-8 lines one at a time, turns each into a Booking and drops header lines. An
	 * IOException is logged, and the bookings read so far are returned. Exceptions thrown by
	 * Booking.fromCsv are not caught and propagate to the caller.
	 */
	@Override
	public List<Booking> getBookingsFromCsv(InputStream csv) {
		ArrayList<Booking> ret = new ArrayList<>();
		try {
			InputStreamReader inputReader = new InputStreamReader(csv, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(inputReader);
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				Booking booking = Booking.fromCsv(line);
				if(!booking.isCsvHeader() ) {
					ret.add(booking);
				}
			}
		} catch (IOException e) {
			logger.error("Parsing booking csv failed.", e);
		}
		return ret;
	}

	@Override
	public IPeriodProvider getPeriodProvider() {
		return periodProvider;
	}

	@Override
	public Optional<String> getBookingId(IPeriod iPeriod) {
		// Uses the same external id lookup as createTimeSlot, but returns only the booking part.
		Optional<String> medicosearchId = periodProvider.getPeriodXid(iPeriod, "http://medicosearch.ch/id");
		if(medicosearchId.isPresent() && !medicosearchId.get().isEmpty()) {
			String bookingId = MedicosearchUtil.getBookingId(medicosearchId.get());
			return Optional.of(bookingId);
		}
		return Optional.empty();
	}

}
