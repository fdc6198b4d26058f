package at.wellavo.elexis.rdus.model;

import at.wellavo.elexis.rdus.model.impl.ModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create method for each
 * non-abstract class of the model. <!-- end-user-doc -->
 * 
 * @see at.wellavo.elexis.rdus.model.ModelPackage
 * @generated
 */
public interface ModelFactory extends EFactory{
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	ModelFactory eINSTANCE = ModelFactoryImpl.init();
	
	/**
	 * Returns a new object of class '<em>Reference Data Update Sets</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Reference Data Update Sets</em>'.
	 * @generated
	 */
	ReferenceDataUpdateSets createReferenceDataUpdateSets();
	
	/**
	 * Returns a new object of class '<em>Reference Data Update Set</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Reference Data Update Set</em>'.
	 * @generated
	 */
	ReferenceDataUpdateSet createReferenceDataUpdateSet();
	
	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return the package supported by this factory.
	 * @generated
	 */
	ModelPackage getModelPackage();
	
}
