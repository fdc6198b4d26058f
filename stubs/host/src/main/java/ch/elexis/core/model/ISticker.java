package ch.elexis.core.model;

/**
 * Stand-in for the Elexis host: a sticker (label) that can be put on objects such as patients.
 */
public interface ISticker extends IPersistentObject {
}
