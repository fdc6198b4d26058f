package at.wellavo.elexis.rdus.model;

import java.util.Date;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Reference Data Update Set</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getSetId <em>Set Id</em>}</li>
 * <li>{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getDownloadUri <em>Download
 * Uri</em>}</li>
 * <li>{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#isGzipped <em>Gzipped</em>}</li>
 * <li>{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getVersion <em>Version</em>}</li>
 * <li>{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getLastModified <em>Last
 * Modified</em>}</li>
 * </ul>
 * </p>
 *
 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSet()
 * @model
 * @generated
 */
public interface ReferenceDataUpdateSet extends EObject{
	/**
	 * Returns the value of the '<em><b>Set Id</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc --> <!-- begin-model-doc --> ID of the reference data. <!-- end-model-doc -->
	 * 
	 * @return the value of the '<em>Set Id</em>' attribute.
	 * @see #setSetId(String)
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSet_SetId()
	 * @model
	 * @generated
	 */
	String getSetId();
	
	/**
	 * Sets the value of the '
	 * {@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getSetId <em>Set Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Set Id</em>' attribute.
	 * @see #getSetId()
	 * @generated
	 */
	void setSetId(String value);
	
	/**
	 * Returns the value of the '<em><b>Download Uri</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc --> <!-- begin-model-doc --> URI of the XML file containing the reference
	 * data. <!-- end-model-doc -->
	 * 
	 * @return the value of the '<em>Download Uri</em>' attribute.
	 * @see #setDownloadUri(String)
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSet_DownloadUri()
	 * @model
	 * @generated
	 */
	String getDownloadUri();
	
	/**
	 * Sets the value of the '
	 * {@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getDownloadUri
	 * <em>Download Uri</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Download Uri</em>' attribute.
	 * @see #getDownloadUri()
	 * @generated
	 */
	void setDownloadUri(String value);
	
	/**
	 * Returns the value of the '<em><b>Gzipped</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc --> <!-- begin-model-doc --> Indicate if updates file should be GZIPPED.
	 * <!-- end-model-doc -->
	 * 
	 * @return the value of the '<em>Gzipped</em>' attribute.
	 * @see #setGzipped(boolean)
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSet_Gzipped()
	 * @model
	 * @generated
	 */
	boolean isGzipped();
	
	/**
	 * Sets the value of the '
	 * {@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#isGzipped <em>Gzipped</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Gzipped</em>' attribute.
	 * @see #isGzipped()
	 * @generated
	 */
	void setGzipped(boolean value);
	
	/**
	 * Returns the value of the '<em><b>Version</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc --> <!-- begin-model-doc -->
	 * Version of the reference data. Note: this is a reference data (update set) related version,
	 * not the version of this specification. <!-- end-model-doc -->
	 * 
	 * @return the value of the '<em>Version</em>' attribute.
	 * @see #setVersion(int)
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSet_Version()
	 * @model
	 * @generated
	 */
	int getVersion();
	
	/**
	 * Sets the value of the '
	 * {@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getVersion <em>Version</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Version</em>' attribute.
	 * @see #getVersion()
	 * @generated
	 */
	void setVersion(int value);
	
	/**
	 * Returns the value of the '<em><b>Last Modified</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc --> <!-- begin-model-doc --> Date of last modification of the reference
	 * update set. <!-- end-model-doc -->
	 * 
	 * @return the value of the '<em>Last Modified</em>' attribute.
	 * @see #setLastModified(Date)
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#getReferenceDataUpdateSet_LastModified()
	 * @model
	 * @generated
	 */
	Date getLastModified();
	
	/**
	 * Sets the value of the '
	 * {@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getLastModified
	 * <em>Last Modified</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Last Modified</em>' attribute.
	 * @see #getLastModified()
	 * @generated
	 */
	void setLastModified(Date value);
	
} // ReferenceDataUpdateSet
