package ch.elexis.agenda.data;

/**
 * Stand-in for the Elexis host: an entry of the agenda, such as an appointment.
 */
public interface IPlannable {}
