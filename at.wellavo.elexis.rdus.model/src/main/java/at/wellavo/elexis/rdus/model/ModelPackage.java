package at.wellavo.elexis.rdus.model;

import at.wellavo.elexis.rdus.model.impl.ModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains accessors for the meta
 * objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each operation of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * 
 * @see at.wellavo.elexis.rdus.model.ModelFactory
 * @model kind="package"
 * @generated
 */
public interface ModelPackage extends EPackage{
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNAME = "model";
	
	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNS_URI = "at.wellavo.elexis.rdus.model";
	
	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNS_PREFIX = "model";
	
	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	ModelPackage eINSTANCE = ModelPackageImpl.init();
	
	/**
	 * The meta object id for the '{@link at.wellavo.elexis.rdus.model.impl.ReferenceDataUpdateSetsImpl
	 * <em>Reference Data Update Sets</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see at.wellavo.elexis.rdus.model.impl.ReferenceDataUpdateSetsImpl
	 * @see at.wellavo.elexis.rdus.model.impl.ModelPackageImpl#getReferenceDataUpdateSets()
	 * @generated
	 */
	int REFERENCE_DATA_UPDATE_SETS = 0;
	
	/**
	 * The feature id for the '<em><b>Reference Data Update Set</b></em>' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET = 0;
	
	/**
	 * The feature id for the '<em><b>Generation Time</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SETS__GENERATION_TIME = 1;
	
	/**
	 * The number of structural features of the '<em>Reference Data Update Sets</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SETS_FEATURE_COUNT = 2;
	
	/**
	 * The number of operations of the '<em>Reference Data Update Sets</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SETS_OPERATION_COUNT = 0;
	
	/**
	 * The meta object id for the '
	 * {@link at.wellavo.elexis.rdus.model.impl.ReferenceDataUpdateSetImpl <em>Reference Data Update Set</em>}
	 * ' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see at.wellavo.elexis.rdus.model.impl.ReferenceDataUpdateSetImpl
	 * @see at.wellavo.elexis.rdus.model.impl.ModelPackageImpl#getReferenceDataUpdateSet()
	 * @generated
	 */
	int REFERENCE_DATA_UPDATE_SET = 1;
	
	/**
	 * The feature id for the '<em><b>Set Id</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SET__SET_ID = 0;
	
	/**
	 * The feature id for the '<em><b>Download Uri</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SET__DOWNLOAD_URI = 1;
	
	/**
	 * The feature id for the '<em><b>Gzipped</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SET__GZIPPED = 2;
	
	/**
	 * The feature id for the '<em><b>Version</b></em>' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SET__VERSION = 3;
	
	/**
	 * The feature id for the '<em><b>Last Modified</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SET__LAST_MODIFIED = 4;
	
	/**
	 * The number of structural features of the '<em>Reference Data Update Set</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SET_FEATURE_COUNT = 5;
	
	/**
	 * The number of operations of the '<em>Reference Data Update Set</em>' class. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int REFERENCE_DATA_UPDATE_SET_OPERATION_COUNT = 0;
	
	/**
	 * The meta object id for the '<em>Date</em>' data type. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see java.util.Date
	 * @see at.wellavo.elexis.rdus.model.impl.ModelPackageImpl#getDate()
	 * @generated
	 */
	int DATE = 2;
	
	/**
	 * Returns the meta object for class
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets
	 * <em>Reference Data Update Sets</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Reference Data Update Sets</em>'.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets
	 * @generated
	 */
	EClass getReferenceDataUpdateSets();
	
	/**
	 * Returns the meta object for the containment reference list
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets#getReferenceDataUpdateSet
	 * <em>Reference Data Update Set</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the containment reference list '<em>Reference Data Update Set</em>
	 *         '.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets#getReferenceDataUpdateSet()
	 * @see #getReferenceDataUpdateSets()
	 * @generated
	 */
	EReference getReferenceDataUpdateSets_ReferenceDataUpdateSet();
	
	/**
	 * Returns the meta object for the attribute
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets#getGenerationTime <em>Generation
	 * Time</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Generation Time</em>'.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets#getGenerationTime()
	 * @see #getReferenceDataUpdateSets()
	 * @generated
	 */
	EAttribute getReferenceDataUpdateSets_GenerationTime();
	
	/**
	 * Returns the meta object for class
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet <em>Reference Data Update Set</em>
	 * }'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Reference Data Update Set</em>'.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet
	 * @generated
	 */
	EClass getReferenceDataUpdateSet();
	
	/**
	 * Returns the meta object for the attribute
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getSetId <em>Set Id</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Set Id</em>'.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getSetId()
	 * @see #getReferenceDataUpdateSet()
	 * @generated
	 */
	EAttribute getReferenceDataUpdateSet_SetId();
	
	/**
	 * Returns the meta object for the attribute
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getDownloadUri <em>Download
	 * Uri</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Download Uri</em>'.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getDownloadUri()
	 * @see #getReferenceDataUpdateSet()
	 * @generated
	 */
	EAttribute getReferenceDataUpdateSet_DownloadUri();
	
	/**
	 * Returns the meta object for the attribute
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#isGzipped <em>Gzipped</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Gzipped</em>'.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#isGzipped()
	 * @see #getReferenceDataUpdateSet()
	 * @generated
	 */
	EAttribute getReferenceDataUpdateSet_Gzipped();
	
	/**
	 * Returns the meta object for the attribute
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getVersion <em>Version</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Version</em>'.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getVersion()
	 * @see #getReferenceDataUpdateSet()
	 * @generated
	 */
	EAttribute getReferenceDataUpdateSet_Version();
	
	/**
	 * Returns the meta object for the attribute
	 * '{@link at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getLastModified
	 * <em>Last Modified</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Last Modified</em>'.
	 * @see at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet#getLastModified()
	 * @see #getReferenceDataUpdateSet()
	 * @generated
	 */
	EAttribute getReferenceDataUpdateSet_LastModified();
	
	/**
	 * Returns the meta object for data type '{@link java.util.Date <em>Date</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for data type '<em>Date</em>'.
	 * @see java.util.Date
	 * @model instanceClass="java.util.Date"
	 * @generated
	 */
	EDataType getDate();
	
	/**
	 * Returns the factory that creates the instances of the model. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	ModelFactory getModelFactory();
	
	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each operation of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	interface Literals{
		/**
		 * The meta object literal for the '
		 * {@link at.wellavo.elexis.rdus.model.impl.ReferenceDataUpdateSetsImpl
		 * <em>Reference Data Update Sets</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see at.wellavo.elexis.rdus.model.impl.ReferenceDataUpdateSetsImpl
		 * @see at.wellavo.elexis.rdus.model.impl.ModelPackageImpl#getReferenceDataUpdateSets()
		 * @generated
		 */
		EClass REFERENCE_DATA_UPDATE_SETS = eINSTANCE.getReferenceDataUpdateSets();
		
		/**
		 * The meta object literal for the '<em><b>Reference Data Update Set</b></em>' containment
		 * reference list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference REFERENCE_DATA_UPDATE_SETS__REFERENCE_DATA_UPDATE_SET =
			eINSTANCE.getReferenceDataUpdateSets_ReferenceDataUpdateSet();
		
		/**
		 * The meta object literal for the '<em><b>Generation Time</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute REFERENCE_DATA_UPDATE_SETS__GENERATION_TIME =
			eINSTANCE.getReferenceDataUpdateSets_GenerationTime();
		
		/**
		 * The meta object literal for the '
		 * {@link at.wellavo.elexis.rdus.model.impl.ReferenceDataUpdateSetImpl
		 * <em>Reference Data Update Set</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see at.wellavo.elexis.rdus.model.impl.ReferenceDataUpdateSetImpl
		 * @see at.wellavo.elexis.rdus.model.impl.ModelPackageImpl#getReferenceDataUpdateSet()
		 * @generated
		 */
		EClass REFERENCE_DATA_UPDATE_SET = eINSTANCE.getReferenceDataUpdateSet();
		
		/**
		 * The meta object literal for the '<em><b>Set Id</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute REFERENCE_DATA_UPDATE_SET__SET_ID = eINSTANCE.getReferenceDataUpdateSet_SetId();
		
		/**
		 * The meta object literal for the '<em><b>Download Uri</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute REFERENCE_DATA_UPDATE_SET__DOWNLOAD_URI =
			eINSTANCE.getReferenceDataUpdateSet_DownloadUri();
		
		/**
		 * The meta object literal for the '<em><b>Gzipped</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute REFERENCE_DATA_UPDATE_SET__GZIPPED = eINSTANCE.getReferenceDataUpdateSet_Gzipped();
		
		/**
		 * The meta object literal for the '<em><b>Version</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute REFERENCE_DATA_UPDATE_SET__VERSION = eINSTANCE.getReferenceDataUpdateSet_Version();
		
		/**
		 * The meta object literal for the '<em><b>Last Modified</b></em>' attribute feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute REFERENCE_DATA_UPDATE_SET__LAST_MODIFIED =
			eINSTANCE.getReferenceDataUpdateSet_LastModified();
		
		/**
		 * The meta object literal for the '<em>Date</em>' data type. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see java.util.Date
		 * @see at.wellavo.elexis.rdus.model.impl.ModelPackageImpl#getDate()
		 * @generated
		 */
		EDataType DATE = eINSTANCE.getDate();
		
	}
	
} // ModelPackage
