/*
 * Declares the SOAP operations of the service as a JAX-WS interface, whose proxies come from the
 * getServiceAPISoap and getServiceAPISoap12 methods of ServiceAPI. The three operations ending in
 * Obj take IntegratorInformation and DoctorInformation objects, plus a PatientInformation for the
 * patient calls. They return a subclass of ResultOfCodeMessage, so the caller checks ReturnCode
 * and the exception fields before reading the payload. GetResults, GetPatients and
 * SetPatientInformation instead take the doctor code, password, integrator and software details,
 * and the patient fields, as separate parameters. GetResults and GetPatients return nothing
 * directly: the caller creates each Holder before the call and reads its value afterwards, once
 * the runtime has filled the OUT parameters. SetPatientInformation returns its result as an int
 * mapped to the response element named error.
 */
package at.wellavo.elexis.medisupport.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and namespace here must stay equal to the port-type QNames that ServiceAPI passes to
 * getPort, and to the namespace repeated in every action, wrapper and parameter annotation below.
 * If only one of them changes, the runtime can no longer match this interface or its request and
 * response elements to the WSDL.
 */
@WebService(name = "ServiceAPISoap", targetNamespace = "https://www.medisupport.ch/")
@XmlSeeAlso({
	// The JAXB context built for this interface takes in ObjectFactory and the types it references
	// as well as the parameter types. This lets the wrapper classes named in each RequestWrapper
	// and ResponseWrapper be marshalled. ResultOfCodeMessage lists its subclasses in the same way,
	// so a response declared as the base type can carry any of them.
	ObjectFactory.class
})
public interface ServiceAPISoap {
	
	/**
	 * 
	 * @param integrator
	 * @param doctor
	 * @return returns at.wellavo.elexis.medisupport.ws.ResultTransferedFile
	 */
	@WebMethod(operationName = "GetResultsObj", action = "https://www.medisupport.ch/GetResultsObj")
	@WebResult(name = "GetResultsObjResult", targetNamespace = "https://www.medisupport.ch/")
	@RequestWrapper(localName = "GetResultsObj", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.GetResultsObj")
	@ResponseWrapper(localName = "GetResultsObjResponse", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.GetResultsObjResponse")
	public ResultTransferedFile getResultsObj(
		@WebParam(name = "integrator", targetNamespace = "https://www.medisupport.ch/")
			IntegratorInformation integrator,
		@WebParam(name = "doctor", targetNamespace = "https://www.medisupport.ch/")
			DoctorInformation doctor);
	
	/**
	 * 
	 * @param integrator
	 * @param doctor
	 * @param patient
	 * @return returns at.wellavo.elexis.medisupport.ws.ResultPatients
	 */
	@WebMethod(operationName = "GetPatientsObj", action = "https://www.medisupport.ch/GetPatientsObj")
	@WebResult(name = "GetPatientsObjResult", targetNamespace = "https://www.medisupport.ch/")
	@RequestWrapper(localName = "GetPatientsObj", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.GetPatientsObj")
	@ResponseWrapper(localName = "GetPatientsObjResponse", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.GetPatientsObjResponse")
	public ResultPatients getPatientsObj(
		@WebParam(name = "integrator", targetNamespace = "https://www.medisupport.ch/")
			IntegratorInformation integrator,
		@WebParam(name = "doctor", targetNamespace = "https://www.medisupport.ch/")
			DoctorInformation doctor,
		@WebParam(name = "patient", targetNamespace = "https://www.medisupport.ch/")
			PatientInformation patient);
	
	/**
	 * 
	 * @param integrator
	 * @param doctor
	 * @param patient
	 * @return returns at.wellavo.elexis.medisupport.ws.ResultInformation
	 */
	@WebMethod(operationName = "SetPatientInformationObj", action = "https://www.medisupport.ch/SetPatientInformationObj")
	@WebResult(name = "SetPatientInformationObjResult", targetNamespace = "https://www.medisupport.ch/")
	@RequestWrapper(localName = "SetPatientInformationObj", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.SetPatientInformationObj")
	@ResponseWrapper(localName = "SetPatientInformationObjResponse", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.SetPatientInformationObjResponse")
	public ResultInformation setPatientInformationObj(
		@WebParam(name = "integrator", targetNamespace = "https://www.medisupport.ch/")
			IntegratorInformation integrator,
		@WebParam(name = "doctor", targetNamespace = "https://www.medisupport.ch/")
			DoctorInformation doctor,
		@WebParam(name = "patient", targetNamespace = "https://www.medisupport.ch/")
			PatientInformation patient);
	
	/**
	 * 
	 * @param getResultsResult
	 * @param somethingWaiting
	 * @param results
	 * @param doctorCode
	 * @param password
	 * @param eraseIfGetResultsOK
	 * @param loginIntegrator
	 * @param codeIntegrator
	 * @param softwareName
	 * @param softwareVersion
	 */
	@WebMethod(operationName = "GetResults", action = "https://www.medisupport.ch/GetResults")
	@RequestWrapper(localName = "GetResults", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.GetResults")
	@ResponseWrapper(localName = "GetResultsResponse", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.GetResultsResponse")
	public void getResults(
		@WebParam(name = "doctorCode", targetNamespace = "https://www.medisupport.ch/")
			String doctorCode,
		@WebParam(name = "password", targetNamespace = "https://www.medisupport.ch/")
			String password,
		@WebParam(name = "eraseIfGetResultsOK", targetNamespace = "https://www.medisupport.ch/")
			boolean eraseIfGetResultsOK,
		@WebParam(name = "loginIntegrator", targetNamespace = "https://www.medisupport.ch/")
			String loginIntegrator,
		@WebParam(name = "codeIntegrator", targetNamespace = "https://www.medisupport.ch/")
			String codeIntegrator,
		@WebParam(name = "softwareName", targetNamespace = "https://www.medisupport.ch/")
			String softwareName,
		@WebParam(name = "softwareVersion", targetNamespace = "https://www.medisupport.ch/")
			String softwareVersion,
		@WebParam(name = "GetResultsResult", targetNamespace = "https://www.medisupport.ch/", mode = WebParam.Mode.OUT)
			Holder<String> getResultsResult,
		@WebParam(name = "somethingWaiting", targetNamespace = "https://www.medisupport.ch/", mode = WebParam.Mode.OUT)
			Holder<Boolean> somethingWaiting,
		@WebParam(name = "results", targetNamespace = "https://www.medisupport.ch/", mode = WebParam.Mode.OUT)
			Holder<byte[]> results);
	
	/**
	 * 
	 * @param patientLastName
	 * @param patientBirthDate
	 * @param patientSex
	 * @param loginIntegrator
	 * @param codeIntegrator
	 * @param softwareName
	 * @param softwareVersion
	 * @param error
	 * @param getPatientsResult
	 * @param results
	 * @param isInMemory
	 * @param patientFirstName
	 * @param patientInsuranceCardNumber
	 * @param patientInsuranceNumber
	 * @param doctorPatientId
	 * @param patientInsurance
	 * @param password
	 * @param language
	 * @param doctorCode
	 */
	@WebMethod(operationName = "GetPatients", action = "https://www.medisupport.ch/GetPatients")
	@RequestWrapper(localName = "GetPatients", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.GetPatients")
	@ResponseWrapper(localName = "GetPatientsResponse", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.GetPatientsResponse")
	public void getPatients(
		@WebParam(name = "doctorCode", targetNamespace = "https://www.medisupport.ch/")
			String doctorCode,
		@WebParam(name = "password", targetNamespace = "https://www.medisupport.ch/")
			String password,
		@WebParam(name = "doctorPatientId", targetNamespace = "https://www.medisupport.ch/")
			String doctorPatientId,
		@WebParam(name = "patientLastName", targetNamespace = "https://www.medisupport.ch/")
			String patientLastName,
		@WebParam(name = "patientFirstName", targetNamespace = "https://www.medisupport.ch/")
			String patientFirstName,
		@WebParam(name = "patientBirthDate", targetNamespace = "https://www.medisupport.ch/")
			XMLGregorianCalendar patientBirthDate,
		@WebParam(name = "patientSex", targetNamespace = "https://www.medisupport.ch/")
			PatientSex patientSex,
		@WebParam(name = "patientInsuranceCardNumber", targetNamespace = "https://www.medisupport.ch/")
			String patientInsuranceCardNumber,
		@WebParam(name = "patientInsurance", targetNamespace = "https://www.medisupport.ch/")
			String patientInsurance,
		@WebParam(name = "patientInsuranceNumber", targetNamespace = "https://www.medisupport.ch/")
			String patientInsuranceNumber,
		@WebParam(name = "language", targetNamespace = "https://www.medisupport.ch/")
			String language, @WebParam(name = "loginIntegrator", targetNamespace = "https://www.medisupport.ch/")
			String loginIntegrator,
		@WebParam(name = "codeIntegrator", targetNamespace = "https://www.medisupport.ch/")
			String codeIntegrator,
		@WebParam(name = "softwareName", targetNamespace = "https://www.medisupport.ch/")
			String softwareName,
		@WebParam(name = "softwareVersion", targetNamespace = "https://www.medisupport.ch/")
			String softwareVersion,
		@WebParam(name = "GetPatientsResult", targetNamespace = "https://www.medisupport.ch/", mode = WebParam.Mode.OUT)
			Holder<String> getPatientsResult,
		@WebParam(name = "isInMemory", targetNamespace = "https://www.medisupport.ch/", mode = WebParam.Mode.OUT)
			Holder<Boolean> isInMemory,
		@WebParam(name = "results", targetNamespace = "https://www.medisupport.ch/", mode = WebParam.Mode.OUT)
			Holder<ArrayOfPatient1> results,
		@WebParam(name = "error", targetNamespace = "https://www.medisupport.ch/", mode = WebParam.Mode.OUT)
			Holder<Integer> error);
	
	/**
	 * 
	 * @param doctorCode
	 * @param password
	 * @param patientLastName
	 * @param patientBirthDate
	 * @param patientSex
	 * @param labPatientId
	 * @param loginIntegrator
	 * @param codeIntegrator
	 * @param softwareName
	 * @param softwareVersion
	 * @param doctorPatientId
	 * @param patientInsurance
	 * @param language
	 * @param patientFirstName
	 * @param patientInsuranceCardNumber
	 * @param patientInsuranceNumber
	 * @return returns int
	 */
	@WebMethod(operationName = "SetPatientInformation", action = "https://www.medisupport.ch/SetPatientInformation")
	@WebResult(name = "error", targetNamespace = "https://www.medisupport.ch/")
	@RequestWrapper(localName = "SetPatientInformation", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.SetPatientInformation")
	@ResponseWrapper(localName = "SetPatientInformationResponse", targetNamespace = "https://www.medisupport.ch/", className = "at.wellavo.elexis.medisupport.ws.SetPatientInformationResponse")
	public int setPatientInformation(
		@WebParam(name = "doctorCode", targetNamespace = "https://www.medisupport.ch/")
			String doctorCode,
		@WebParam(name = "password", targetNamespace = "https://www.medisupport.ch/")
			String password,
		@WebParam(name = "doctorPatientId", targetNamespace = "https://www.medisupport.ch/")
			String doctorPatientId,
		@WebParam(name = "labPatientId", targetNamespace = "https://www.medisupport.ch/")
			String labPatientId,
		@WebParam(name = "patientLastName", targetNamespace = "https://www.medisupport.ch/")
			String patientLastName,
		@WebParam(name = "patientFirstName", targetNamespace = "https://www.medisupport.ch/")
			String patientFirstName,
		@WebParam(name = "patientBirthDate", targetNamespace = "https://www.medisupport.ch/")
			XMLGregorianCalendar patientBirthDate,
		@WebParam(name = "patientSex", targetNamespace = "https://www.medisupport.ch/")
			PatientSex patientSex,
		@WebParam(name = "patientInsuranceCardNumber", targetNamespace = "https://www.medisupport.ch/")
			String patientInsuranceCardNumber,
		@WebParam(name = "patientInsurance", targetNamespace = "https://www.medisupport.ch/")
			String patientInsurance,
		@WebParam(name = "patientInsuranceNumber", targetNamespace = "https://www.medisupport.ch/")
			String patientInsuranceNumber,
		@WebParam(name = "language", targetNamespace = "https://www.medisupport.ch/")
			String language,
		@WebParam(name = "loginIntegrator", targetNamespace = "https://www.medisupport.ch/")
			String loginIntegrator,
		@WebParam(name = "codeIntegrator", targetNamespace = "https://www.medisupport.ch/")
			String codeIntegrator,
		@WebParam(name = "softwareName", targetNamespace = "https://www.medisupport.ch/")
			String softwareName,
		@WebParam(name = "softwareVersion", targetNamespace = "https://www.medisupport.ch/")
			String softwareVersion);
	
}
