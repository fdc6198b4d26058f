package at.wellavo.elexis.rdus.model.impl;

import at.wellavo.elexis.rdus.model.ModelFactory;
import at.wellavo.elexis.rdus.model.ModelPackage;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!-- end-user-doc -->
 *
 * @generated
 */
public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory{
	/**
	 * Creates the default factory implementation. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public static ModelFactory init(){
		try {
			ModelFactory theModelFactory = (ModelFactory) EPackage.Registry.INSTANCE
				.getEFactory(ModelPackage.eNS_URI);
			if (theModelFactory != null) {
				return theModelFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ModelFactoryImpl();
	}
	
	/**
	 * Creates an instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public ModelFactoryImpl(){
		super();
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass){
		switch (eClass.getClassifierID()) {
		case ModelPackage.REFERENCE_DATA_UPDATE_SETS:
			return createReferenceDataUpdateSets();
		case ModelPackage.REFERENCE_DATA_UPDATE_SET:
			return createReferenceDataUpdateSet();
		default:
			throw new IllegalArgumentException(
				"The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue){
		switch (eDataType.getClassifierID()) {
		case ModelPackage.DATE:
			return createDateFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException(
				"The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue){
		switch (eDataType.getClassifierID()) {
		case ModelPackage.DATE:
			return convertDateToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException(
				"The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public ReferenceDataUpdateSets createReferenceDataUpdateSets(){
		ReferenceDataUpdateSetsImpl referenceDataUpdateSets = new ReferenceDataUpdateSetsImpl();
		return referenceDataUpdateSets;
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public ReferenceDataUpdateSet createReferenceDataUpdateSet(){
		ReferenceDataUpdateSetImpl referenceDataUpdateSet = new ReferenceDataUpdateSetImpl();
		return referenceDataUpdateSet;
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public Date createDateFromString(EDataType eDataType, String initialValue){
		return (Date) super.createFromString(eDataType, initialValue);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public String convertDateToString(EDataType eDataType, Object instanceValue){
		return super.convertToString(eDataType, instanceValue);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public ModelPackage getModelPackage(){
		return (ModelPackage) getEPackage();
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static ModelPackage getPackage(){
		return ModelPackage.eINSTANCE;
	}
	
} // ModelFactoryImpl
