/*
 * Calls four operations of a remote SOAP service over HTTP with ksoap2, sending the user's e-mail
 * and a last-touched date (plus paging values for images) and handing back the response. Each
 * method builds a new envelope and transport per call, so calls share no state but the logger. A
 * SOAP fault is mapped through getSoapFaultExceptionClassName to UserNotExistsException or
 * UserNotHavePermissionsException. A fault with any other name returns null (0 for the count)
 * without logging. Any other exception is logged and gives the same null or 0 result.
 */
package net.brivibex.tourguide.db;

import java.util.Date;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.application.TourGuideApplication;
import net.brivibex.tourguide.service.UserNotExistsException;
import net.brivibex.tourguide.service.UserNotHavePermissionsException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class DataUpdateService {
	
	/**
	 * Serves both as the request element's namespace and, joined with the method name, as the
	 * SOAPAction header.
	 */
	public static final String NAMESPACE = "http://update.tourguide.brivibex.net/";
	
	public static final String XML_VERSION_TAG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	/**
	 * Resolved once from TourGuideApplication.SERVER when the class is loaded.
	 */
	public static final String URL = TourGuideApplication.SERVER + "/TourGuideEJB/PublicTourGuideService";
	
	private Logger log = Logger.getLogger(this.getClass());
	
	public Object getTouchedData(String email, Date lastTouched) throws Exception {
		String methodName = "getTouchedData";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		SoapObject request = new SoapObject(NAMESPACE, methodName);
		request.addProperty("user_email", email);
		request.addProperty("last_touched", lastTouched);

		// Registers a marshaller so the java.util.Date property can be written into the envelope;
		// without it ksoap2 has no way to serialize the last_touched value.
		new MarshalDate().register(envelope);

        envelope.setOutputSoapObject(request);
        
        HttpTransportSE transport = new HttpTransportSE(URL);
        // With debug on, ksoap2 keeps the raw request and response text on the transport for
        // inspection.
        transport.debug = true;
        transport.setXmlVersionTag(XML_VERSION_TAG);
        try {
            // The SOAPAction is the namespace followed directly by the method name, so the
            // namespace must end with a slash.
            transport.call(NAMESPACE + methodName, envelope);
    		// The result is the first element of the response body, usually a SoapObject for
    		// structured data; a fault returned by the server comes out as a SoapFault and is
    		// caught below.
    		return envelope.getResponse();
        } catch(SoapFault sf) {
            // The name of the nested detail element picks the exception; names other than the two
            // checked fall through to the final return.
            String className = getSoapFaultExceptionClassName(sf);
            if(className.equals("UserNotExistsException")) {
            	throw new UserNotExistsException();
            } else if(className.equals("UserNotHavePermissionsException")) {
            	throw new UserNotHavePermissionsException();
            }
        } catch (Exception e) {
        	// Network, parsing and other non-fault errors end here, so callers get null rather
        	// than an exception.
        	log.error("", e);
		}
        return null;
	}
	
	/**
	 * The first and pageSize values are sent as ints for the server to page through; this method
	 * only forwards them.
	 */
	public Object getTouchedImages(String email, Date lastTouched, int first, int pageSize) throws Exception {
		String methodName = "getTouchedImages";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		SoapObject request = new SoapObject(NAMESPACE, methodName);
		request.addProperty("user_email", email);
		request.addProperty("last_touched", lastTouched);
		request.addProperty("first", first);
		request.addProperty("pageSize", pageSize);

		new MarshalDate().register(envelope);

        envelope.setOutputSoapObject(request);
        
        HttpTransportSE transport = new HttpTransportSE(URL);
        transport.debug = true;
        transport.setXmlVersionTag(XML_VERSION_TAG);
        try {
            transport.call(NAMESPACE + methodName, envelope);
    		return envelope.getResponse();
        } catch(SoapFault sf) {
            String className = getSoapFaultExceptionClassName(sf);
            if(className.equals("UserNotExistsException")) {
            	throw new UserNotExistsException();
            } else if(className.equals("UserNotHavePermissionsException")) {
            	throw new UserNotHavePermissionsException();
            }
        } catch (Exception e) {
        	log.error("", e);
		}
        return null;		
	}
	
	/**
	 * Unlike its siblings, this returns a primitive int, so every failure path collapses to 0 and
	 * cannot be told apart from a real count of zero.
	 */
	public int getTouchedImagesCount(String email, Date lastTouchedFrom) throws UserNotExistsException, UserNotHavePermissionsException {
		String methodName = "getTouchedImagesCount";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		SoapObject request = new SoapObject(NAMESPACE, methodName);
		request.addProperty("user_email", email);
		request.addProperty("last_touched", lastTouchedFrom);

		new MarshalDate().register(envelope);

        envelope.setOutputSoapObject(request);
        
        HttpTransportSE transport = new HttpTransportSE(URL);
        transport.debug = true;
        transport.setXmlVersionTag(XML_VERSION_TAG);
        try {
            transport.call(NAMESPACE + methodName, envelope);
    		Object response = envelope.getResponse();
    		// A count arrives as a SoapPrimitive whose text is parsed, e.g. "42" gives 42; text
    		// that is not a number throws NumberFormatException, which the general catch logs
    		// before 0 is returned.
    		if(response instanceof SoapPrimitive) {
    			return Integer.valueOf(response.toString());
    		}
        } catch(SoapFault sf) {
            String className = getSoapFaultExceptionClassName(sf);
            if(className.equals("UserNotExistsException")) {
            	throw new UserNotExistsException();
            } else if(className.equals("UserNotHavePermissionsException")) {
            	throw new UserNotHavePermissionsException();
            }
        } catch (Exception e) {
        	log.error("", e);
		}
        return 0;
	}
	
	/**
	 * Follows the same request and fault mapping as getTouchedData but declares only the two
	 * mapped exceptions.
	 */
	public Object getTouchedPlaces(String email, Date lastTouchedFrom) throws UserNotExistsException, UserNotHavePermissionsException {
		String methodName = "getTouchedPlaces";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		SoapObject request = new SoapObject(NAMESPACE, methodName);
		request.addProperty("user_email", email);
		request.addProperty("last_touched", lastTouchedFrom);

		new MarshalDate().register(envelope);

        envelope.setOutputSoapObject(request);
        
        HttpTransportSE transport = new HttpTransportSE(URL);
        transport.debug = true;
        transport.setXmlVersionTag(XML_VERSION_TAG);
        try {
            transport.call(NAMESPACE + methodName, envelope);
    		return envelope.getResponse();
        } catch(SoapFault sf) {
            String className = getSoapFaultExceptionClassName(sf);
            if(className.equals("UserNotExistsException")) {
            	throw new UserNotExistsException();
            } else if(className.equals("UserNotHavePermissionsException")) {
            	throw new UserNotHavePermissionsException();
            }
        } catch (Exception e) {
        	log.error("", e);
		}
        return null;
	}

	/**
	 * Walks detail, then its first child, then that child's first child, and returns that
	 * element's name; the detail must hold an element whose first child is also an element, or the
	 * casts and dereferences throw.
	 */
	public String getSoapFaultExceptionClassName(SoapFault sf) {
		Node detail = sf.detail;
        Element el = (Element) detail.getChild(0);		
        el = (Element) el.getChild(0);
        return el.getName();
	}
}
