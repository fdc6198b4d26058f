package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the at.wellavo.elexis.medisupport.ws package.
 * <p>
 *
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of
 * schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: at.wellavo.elexis.medisupport.ws.
	 *
	 */
	public ObjectFactory(){}

	/**
	 * Create an instance of {@link GetResultsObj }
	 *
	 */
	public GetResultsObj createGetResultsObj(){
		// Under XmlRegistry, a JAXBContext built from this package name finds the bound classes
		// through this factory. A class reachable only through its create method would be unknown
		// to that context if the method were removed. Each method only calls the no-argument
		// constructor and prefills nothing, so required elements such as DataBase in
		// DoctorInformation must be set by the caller.
		return new GetResultsObj();
	}

	/**
	 * Create an instance of {@link IntegratorInformation }
	 *
	 */
	public IntegratorInformation createIntegratorInformation(){
		return new IntegratorInformation();
	}

	/**
	 * Create an instance of {@link DoctorInformation }
	 *
	 */
	public DoctorInformation createDoctorInformation(){
		return new DoctorInformation();
	}

	/**
	 * Create an instance of {@link SetPatientInformationObjResponse }
	 *
	 */
	public SetPatientInformationObjResponse createSetPatientInformationObjResponse(){
		return new SetPatientInformationObjResponse();
	}

	/**
	 * Create an instance of {@link ResultInformation }
	 *
	 */
	public ResultInformation createResultInformation(){
		return new ResultInformation();
	}

	/**
	 * Create an instance of {@link SetPatientInformationResponse }
	 *
	 */
	public SetPatientInformationResponse createSetPatientInformationResponse(){
		return new SetPatientInformationResponse();
	}

	/**
	 * Create an instance of {@link GetResultsObjResponse }
	 *
	 */
	public GetResultsObjResponse createGetResultsObjResponse(){
		return new GetResultsObjResponse();
	}

	/**
	 * Create an instance of {@link ResultTransferedFile }
	 *
	 */
	public ResultTransferedFile createResultTransferedFile(){
		return new ResultTransferedFile();
	}

	/**
	 * Create an instance of {@link SetPatientInformation }
	 *
	 */
	public SetPatientInformation createSetPatientInformation(){
		return new SetPatientInformation();
	}

	/**
	 * Create an instance of {@link GetResultsResponse }
	 *
	 */
	public GetResultsResponse createGetResultsResponse(){
		return new GetResultsResponse();
	}

	/**
	 * Create an instance of {@link SetPatientInformationObj }
	 *
	 */
	public SetPatientInformationObj createSetPatientInformationObj(){
		return new SetPatientInformationObj();
	}

	/**
	 * Create an instance of {@link PatientInformation }
	 *
	 */
	public PatientInformation createPatientInformation(){
		return new PatientInformation();
	}

	/**
	 * Create an instance of {@link GetPatients }
	 *
	 */
	public GetPatients createGetPatients(){
		return new GetPatients();
	}

	/**
	 * Create an instance of {@link GetResults }
	 *
	 */
	public GetResults createGetResults(){
		return new GetResults();
	}

	/**
	 * Create an instance of {@link GetPatientsResponse }
	 *
	 */
	public GetPatientsResponse createGetPatientsResponse(){
		return new GetPatientsResponse();
	}

	/**
	 * Create an instance of {@link ArrayOfPatient1 }
	 *
	 */
	public ArrayOfPatient1 createArrayOfPatient1(){
		// ArrayOfPatient1, not ArrayOfPatient, is the type that GetPatientsResponse holds in its
		// results.
		return new ArrayOfPatient1();
	}

	/**
	 * Create an instance of {@link GetPatientsObj }
	 *
	 */
	public GetPatientsObj createGetPatientsObj(){
		return new GetPatientsObj();
	}

	/**
	 * Create an instance of {@link GetPatientsObjResponse }
	 *
	 */
	public GetPatientsObjResponse createGetPatientsObjResponse(){
		return new GetPatientsObjResponse();
	}

	/**
	 * Create an instance of {@link ResultPatients }
	 *
	 */
	public ResultPatients createResultPatients(){
		return new ResultPatients();
	}

	/**
	 * Create an instance of {@link ExtensionDataObject }
	 *
	 */
	public ExtensionDataObject createExtensionDataObject(){
		return new ExtensionDataObject();
	}

	/**
	 * Create an instance of {@link Patient }
	 *
	 */
	public Patient createPatient(){
		return new Patient();
	}

	/**
	 * Create an instance of {@link ResultOfCodeMessage }
	 *
	 */
	public ResultOfCodeMessage createResultOfCodeMessage(){
		return new ResultOfCodeMessage();
	}

	/**
	 * Create an instance of {@link ArrayOfPatient }
	 *
	 */
	public ArrayOfPatient createArrayOfPatient(){
		return new ArrayOfPatient();
	}

	/**
	 * Create an instance of {@link Patient2 }
	 *
	 */
	public Patient2 createPatient2(){
		// Patient and Patient2 are separate classes. Patient2 is the one bound to the schema type
		// named patient and held by ArrayOfPatient1.
		return new Patient2();
	}

	/**
	 * Create an instance of {@link SoftwareInformation }
	 *
	 */
	public SoftwareInformation createSoftwareInformation(){
		return new SoftwareInformation();
	}

}
