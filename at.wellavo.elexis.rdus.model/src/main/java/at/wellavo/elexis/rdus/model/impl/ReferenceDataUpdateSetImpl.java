/*
 * Holds the five attributes of one reference data update set as an EMF model object: an id, a
 * download URI, a gzip flag, an integer version and a last-modified date. Each typed setter stores
 * the new value and, when listeners are attached, sends a SET notification carrying the old and
 * new values. The reflective eGet, eSet, eUnset and eIsSet methods map the feature ids from
 * ModelPackage onto those same getters, setters and defaults. Generic EMF code therefore reaches
 * the fields through one path and triggers the same notifications as direct calls.
 */
package at.wellavo.elexis.rdus.model.impl;

import at.wellavo.elexis.rdus.model.ModelPackage;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet;

import java.util.Date;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * The Container variant of MinimalEObjectImpl keeps a direct container field, so an instance can
 * sit inside a parent's containment list while its own attribute values live in the fields below.
 */
@SuppressWarnings("all")
public class ReferenceDataUpdateSetImpl extends MinimalEObjectImpl.Container implements ReferenceDataUpdateSet {
  /**
   * The default value of the '{@link #getSetId() <em>Set Id</em>}' attribute.
   * @see #getSetId()
   */
  protected static final String SET_ID_EDEFAULT = null;
  
  /**
   * The cached value of the '{@link #getSetId() <em>Set Id</em>}' attribute.
   * @see #getSetId()
   */
  protected String setId = SET_ID_EDEFAULT;
  
  /**
   * The default value of the '{@link #getDownloadUri() <em>Download Uri</em>}' attribute.
   * @see #getDownloadUri()
   */
  protected static final String DOWNLOAD_URI_EDEFAULT = null;
  
  /**
   * The cached value of the '{@link #getDownloadUri() <em>Download Uri</em>}' attribute.
   * @see #getDownloadUri()
   */
  protected String downloadUri = DOWNLOAD_URI_EDEFAULT;
  
  /**
   * The default value of the '{@link #isGzipped() <em>Gzipped</em>}' attribute.
   * @see #isGzipped()
   */
  protected static final boolean GZIPPED_EDEFAULT = false;
  
  /**
   * The cached value of the '{@link #isGzipped() <em>Gzipped</em>}' attribute.
   * @see #isGzipped()
   */
  protected boolean gzipped = GZIPPED_EDEFAULT;
  
  /**
   * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
   * @see #getVersion()
   */
  protected static final int VERSION_EDEFAULT = 0;
  
  /**
   * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
   * @see #getVersion()
   */
  protected int version = VERSION_EDEFAULT;
  
  /**
   * The default value of the '{@link #getLastModified() <em>Last Modified</em>}' attribute.
   * @see #getLastModified()
   */
  protected static final Date LAST_MODIFIED_EDEFAULT = null;
  
  /**
   * The cached value of the '{@link #getLastModified() <em>Last Modified</em>}' attribute.
   * @see #getLastModified()
   */
  protected Date lastModified = LAST_MODIFIED_EDEFAULT;
  
  /**
   * Protected, so only this package and subclasses can call it; every field starts at its EDEFAULT
   * value.
   */
  protected ReferenceDataUpdateSetImpl() {
    super();
  }
  
  @Override
  protected EClass eStaticClass() {
    // Names the EClass that describes this object, which the inherited reflective machinery uses
    // to resolve features and feature ids.
    return ModelPackage.Literals.REFERENCE_DATA_UPDATE_SET;
  }
  
  @Override
  public String getSetId() {
    return setId;
  }
  
  @Override
  public void setSetId(String newSetId) {
    // The old value is captured before assignment so the notification can report both. No equality
    // check is made, so setting the same value again still notifies.
    String oldSetId = setId;
    setId = newSetId;
    // With no adapters attached this is false, and no notification object is built.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.REFERENCE_DATA_UPDATE_SET__SET_ID, oldSetId, setId));
  }
  
  @Override
  public String getDownloadUri() {
    return downloadUri;
  }
  
  @Override
  public void setDownloadUri(String newDownloadUri) {
    String oldDownloadUri = downloadUri;
    downloadUri = newDownloadUri;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.REFERENCE_DATA_UPDATE_SET__DOWNLOAD_URI, oldDownloadUri, downloadUri));
  }
  
  @Override
  public boolean isGzipped() {
    return gzipped;
  }
  
  @Override
  public void setGzipped(boolean newGzipped) {
    boolean oldGzipped = gzipped;
    gzipped = newGzipped;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.REFERENCE_DATA_UPDATE_SET__GZIPPED, oldGzipped, gzipped));
  }
  
  @Override
  public int getVersion() {
    return version;
  }
  
  @Override
  public void setVersion(int newVersion) {
    // For example, setVersion(3) on a fresh object notifies with old value 0 and new value 3.
    int oldVersion = version;
    version = newVersion;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.REFERENCE_DATA_UPDATE_SET__VERSION, oldVersion, version));
  }
  
  @Override
  public Date getLastModified() {
    return lastModified;
  }
  
  @Override
  public void setLastModified(Date newLastModified) {
    Date oldLastModified = lastModified;
    lastModified = newLastModified;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.REFERENCE_DATA_UPDATE_SET__LAST_MODIFIED, oldLastModified, lastModified));
  }
  
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    // Ids not handled here fall through to the superclass. The resolve and coreType flags are only
    // passed on there, since these attributes hold plain values. The boolean and int results come
    // back boxed as Boolean and Integer.
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__SET_ID:
        return getSetId();
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__DOWNLOAD_URI:
        return getDownloadUri();
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__GZIPPED:
        return isGzipped();
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__VERSION:
        return getVersion();
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__LAST_MODIFIED:
        return getLastModified();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @Override
  public void eSet(int featureID, Object newValue) {
    // newValue is cast to the attribute's type. A wrong type throws ClassCastException, and null
    // for gzipped or version throws NullPointerException when it is unboxed.
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__SET_ID:
        setSetId((String)newValue);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__DOWNLOAD_URI:
        setDownloadUri((String)newValue);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__GZIPPED:
        setGzipped((Boolean)newValue);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__VERSION:
        setVersion((Integer)newValue);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__LAST_MODIFIED:
        setLastModified((Date)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    // Unsetting goes through the setters, so listeners receive a SET notification back to the
    // default rather than an UNSET one.
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__SET_ID:
        setSetId(SET_ID_EDEFAULT);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__DOWNLOAD_URI:
        setDownloadUri(DOWNLOAD_URI_EDEFAULT);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__GZIPPED:
        setGzipped(GZIPPED_EDEFAULT);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__VERSION:
        setVersion(VERSION_EDEFAULT);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__LAST_MODIFIED:
        setLastModified(LAST_MODIFIED_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    // An attribute counts as set only when it differs from its default, because there is no
    // separate set flag. For example, setGzipped(false) or setVersion(0) leaves eIsSet false,
    // while setVersion(3) makes it true.
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__SET_ID:
        // Because the default is null, this reduces to setId != null, and the equals branch is
        // never taken.
        return SET_ID_EDEFAULT == null ? setId != null : !SET_ID_EDEFAULT.equals(setId);
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__DOWNLOAD_URI:
        return DOWNLOAD_URI_EDEFAULT == null ? downloadUri != null : !DOWNLOAD_URI_EDEFAULT.equals(downloadUri);
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__GZIPPED:
        return gzipped != GZIPPED_EDEFAULT;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__VERSION:
        return version != VERSION_EDEFAULT;
      case ModelPackage.REFERENCE_DATA_UPDATE_SET__LAST_MODIFIED:
        return LAST_MODIFIED_EDEFAULT == null ? lastModified != null : !LAST_MODIFIED_EDEFAULT.equals(lastModified);
    }
    return super.eIsSet(featureID);
  }
  
  @Override
  public String toString() {
    // An unresolved proxy prints only the superclass form, without attribute values.
    if (eIsProxy())
      return super.toString();
    
    // For example, with setId "a" and the rest at defaults, the appended text reads " (setId: a,
    // downloadUri: null, gzipped: false, version: 0, lastModified: null)".
    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (setId: ");
    result.append(setId);
    result.append(", downloadUri: ");
    result.append(downloadUri);
    result.append(", gzipped: ");
    result.append(gzipped);
    result.append(", version: ");
    result.append(version);
    result.append(", lastModified: ");
    result.append(lastModified);
    result.append(')');
    return result.toString();
  }
  
}
