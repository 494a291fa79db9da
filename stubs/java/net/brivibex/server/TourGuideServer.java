// Stand-in for the app's server, written from the app's two SOAP clients
// (PublicUserAccountsServiceClient, DataUpdateService with DataUpdate): one program on a loopback
// port that serves PublicUserAccountsService and PublicTourGuideService as SOAP 1.1, with its
// users and touched data read from a catalogue file, e.g.
//   <catalogue>
//     <user email="a@example.com"/>
//     <image touched="2026-01-01T00:00:00Z" imageId="1" binData128="iVBO.." binData512="iVBO.." mimeType="image/png"/>
//     <place type="Temple" touched="2026-01-01T00:00:00Z"><prop key="entity_id" value="1"/><prop key="phone"/></place>
//     <routes touched="2026-01-01T00:00:00Z" id="1" name_en="Round trip" .../>
//   </catalogue>
// An image's or a data row's attributes other than touched become its field elements; a data row
// (any other element: routes, points, steps, ...) is sent under its own element name. A place's
// props become key/value entries (a prop without value is sent as a nil value); cities are places of
// type "Cities". Only rows touched after the caller's last_touched are sent.
package net.brivibex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TourGuideServer {

	static final String ACCOUNTS_NAMESPACE = "http://users.tourguide.brivibex.net/";
	static final String UPDATE_NAMESPACE = "http://update.tourguide.brivibex.net/";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private HttpServer server;
	private Set<String> users = new HashSet<String>();
	/** Open purchase order id by user e-mail. */
	private Map<String, String> openOrders = new HashMap<String, String>();
	private List<Element> images = new ArrayList<Element>();
	private List<Element> places = new ArrayList<Element>();
	private List<Element> dataRows = new ArrayList<Element>();

	/**
	 * Starts serving on 127.0.0.1 at port (0: any free one) with the catalogue's data.
	 */
	public static TourGuideServer start(int port, File catalogue) throws IOException {
		final TourGuideServer tourGuideServer = new TourGuideServer();
		tourGuideServer.loadCatalogue(catalogue);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/TourGuideEJB/PublicUserAccountsService", exchange -> tourGuideServer.handle(exchange, ACCOUNTS_NAMESPACE));
		server.createContext("/TourGuideEJB/PublicTourGuideService", exchange -> tourGuideServer.handle(exchange, UPDATE_NAMESPACE));
		server.start();
		tourGuideServer.server = server;
		return tourGuideServer;
	}

	public static void main(String[] args) throws IOException {
		TourGuideServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("TourGuideServer at " + server.getUrl());
	}

	/** The value for TourGuideApplication.SERVER, "http://127.0.0.1:PORT". */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Replaces the data with the catalogue's; users are reset to the catalogue's and open orders
	 * are dropped.
	 */
	public synchronized void loadCatalogue(File catalogue) throws IOException {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(catalogue);
		} catch (Exception e) {
			throw new IOException("can't read catalogue " + catalogue, e);
		}
		users.clear();
		openOrders.clear();
		images.clear();
		places.clear();
		dataRows.clear();
		for (Element row : children(document.getDocumentElement())) {
			String name = row.getTagName();
			if (name.equals("user")) {
				users.add(row.getAttribute("email"));
			} else if (name.equals("image")) {
				images.add(row);
			} else if (name.equals("place")) {
				places.add(row);
			} else {
				dataRows.add(row);
			}
		}
	}

	public synchronized boolean hasOpenOrder(String email) {
		return openOrders.containsKey(email);
	}

	private void handle(HttpExchange exchange, String namespace) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request;
			try (InputStream in = exchange.getRequestBody()) {
				request = factory.newDocumentBuilder().parse(in);
			}
			Element soapBody = (Element) request.getElementsByTagNameNS(ENV, "Body").item(0);
			Element call = children(soapBody).get(0);
			Map<String, String> params = new HashMap<String, String>();
			for (Element param : children(call)) {
				params.put(param.getLocalName(), "true".equals(param.getAttributeNS(XSI, "nil")) ? null : param.getTextContent());
			}
			String method = call.getLocalName();
			String result;
			synchronized (this) {
				result = namespace.equals(ACCOUNTS_NAMESPACE) ? accounts(method, params) : update(method, params);
			}
			body = "<ns2:" + method + "Response xmlns:ns2=\"" + namespace + "\">" + result + "</ns2:" + method + "Response>";
		} catch (ServiceFault fault) {
			status = 500;
			body = fault(fault.getMessage(), "<detail><ns2:" + fault.exceptionName + " xmlns:ns2=\"" + namespace + "\"><message>"
					+ escape(fault.getMessage()) + "</message></ns2:" + fault.exceptionName + "></detail>");
		} catch (Exception e) {
			status = 500;
			body = fault(e.toString(), "");
		}
		byte[] response = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"" + XSI
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, response.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response);
		}
	}

	private static String fault(String message, String detail) {
		return "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(message) + "</faultstring>" + detail + "</soap:Fault>";
	}

	/** PublicUserAccountsService: the response element's content for the operation. */
	private String accounts(String method, Map<String, String> params) throws ServiceFault {
		String email = params.get("user_email");
		if (method.equals("registerUser")) {
			if (!users.add(email)) {
				throw new ServiceFault("UserAlreadyExistsException", "user " + email + " already exists");
			}
			return value("true");
		}
		if (method.equals("checkPurchaseResult")) {
			// Like a licence server that accepts no purchase: the user stays FREE.
			return value("false");
		}
		requireUser(email);
		if (method.equals("getUserStatus")) {
			return value("FREE");
		} else if (method.equals("initPurchaseProcess")) {
			String orderId = UUID.randomUUID().toString();
			openOrders.put(email, orderId);
			return value(orderId);
		} else if (method.equals("cancelPremiumAccount")) {
			return value(String.valueOf(openOrders.remove(email) != null));
		}
		throw new IllegalArgumentException("unknown operation " + method);
	}

	/** PublicTourGuideService: the response element's content for the operation. */
	private String update(String method, Map<String, String> params) throws ServiceFault {
		requireUser(params.get("user_email"));
		String lastTouched = params.get("last_touched");
		Instant since = lastTouched != null ? Instant.parse(lastTouched) : null;
		StringBuilder result = new StringBuilder();
		if (method.equals("getTouchedImagesCount")) {
			result.append(value(String.valueOf(touched(images, since).size())));
		} else if (method.equals("getTouchedImages")) {
			List<Element> touched = touched(images, since);
			int first = Math.min(Integer.parseInt(params.get("first")), touched.size());
			int last = Math.min(first + Integer.parseInt(params.get("pageSize")), touched.size());
			for (Element image : touched.subList(first, last)) {
				result.append("<return>").append(fields(image)).append("</return>");
			}
		} else if (method.equals("getTouchedPlaces")) {
			for (Element place : touched(places, since)) {
				result.append("<return><type>").append(escape(place.getAttribute("type"))).append("</type><props>");
				for (Element prop : children(place)) {
					result.append("<entry><key>").append(escape(prop.getAttribute("key"))).append("</key>");
					if (prop.hasAttribute("value")) {
						result.append("<value>").append(escape(prop.getAttribute("value"))).append("</value>");
					} else {
						result.append("<value xsi:nil=\"true\"/>");
					}
					result.append("</entry>");
				}
				result.append("</props></return>");
			}
		} else if (method.equals("getTouchedData")) {
			result.append("<return>");
			for (Element row : touched(dataRows, since)) {
				result.append("<").append(row.getTagName()).append(">").append(fields(row)).append("</").append(row.getTagName()).append(">");
			}
			result.append("</return>");
		} else {
			throw new IllegalArgumentException("unknown operation " + method);
		}
		return result.toString();
	}

	private void requireUser(String email) throws ServiceFault {
		if (!users.contains(email)) {
			throw new ServiceFault("UserNotExistsException", "user " + email + " does not exist");
		}
	}

	private static List<Element> touched(List<Element> rows, Instant since) {
		List<Element> touched = new ArrayList<Element>();
		for (Element row : rows) {
			if (since == null || Instant.parse(row.getAttribute("touched")).isAfter(since)) {
				touched.add(row);
			}
		}
		return touched;
	}

	/** A row's attributes, except touched, as field elements. */
	private static String fields(Element row) {
		StringBuilder fields = new StringBuilder();
		NamedNodeMap attributes = row.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			if (!attribute.getName().equals("touched")) {
				fields.append("<").append(attribute.getName()).append(">").append(escape(attribute.getValue()))
						.append("</").append(attribute.getName()).append(">");
			}
		}
		return fields.toString();
	}

	private static String value(String text) {
		return "<return>" + escape(text) + "</return>";
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				children.add((Element) child);
			}
		}
		return children;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A fault naming the service's exception in its detail. */
	private static class ServiceFault extends Exception {
		private static final long serialVersionUID = 1L;
		final String exceptionName;

		ServiceFault(String exceptionName, String message) {
			super(message);
			this.exceptionName = exceptionName;
		}
	}
}
