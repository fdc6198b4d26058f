/*
 * Acts as the root of the update set model: it owns a list of update sets by containment and
 * records a generation time. The list is created on first access. Adding a set to the list makes
 * this object that set's container, so each set has at most one such parent. The generation time
 * behaves like the attributes of a single set: its setter notifies listeners, and the reflective
 * methods route feature ids to the list and to that attribute.
 */
package at.wellavo.elexis.rdus.model.impl;

import at.wellavo.elexis.rdus.model.ModelPackage;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets;

import java.util.Collection;
import java.util.Date;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

@SuppressWarnings("all")
public class ReferenceDataUpdateSetsImpl extends MinimalEObjectImpl.Container implements ReferenceDataUpdateSets {
  /**
   * The cached value of the '{@link #getReferenceDataUpdateSet() <em>Reference Data Update Set</em>}' containment reference list.
   * @see #getReferenceDataUpdateSet()
   */
  protected EList<ReferenceDataUpdateSet> referenceDataUpdateSet;
  
  /**
   * The default value of the '{@link #getGenerationTime() <em>Generation Time</em>}' attribute.
   * @see #getGenerationTime()
   */
  protected static final Date GENERATION_TIME_EDEFAULT = null;
  
  /**
   * The cached value of the '{@link #getGenerationTime() <em>Generation Time</em>}' attribute.
   * @see #getGenerationTime()
   */
  protected Date generationTime = GENERATION_TIME_EDEFAULT;
  
  /**
   * The list field stays null until getReferenceDataUpdateSet is first called, so an untouched
   * object allocates no list.
   */
  protected ReferenceDataUpdateSetsImpl() {
    super();
  }
  
  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.REFERENCE_DATA_UPDATE_SETS;
  }
  
  @Override
  public EList<ReferenceDataUpdateSet> getReferenceDataUpdateSet() {
    // The list is built with this object as owner and with the feature id. It uses both to set
    // each added element's container and to label its notifications.
    if (referenceDataUpdateSet == null) {
      referenceDataUpdateSet =
        new EObjectContainmentEList<ReferenceDataUpdateSet>(ReferenceDataUpdateSet.class, this, ModelPackage.REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET);
    }
    return referenceDataUpdateSet;
  }
  
  @Override
  public Date getGenerationTime() {
    return generationTime;
  }
  
  @Override
  public void setGenerationTime(Date newGenerationTime) {
    // As with the set attributes, both the old and the new value are reported, and no equality
    // check comes before notifying.
    Date oldGenerationTime = generationTime;
    generationTime = newGenerationTime;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.REFERENCE_DATA_UPDATE_SETS__GENERATION_TIME, oldGenerationTime, generationTime));
  }
  
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    // EMF calls this when a contained set is being detached, for example when it is added to
    // another container. basicRemove takes the set out of the list without starting a further
    // inverse call.
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET:
        return ((InternalEList<?>)getReferenceDataUpdateSet()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET:
        return getReferenceDataUpdateSet();
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__GENERATION_TIME:
        return getGenerationTime();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET:
        // Replaces the whole list: it is cleared first and then filled from newValue, so earlier
        // contents not in newValue are detached. The list is cleared before newValue is cast or
        // read, so a null or non-Collection value leaves it empty when the call throws.
        getReferenceDataUpdateSet().clear();
        getReferenceDataUpdateSet().addAll((Collection<? extends ReferenceDataUpdateSet>)newValue);
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__GENERATION_TIME:
        setGenerationTime((Date)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET:
        // Unsetting empties the list but keeps it allocated.
        getReferenceDataUpdateSet().clear();
        return;
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__GENERATION_TIME:
        setGenerationTime(GENERATION_TIME_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET:
        // The list counts as set only when it exists and holds at least one element. An allocated
        // but empty list reads as unset, which matches what eUnset leaves behind.
        return referenceDataUpdateSet != null && !referenceDataUpdateSet.isEmpty();
      case ModelPackage.REFERENCE_DATA_UPDATE_SETS__GENERATION_TIME:
        return GENERATION_TIME_EDEFAULT == null ? generationTime != null : !GENERATION_TIME_EDEFAULT.equals(generationTime);
    }
    return super.eIsSet(featureID);
  }
  
  @Override
  public String toString() {
    if (eIsProxy())
      return super.toString();
    
    // Only the generation time is printed and the contained sets are left out, so a fresh object
    // appends " (generationTime: null)".
    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (generationTime: ");
    result.append(generationTime);
    result.append(')');
    return result.toString();
  }
  
}
