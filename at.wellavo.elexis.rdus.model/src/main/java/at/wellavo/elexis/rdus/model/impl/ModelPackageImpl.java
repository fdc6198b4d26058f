package at.wellavo.elexis.rdus.model.impl;

import at.wellavo.elexis.rdus.model.ModelFactory;
import at.wellavo.elexis.rdus.model.ModelPackage;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets;

import java.util.Date;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>. <!-- end-user-doc -->
 * 
 * @generated
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage{
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private EClass referenceDataUpdateSetsEClass = null;
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private EClass referenceDataUpdateSetEClass = null;
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private EDataType dateEDataType = null;
	
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package package URI
	 * value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package, if one already exists. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private ModelPackageImpl(){
		super(eNS_URI, ModelFactory.eINSTANCE);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private static boolean isInited = false;
	
	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends. 
	 * 
	 * <p>This method is used to initialize {@link ModelPackage#eINSTANCE} when that field is accessed.
	 * The {@link #eNS_URI} field is used to identify the package in the EPackage Registry.
	 * 
	 * <p>If the registry already contains a package whose namespace URI 
	 * value is {@link #eNS_URI}, that package is used to initialize {@link ModelPackage#eINSTANCE} (and this method creates 
	 * no new package). Otherwise, a new instance of the package is created and populated.
	 * The method populates the registered <b>Package</b> and may be used directly to create a new package.
	 * 
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see at.wellavo.elexis.rdus.model.ModelPackage#eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static ModelPackage init(){
		if (isInited)
			return (ModelPackage) EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);
		
		// Obtain or create and register package
		ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE
			.get(eNS_URI) instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI)
					: new ModelPackageImpl());
		
		isInited = true;
		
		// Initialize simple dependencies
		EcorePackage.eINSTANCE.eClass();
		
		// Create package meta-data objects
		theModelPackage.createPackageContents();
		
		// Initialize created meta-data
		theModelPackage.initializePackageContents();
		
		// Mark meta-data to indicate it can't be changed
		theModelPackage.freeze();
		
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(ModelPackage.eNS_URI, theModelPackage);
		return theModelPackage;
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EClass getReferenceDataUpdateSets(){
		return referenceDataUpdateSetsEClass;
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EReference getReferenceDataUpdateSets_ReferenceDataUpdateSet(){
		return (EReference) referenceDataUpdateSetsEClass.getEStructuralFeatures().get(0);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EAttribute getReferenceDataUpdateSets_GenerationTime(){
		return (EAttribute) referenceDataUpdateSetsEClass.getEStructuralFeatures().get(1);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EClass getReferenceDataUpdateSet(){
		return referenceDataUpdateSetEClass;
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EAttribute getReferenceDataUpdateSet_SetId(){
		return (EAttribute) referenceDataUpdateSetEClass.getEStructuralFeatures().get(0);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EAttribute getReferenceDataUpdateSet_DownloadUri(){
		return (EAttribute) referenceDataUpdateSetEClass.getEStructuralFeatures().get(1);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EAttribute getReferenceDataUpdateSet_Gzipped(){
		return (EAttribute) referenceDataUpdateSetEClass.getEStructuralFeatures().get(2);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EAttribute getReferenceDataUpdateSet_Version(){
		return (EAttribute) referenceDataUpdateSetEClass.getEStructuralFeatures().get(3);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EAttribute getReferenceDataUpdateSet_LastModified(){
		return (EAttribute) referenceDataUpdateSetEClass.getEStructuralFeatures().get(4);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EDataType getDate(){
		return dateEDataType;
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public ModelFactory getModelFactory(){
		return (ModelFactory) getEFactoryInstance();
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private boolean isCreated = false;
	
	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public void createPackageContents(){
		if (isCreated)
			return;
		isCreated = true;
		
		// Create classes and their features
		referenceDataUpdateSetsEClass = createEClass(REFERENCE_DATA_UPDATE_SETS);
		createEReference(referenceDataUpdateSetsEClass,
			REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET);
		createEAttribute(referenceDataUpdateSetsEClass, REFERENCE_DATA_UPDATE_SETS__GENERATION_TIME);
		
		referenceDataUpdateSetEClass = createEClass(REFERENCE_DATA_UPDATE_SET);
		createEAttribute(referenceDataUpdateSetEClass, REFERENCE_DATA_UPDATE_SET__SET_ID);
		createEAttribute(referenceDataUpdateSetEClass, REFERENCE_DATA_UPDATE_SET__DOWNLOAD_URI);
		createEAttribute(referenceDataUpdateSetEClass, REFERENCE_DATA_UPDATE_SET__GZIPPED);
		createEAttribute(referenceDataUpdateSetEClass, REFERENCE_DATA_UPDATE_SET__VERSION);
		createEAttribute(referenceDataUpdateSetEClass, REFERENCE_DATA_UPDATE_SET__LAST_MODIFIED);
		
		// Create data types
		dateEDataType = createEDataType(DATE);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private boolean isInitialized = false;
	
	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void initializePackageContents(){
		if (isInitialized)
			return;
		isInitialized = true;
		
		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		
		// Obtain other dependent packages
		EcorePackage theEcorePackage =
			(EcorePackage) EPackage.Registry.INSTANCE.getEPackage(EcorePackage.eNS_URI);
		
		// Initialize classes and features
		initEClass(referenceDataUpdateSetsEClass, ReferenceDataUpdateSets.class,
			"ReferenceDataUpdateSets", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getReferenceDataUpdateSets_ReferenceDataUpdateSet(),
			this.getReferenceDataUpdateSet(), null, "referenceDataUpdateSet", null, 0, -1,
			ReferenceDataUpdateSets.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
			IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getReferenceDataUpdateSets_GenerationTime(), this.getDate(),
			"generationTime", null, 0, 1, ReferenceDataUpdateSets.class, !IS_TRANSIENT,
			!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED,
			IS_ORDERED);
		
		initEClass(referenceDataUpdateSetEClass, ReferenceDataUpdateSet.class,
			"ReferenceDataUpdateSet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getReferenceDataUpdateSet_SetId(), theEcorePackage.getEString(), "setId",
			null, 0, 1, ReferenceDataUpdateSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
			!IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getReferenceDataUpdateSet_DownloadUri(), theEcorePackage.getEString(),
			"downloadUri", null, 0, 1, ReferenceDataUpdateSet.class, !IS_TRANSIENT, !IS_VOLATILE,
			IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getReferenceDataUpdateSet_Gzipped(), theEcorePackage.getEBoolean(),
			"gzipped", null, 0, 1, ReferenceDataUpdateSet.class, !IS_TRANSIENT, !IS_VOLATILE,
			IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getReferenceDataUpdateSet_Version(), theEcorePackage.getEInt(), "version",
			null, 0, 1, ReferenceDataUpdateSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
			!IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getReferenceDataUpdateSet_LastModified(), this.getDate(), "lastModified",
			null, 0, 1, ReferenceDataUpdateSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
			!IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		
		// Initialize data types
		initEDataType(dateEDataType, Date.class, "Date", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		
		// Create resource
		createResource(eNS_URI);
		
		// Create annotations
		// http://www.eclipse.org/emf/2011/Xcore
		createXcoreAnnotations();
	}
	
	/**
	 * Initializes the annotations for
	 * <b>http://www.eclipse.org/emf/2011/Xcore</b>. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @generated
	 */
	protected void createXcoreAnnotations(){
		String source = "http://www.eclipse.org/emf/2011/Xcore";
		addAnnotation(this, source, new String[] {
			"GenModel", "http://www.eclipse.org/emf/2002/GenModel"
		});
	}
	
} // ModelPackageImpl
