/*
 * Maps Medicosearch bookings onto Elexis agenda appointments (Termin) as an OSGi-registered period
 * provider. An EAN becomes an agenda area (Bereich) through a global configuration key. Reading,
 * creating and updating periods all go through that lookup, which throws IllegalStateException
 * when no mapping is set. Each appointment stores its booking id as an XID in a domain registered
 * at construction, and getPeriod, getPeriodXid and isMedicosearchPeriod find or test appointments
 * by that id. Writes take a local lock first and release it afterwards, and reverse lookups from
 * area to EAN are cached until clearEanMappingCache empties the cache.
 */
package at.wellavo.elexis.medicosearch.po;

import at.wellavo.elexis.medicosearch.core.connector.IPeriodProvider;
import at.wellavo.elexis.medicosearch.core.connector.MedicosearchUtil;
import at.wellavo.elexis.medicosearch.core.model.Booking;

import ch.elexis.agenda.data.Termin;
import ch.elexis.agenda.data.TerminUtil;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.model.IPeriod;
import ch.elexis.core.model.IPersistentObject;
import ch.elexis.data.Anschrift;
import ch.elexis.data.Kontakt;
import ch.elexis.data.Mandant;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.elexis.data.Xid;
import ch.rgw.tools.TimeTool;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component
public class PersistentObjectPeriodProvider implements IPeriodProvider {

	private static Logger logger =
		LoggerFactory.getLogger(PersistentObjectPeriodProvider.class);

	/**
	 * Appointment type given to every created appointment; initMedicosearchTermin adds it to the
	 * configured type list when it is absent.
	 */
	private static final String PERIOD_TYPE = "Medicosearch";
	/**
	 * Marks appointments whose booking is still pending; updatePeriod swaps it for the standard
	 * status once the booking is accepted, and isMedicosearchPendingStatus tests for it.
	 */
	private static final String PERIOD_ONLINE_STATUS = "online-geplant";
	
	/**
	 * Area-to-EAN cache filled by getEanForBereich only on a hit; misses are not stored, so an
	 * area with no EAN repeats the full Mandant scan on every call.
	 */
	private HashMap<String, String> bereichEanMap = new HashMap<>();

	public PersistentObjectPeriodProvider(){
		// Registering in the constructor makes the domain exist before createPeriod adds booking
		// XIDs and getPeriod searches by them.
		registerBookingIdDomain();
	}
	
	private static void registerBookingIdDomain() {
		if (!isBookingIdDomainRegistred()) {
			Xid.localRegisterXIDDomainIfNotExists("http://medicosearch.ch/id",
				"MedicosearchBookingId", Xid.ASSIGNMENT_LOCAL);
		}
	}

	private static boolean isBookingIdDomainRegistred() {
		Xid.XIDDomain xidDomain = Xid.getDomain("http://medicosearch.ch/id");
		if (xidDomain != null) {
			return true;
		}
		return false;
	}

	@Override
	public List<IPeriod> getPeriods(String ean, LocalDateTime from, LocalDateTime to) throws IllegalStateException {
		// Resolved first so an unknown EAN fails before any boundary entries or queries are made.
		String mapping = getMappingForEan(ean);
		// Creates the day-boundary entries for every day of a closed range before querying, so the
		// result contains them. An unknown EAN throws IllegalStateException before any query runs.
		updateBoundaries(mapping, from, to);
		ArrayList<IPeriod> ret = new ArrayList<IPeriod>();
		Query<Termin> query = new Query<Termin>(Termin.class);
		query.add("BeiWem", "=", mapping);
		// A null bound leaves that side of the range open, and bounds are compared on the day
		// only, so a to at Wed 07:00 still returns Wednesday appointments even though
		// updateBoundaries skipped Wednesday.
		if (from != null) {
			TimeTool time = new TimeTool(from);
			query.add("Tag", ">=", time.toString(TimeTool.DATE_COMPACT));
		}
		if (to != null) {
			TimeTool time = new TimeTool(to);
			query.add("Tag", "<=", time.toString(TimeTool.DATE_COMPACT));
		}
		ret.addAll(query.execute());
		return ret;
	}

	/**
	 * Steps one day at a time from from, keeping its time of day, while not after to. From Mon
	 * 08:00 to Wed 08:00 covers Mon, Tue and Wed, but with to at Wed 07:00 Wednesday is skipped.
	 * An open range, with from or to null, creates none.
	 */
	private void updateBoundaries(String mapping, LocalDateTime from, LocalDateTime to) {
		if (from == null || to == null) {
			return;
		}
		LocalDateTime fromCopy = LocalDateTime.from(from);
		// The equality test makes a to at exactly the same time of day include its own day.
		while (fromCopy.isBefore(to) || fromCopy.isEqual(to)) {
			TerminUtil.updateBoundaries(mapping, new TimeTool(fromCopy));
			fromCopy = fromCopy.plusDays(1);
		}
	}

	private String getMappingForEan(String ean) throws IllegalStateException {
		// The key is the fixed prefix plus the EAN, and the null default tells an unset mapping
		// apart from a set one.
		String bereich = CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/ean.mapping/" + ean, null);
		if (bereich == null) {
			throw new IllegalStateException(
				"No mapping for EAN " + ean + " configured.");
		}
		return bereich;
	}

	@Override
	public Optional<String> getPeriodXid(IPeriod iPeriod, String domain) {
		if (iPeriod instanceof IPersistentObject) {
			return Optional.ofNullable(((IPersistentObject) iPeriod).getXid(domain));
		}
		return Optional.empty();
	}

	@Override
	public boolean isDayLimit(IPeriod iPeriod) {
		// Only a Termin of the reserved type with empty status counts; any other IPeriod
		// implementation is never a day limit.
		if (iPeriod instanceof Termin) {
			String type = ((Termin) iPeriod).getType();
			String status = ((Termin) iPeriod).getStatus();
			return type.equals(Termin.typReserviert()) && status.equals(Termin.statusLeer());
		}
		return false;
	}

	@Override
	public List<String> getAvailableMappings() {
		// Split on commas without trimming, so "A, B" gives "A" and " B"; a missing or empty
		// setting gives an empty list.
		String commaSeparatedMappings = CoreHub.globalCfg.get("agenda/bereiche", null);
		List<String> ret = new ArrayList<>();
		if (commaSeparatedMappings != null && !commaSeparatedMappings.isEmpty()) {
			ret.addAll(Arrays.asList(commaSeparatedMappings.split(",")));
		}
		return ret;
	}

	@Override
	public Optional<String> getMappedEan(IPeriod iPeriod) {
		if (iPeriod instanceof Termin) {
			// provide ean mapping
			String bereich = ((Termin) iPeriod).getBereich();
			return getEanForBereich(bereich);
		}
		return Optional.empty();
	}

	private Optional<String> getEanForBereich(String bereich) {
		// On a miss, every Mandant is scanned for an EAN XID whose configured mapping equals this
		// area. The first match in query order wins and is cached, so if two Mandanten map to one
		// area the query order decides.
		String ret = bereichEanMap.get(bereich);
		if (ret == null) {
			logger.debug("Lookup of EAN for " + bereich);
			// look for EAN in all Mandanten
			Query<Mandant> query = new Query<>(Mandant.class);
			List<Mandant> mandants = query.execute();
			for (Mandant mandant : mandants) {
				String ean =
					mandant.getXid("www.xid.ch/id/ean");
				if (ean != null && !ean.isEmpty()) {
					String mapping =
						CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/ean.mapping/" + ean, null);
					if (mapping != null && !mapping.isEmpty()) {
						if (mapping.equals(bereich)) {
							logger.debug(
								"Found EAN [" + ean + "] for " + bereich);
							bereichEanMap.put(bereich, ean);
							ret = ean;
							break;
						}
					}
				}
			}
		}
		// Empty when no Mandant maps to the area.
		return Optional.ofNullable(ret);
	}

	@Override
	public boolean isDeleted(IPeriod iPeriod) {
		if (iPeriod instanceof Termin) {
			return ((Termin) iPeriod).isDeleted();
		}
		return false;
	}

	@Override
	public Optional<IPeriod> createPeriod(Booking booking) {
		// Ensures the type and its color exist before an appointment of that type is created.
		initMedicosearchTermin();
		
		String mapping = getMappingForEan(booking.getEan());
		Termin termin = null;
		if (mapping != null) {
			LocalDateTime start = booking.getStart();
			TimeTool day = new TimeTool(start.toLocalDate());
			// Minutes since midnight: 09:30 gives 570, so a 30-minute booking spans 570 to 600.
			int startMinutes = getMinutes(start);
			termin = new Termin(mapping, day.toString(TimeTool.DATE_COMPACT), startMinutes,
				startMinutes + booking.getDuration(), PERIOD_TYPE, Termin.statusStandard());

			// If the lock fails, the appointment just built is deleted and an empty result is
			// returned.
			if(CoreHub.getLocalLockService().acquireLock(termin).isOk()) {
				Optional<IPersistentObject> elexisPatient = getPatient(booking);
				// A patient is linked only when getPatient finds exactly one match; otherwise the
				// name and birthdate go into the appointment text.
				if(elexisPatient.isPresent())
					termin.setKontakt((Kontakt) elexisPatient.get());
				else
					termin.setText(booking.getFirstname() + " " + booking.getLastname() + ", " + booking.getBirthdate());
				
				termin.setGrund(booking.getGrund());
				termin.addXid("http://medicosearch.ch/id", MedicosearchUtil.getMedicosearchId(booking), true);
				// Pending bookings get the online status, and all other statuses keep the standard
				// one set at construction.
				if (booking.getStatus() == Booking.BookingStatus.PENDING) {
					termin.setStatus(PERIOD_ONLINE_STATUS);
				}
				CoreHub.getLocalLockService().releaseLock(termin);
			}else {
				termin.delete();
				termin = null;
			}
		}
		return Optional.ofNullable(termin);
	}

	private void initMedicosearchTermin() {
		// add the Medicosearch termin type if needed
		String types = CoreHub.globalCfg.get("agenda/TerminTypen", null);
		// The type is added only when a non-empty type list exists; contains is a substring test
		// on the whole setting.
		if(types != null && !types.isEmpty()) {
			if(!types.contains(PERIOD_TYPE)) {
				Termin.addType(PERIOD_TYPE);
			}
		}
		// add the color if needed
		String color = CoreHub.userCfg.get("agenda/farben/typ/" + PERIOD_TYPE, null);
		if(color == null) {
			// The default color is written only when the user has none, so a color the user has
			// chosen is never overwritten.
			CoreHub.userCfg.set("agenda/farben/typ/" + PERIOD_TYPE, "3DAEA7");
		}
	}

	@Override
	public void updatePeriod(IPeriod period, Booking booking) {
		String mapping = getMappingForEan(booking.getEan());
		if (mapping != null) {
			Termin termin = null;
			if (period instanceof Termin) {
				termin = (Termin) period;
			}
			
			// Periods that are not a Termin, or whose lock cannot be taken, are left unchanged.
			if(termin != null && CoreHub.getLocalLockService().acquireLock(termin).isOk()) {
				if (booking.getStatus() == Booking.BookingStatus.PENDING
					|| booking.getStatus() == Booking.BookingStatus.ACCEPTED) {
					LocalDateTime start = booking.getStart();
					termin.setStartTime(new TimeTool(start));
					termin.setDurationInMinutes(booking.getDuration());
					termin.setBereich(mapping);
					// Acceptance clears only the pending marker; any other status the appointment
					// has is kept.
					if (booking.getStatus() == Booking.BookingStatus.ACCEPTED &&
						termin.getStatus().equals(PERIOD_ONLINE_STATUS)) {
						termin.setStatus(Termin.statusStandard());
					}
				} else if (booking.getStatus() == Booking.BookingStatus.REJECTED) {
					// A rejected booking removes the appointment through deletePeriod; other
					// statuses change nothing, but the lock is still released.
					deletePeriod(period);
				}
				CoreHub.getLocalLockService().releaseLock(termin);
			}
		}
	}

	@Override
	public Optional<IPersistentObject> getPatient(Booking booking) {
		Query<Patient> query = new Query<>(Patient.class);
		// Each null booking field drops its criterion, so a booking with only a last name matches
		// on that alone.
		if(booking.getFirstname() != null) {
			query.add("Vorname", "LIKE", booking.getFirstname(), true);
		}
		if(booking.getLastname() != null) {
			query.add("Name", "LIKE", booking.getLastname(), true);
		}
		if(booking.getBirthdate() != null) {
			query.add("Geburtsdatum", "LIKE", new TimeTool(booking.getBirthdate()).toString(TimeTool.DATE_COMPACT));
		}
		List<Patient> patients = query.execute();
		// Zero or several matches both give empty, so an ambiguous name never links to a patient.
		if(patients.size() == 1) {
			return Optional.ofNullable(patients.get(0));
		}
		return Optional.empty();
	}

	private int getMinutes(LocalDateTime start) {
		return start.getHour() * 60 + start.getMinute();
	}

	@Override
	public IPeriod getPeriod(Booking booking) {
		// The cast assumes that whatever is stored under the booking id is a Termin.
		return (Termin) Xid.findObject("http://medicosearch.ch/id",
			MedicosearchUtil.getMedicosearchId(booking));
	}

	@Override
	public void deletePeriod(IPeriod iPeriod) {
		if(iPeriod instanceof Termin) {
			if(CoreHub.getLocalLockService().acquireLock((Termin) iPeriod).isOk()) {
				((Termin) iPeriod).delete();
				CoreHub.getLocalLockService().releaseLock((Termin) iPeriod);
			}
		}
	}

	@Override
	public void createPatient(Booking booking) {
		// Sex is always set to "m"; the address, phone and e-mail are set only if the lock on the
		// new patient is taken.
		Patient patient = new Patient(booking.getLastname(), booking.getFirstname(), booking.getBirthdate(), "m");
		
		if(CoreHub.getLocalLockService().acquireLock(patient).isOk()) {
			Anschrift adress = new Anschrift();
			adress.setOrt(booking.getCity());
			adress.setPlz(booking.getZip());
			adress.setStrasse(booking.getStreet());
			patient.setAnschrift(adress);
			patient.set("Telefon1", booking.getTel());
			patient.set("E-Mail", booking.getEmail());
			CoreHub.getLocalLockService().releaseLock(patient);
		}
	}

	@Override
	public boolean isMedicosearchPeriod(IPeriod period) {
		Optional<String> medicoSearchId = getPeriodXid(period, "http://medicosearch.ch/id");
		// Only a present, non-empty booking XID counts, so an empty id does not mark a period.
		if(medicoSearchId.isPresent() && !medicoSearchId.get().isEmpty()) {
			return true;
		}
		return false;
	}
	
	public boolean isMedicosearchPendingStatus(IPeriod iPeriod) {
		if (iPeriod instanceof Termin) {
			return ((Termin) iPeriod).getStatus().equals(PERIOD_ONLINE_STATUS);
		}
		return false;
	}

	@Override
	public void clearEanMappingCache() {
		// After clearing, the next getEanForBereich call for each area scans the Mandanten again.
		bereichEanMap.clear();
	}
}
