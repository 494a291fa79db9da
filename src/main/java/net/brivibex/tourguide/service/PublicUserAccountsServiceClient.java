/*
 * Calls the public user accounts SOAP service over HTTP, one remote operation per method. Each
 * method builds a SOAP 1.1 request object named after the operation, adds its arguments as named
 * properties and posts it to URL. The SOAP action is the namespace plus the operation name, and a
 * primitive reply is converted from its text. getUserStatus and registerUser pass a SOAP fault
 * through getSoapFaultExceptionClassName and then defineException to rethrow the matching checked
 * exception. Other failures are logged and turned into a default return value, or for
 * initPurchaseProcess into an unchecked exception.
 */
package net.brivibex.tourguide.service;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.application.TourGuideApplication;
import net.brivibex.tourguide.application.Version;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * SOAP client for the public user accounts web service.
 */
public class PublicUserAccountsServiceClient implements PublicUserAccountsServiceRemote{

	/**
	 * Namespace of every request object; each method also appends its operation name to it to form
	 * the SOAP action.
	 */
	public static final String NAMESPACE = "http://users.tourguide.brivibex.net/";
	/**
	 * XML declaration placed in front of every outgoing request through setXmlVersionTag.
	 */
	public static final String XML_VERSION_TAG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	/**
	 * Endpoint is the application's server base followed by the EJB path and the service name,
	 * fixed when the class loads.
	 */
	public static final String URL = TourGuideApplication.SERVER + "/TourGuideEJB/" + "PublicUserAccountsService";
	
	private Logger log = Logger.getLogger(getClass());
	  
  public PublicUserAccountsServiceClient() {
    super();
  }

  @Override
  public String initPurchaseProcess(String user_email, String device_manufacturer,
      String device_model, String os_version, String os_build_num) {
	
	  // Must equal the remote operation name, because it names the request element and completes
	  // the SOAP action.
	  final String functionName = "initPurchaseProcess";
	  
	  SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
	  SoapObject rpc = new SoapObject(NAMESPACE, functionName);

	  // Property names are the parameter names the service reads, so renaming any of them changes
	  // the request the server receives.
	  rpc.addProperty("user_email", user_email);
	  rpc.addProperty("device_manufacturer", device_manufacturer);
	  rpc.addProperty("device_model", device_model);
	  rpc.addProperty("os_version", os_version);
	  rpc.addProperty("os_build_num", os_build_num);
	  
	  soapEnvelope.setOutputSoapObject(rpc);
      HttpTransportSE httpTransport = new HttpTransportSE(URL);
      
      // Makes the transport keep the raw request and response text in its dump fields.
      httpTransport.debug = true;
      
      httpTransport.setXmlVersionTag(XML_VERSION_TAG);
      
      String call_id = NAMESPACE + functionName;
      try {
          httpTransport.call(call_id, soapEnvelope);
          Object response = soapEnvelope.getResponse();
          
          log.debug("envelope.response = " + response);
          // A null response makes getClass throw here, and the catch below logs it.
          log.debug("envelope response type = " + response.getClass());
          
          if (response instanceof SoapPrimitive) {
              SoapPrimitive responseObject = ((SoapPrimitive) response);

              // The primitive's text is returned unchanged as the purchase result.
              Object result = responseObject.toString();
              
              return (String) result;
          }                   
    }catch (Exception ex) {
    	log.error("", ex);
    }
      // Reached when the reply is not a primitive or an exception was logged above, so the caller
      // gets an unchecked exception with no message instead of a value.
      throw new RuntimeException();
	
  }
  
  @Override
  public boolean checkPurchaseResult(String user_email, String purchase_data,
      String signature_data) {
    
	  final String functionName = "checkPurchaseResult";
	  
	  SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
	  SoapObject rpc = new SoapObject(NAMESPACE, functionName);

	  rpc.addProperty("user_email", user_email);
	  rpc.addProperty("purchase_data", purchase_data);
	  rpc.addProperty("signature_data", signature_data);
	  
	  soapEnvelope.setOutputSoapObject(rpc);
      HttpTransportSE httpTransport = new HttpTransportSE(URL);
      
      httpTransport.debug = true;
      
      httpTransport.setXmlVersionTag(XML_VERSION_TAG);
      
      String call_id = NAMESPACE + functionName;
      try {
          httpTransport.call(call_id, soapEnvelope);
          Object response = soapEnvelope.getResponse();
          
          log.debug("envelope.response = " + response);
          log.debug("envelope response type = " + response.getClass());
          
          if (response instanceof SoapPrimitive) {
              SoapPrimitive responseObject = ((SoapPrimitive) response);

              // Boolean.valueOf is true only for the text 'true' in any letter case: 'TRUE' gives
              // true, while '1', 'yes' or an empty text give false.
              Object result = Boolean.valueOf(responseObject.toString());
              
              return (Boolean) result;
          }                   
    }catch (Exception ex) {
    	log.error("", ex);
    }
    // Non-primitive replies and every exception, faults included, end here as false.
    return false;
  }

  @Override
  public boolean cancelPremiumAccount(String user_email)
      throws UserNotExistsException {
	  // UserNotExistsException is declared, but this method has only the generic catch, so a fault
	  // for an unknown user is logged and the result is false.
	  final String functionName = "cancelPremiumAccount";
	  
	  SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
	  SoapObject rpc = new SoapObject(NAMESPACE, functionName);

	  rpc.addProperty("user_email", user_email);
	  
	  soapEnvelope.setOutputSoapObject(rpc);
      HttpTransportSE httpTransport = new HttpTransportSE(URL);
      
      httpTransport.debug = true;
      
      httpTransport.setXmlVersionTag(XML_VERSION_TAG);
      
      String call_id = NAMESPACE + functionName;
      try {
          httpTransport.call(call_id, soapEnvelope);
          Object response = soapEnvelope.getResponse();
          
          log.debug("envelope.response = " + response);
          log.debug("envelope response type = " + response.getClass());
          
          if (response instanceof SoapPrimitive) {
              SoapPrimitive responseObject = ((SoapPrimitive) response);

              Object result = Boolean.valueOf(responseObject.toString());
              
              return (Boolean) result;
          }                   
    }catch (Exception ex) {
    	log.error("", ex);
    }
    return false;
  }

  @Override
  public Version getUserStatus(String user_email)
      throws UserNotExistsException {
	  
	  final String functionName = "getUserStatus";
	  
	  SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
	  SoapObject rpc = new SoapObject(NAMESPACE, functionName);

	  rpc.addProperty("user_email", user_email);
	  
	  soapEnvelope.setOutputSoapObject(rpc);
      HttpTransportSE httpTransport = new HttpTransportSE(URL);
      
      httpTransport.debug = true;
      
      httpTransport.setXmlVersionTag(XML_VERSION_TAG);
      
      String call_id = NAMESPACE + functionName;
      try {
          httpTransport.call(call_id, soapEnvelope);
          Object response = soapEnvelope.getResponse();
          
          log.debug("envelope.response = " + response);
          log.debug("envelope response type = " + response.getClass());
          
          if (response instanceof SoapPrimitive) {
              SoapPrimitive responseObject = ((SoapPrimitive) response);

              Object result = responseObject.toString();
              // The reply text is looked up as a Version, and only a non-null result is returned.
              Version version = Version.valueOf((String) result);
              if (version != null) {
            	  return version;
              }
              // Otherwise the text and each of its attributes are logged, and the method falls
              // through to return null.
              log.debug("envelope response name = " + responseObject.toString());
              int cnt = responseObject.getAttributeCount();
              for (int i = 0; i < cnt; ++i) {
                  log.debug(String.format("attr[%s] = '%s'", i, responseObject.getAttributeAsString(i)));
              }
          }                   
    }catch (SoapFault sf) {
    	// SoapFault is an IOException, so this catch has to stay ahead of the generic one. Only a
    	// fault naming UserNotExistsException is rethrown, as a new instance without the server's
    	// message; every other fault ends in null.
    	String exceptionName = getSoapFaultExceptionClassName(sf);
    	Class<? extends Exception> exceptionType = defineException(exceptionName);
    	if (exceptionType.equals(UserNotExistsException.class)) {
    		throw new UserNotExistsException();
    	}
	}catch (Exception ex) {
    	log.error("", ex);
    }
    // Null covers a non-primitive reply, text that gives no Version, an unmapped fault and any
    // logged exception.
    return null;
  }

  @Override
  public boolean registerUser(String user_email, String device_manufacturer,
      String device_model, String os_version, String os_build_num)
      throws UserAlreadyExistsException {
	  
	  final String functionName = "registerUser";
	  
	  SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
	  SoapObject rpc = new SoapObject(NAMESPACE, functionName);

	  rpc.addProperty("user_email", user_email);
	  rpc.addProperty("device_manufacturer", device_manufacturer);
	  rpc.addProperty("device_model", device_model);
	  rpc.addProperty("os_version", os_version);
	  rpc.addProperty("os_build_num", os_build_num);
	  
	  soapEnvelope.setOutputSoapObject(rpc);
      HttpTransportSE httpTransport = new HttpTransportSE(URL);
      
      httpTransport.debug = true;
      
      httpTransport.setXmlVersionTag(XML_VERSION_TAG);
      
      String call_id = NAMESPACE + functionName;
      try {
          httpTransport.call(call_id, soapEnvelope);
          Object response = soapEnvelope.getResponse();
          
          log.debug("envelope.response = " + response);
          log.debug("envelope response type = " + response.getClass());
          
          if (response instanceof SoapPrimitive) {
              SoapPrimitive responseObject = ((SoapPrimitive) response);
              Object result = Boolean.valueOf(responseObject.toString());
              return (Boolean) result;
          }                   
    }catch (SoapFault sf) {
    	// Same fault mapping as in getUserStatus, but for UserAlreadyExistsException; any other
    	// fault falls through to false.
    	String exceptionName = getSoapFaultExceptionClassName(sf);
    	Class<? extends Exception> exceptionType = defineException(exceptionName);
    	if (exceptionType.equals(UserAlreadyExistsException.class)) {
    		throw new UserAlreadyExistsException();
    	}
	}catch (Exception ex) {
    	log.error("", ex);
    }
    // False stands both for a registration the service answered with something other than 'true'
    // and for any failure except the mapped fault.
    return false;
  }
  
  /**
   * Reads the name of the server-side exception element from the fault detail.
   */
  public String getSoapFaultExceptionClassName(SoapFault sf) {
	Node detail =  sf.detail;
	// Treats the detail's first child as an element and that element's first child as another
	// element. If the inner element is named UserNotExistsException, that name is returned. A
	// detail without these children, or with a non-element first child, throws from here, out of
	// the caller's catch block.
	Element detailEl = (Element) detail.getChild(0);
	Element exceptionEl = (Element) detailEl.getChild(0);
	return exceptionEl.getName();
  }
  
  /**
   * Maps a server exception name to a local class by exact, case-sensitive match. Any other name,
   * for example 'RemoteException', yields Exception.class, which neither fault handler matches.
   */
  public Class<? extends Exception> defineException(String className) {
    if (className.equals("UserAlreadyExistsException")) {
    	return UserAlreadyExistsException.class;
    } else if (className.equals("UserNotExistsException")) {
    	return UserNotExistsException.class;
    }
    return Exception.class;
  }
}
