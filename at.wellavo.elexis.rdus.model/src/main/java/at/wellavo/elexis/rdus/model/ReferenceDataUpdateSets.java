package at.wellavo.elexis.rdus.model;

import java.util.Date;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Reference Data Update Sets</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets#getReferenceDataUpdateSet
 * <em>Reference Data Update Set</em>}</li>
 * <li>{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets#getGenerationTime <em>Generation
 * Time</em>}</li>
 * </ul>
 * </p>
 *
 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSets()
 * @model
 * @generated
 */
public interface ReferenceDataUpdateSets extends EObject{
	/**
	 * Returns the value of the '<em><b>Reference Data Update Set</b></em>' containment reference
	 * list. The list contents are of type
	 * {@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet}. <!-- begin-user-doc --> <!--
	 * end-user-doc --> <!-- begin-model-doc --> Collection of updates available (if any). <!--
	 * end-model-doc -->
	 * 
	 * @return the value of the '<em>Reference Data Update Set</em>' containment reference list.
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSets_ReferenceDataUpdateSet()
	 * @model containment="true"
	 * @generated
	 */
	EList<ReferenceDataUpdateSet> getReferenceDataUpdateSet();
	
	/**
	 * Returns the value of the '<em><b>Generation Time</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc --> <!-- begin-model-doc --> The generation time of this reference update
	 * resource. <!-- end-model-doc -->
	 * 
	 * @return the value of the '<em>Generation Time</em>' attribute.
	 * @see #setGenerationTime(Date)
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSets_GenerationTime()
	 * @model
	 * @generated
	 */
	Date getGenerationTime();
	
	/**
	 * Sets the value of the '
	 * {@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets#getGenerationTime
	 * <em>Generation Time</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Generation Time</em>' attribute.
	 * @see #getGenerationTime()
	 * @generated
	 */
	void setGenerationTime(Date value);
	
} // ReferenceDataUpdateSets
