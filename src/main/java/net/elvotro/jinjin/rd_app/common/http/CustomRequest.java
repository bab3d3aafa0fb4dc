/*
 * Holds everything needed for one HTTP call: the method, the URI, a body given as either a raw
 * string or a list of key/value maps, optional multipart file data, and an authorization value.
 * Each constructor stores the authorization in one of three fields chosen by sendMethod: SMART
 * goes to authorization1, GEOFENCE to authorization2, and anything else to authorization. Only the
 * fields a constructor takes are set; the rest stay null and bDialog stays false, so the consumer
 * must read the getter that matches how the request was built.
 */
package net.elvotro.jinjin.rd_app.common.http;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class CustomRequest {
	// constants
	private static final String TAG = CustomRequest.class.getSimpleName();
	/**
	 * The default send method; an empty string, or any value other than the two below, routes the
	 * authorization into the plain authorization field.
	 */
	public final static String SEND_METHOD = "";
	public final static String SEND_METHOD_SMART = "SMART";
	public final static String SEND_METHOD_GEOFENCE = "GEOFENCE";

	// request params
	public final static String HTTP_METHOD_GET = "GET";
	public final static String HTTP_METHOD_POST = "POST";
	public final static String HTTP_METHOD_PUT = "PUT";
	public final static String HTTP_METHOD_DELETE = "DELETE";
	public final static String HTTP_METHOD_MULTIPART = "MULTIPART";

	private String httpMethod; // GET , POST 요청
	private String uriStr; // request uri
	/**
	 * A constructor sets exactly one of the three authorization fields, chosen by sendMethod; the
	 * other two stay null unless a setter fills them.
	 */
	private String authorization1; // Authorization
	private String authorization2; // Authorization
	private String authorization; // Authorization

	private String sendMethod;

	/**
	 * Ordered list body; HttpSend puts one key/value pair in each map, so field order and repeated
	 * keys survive.
	 */
	private LinkedList<HashMap<String, Object>> alBody;
	private String fileParamName;
	private String filePath;
	/**
	 * Raw string body, the alternative to alBody; every constructor sets one or the other, never
	 * both.
	 */
	private String body;

	/**
	 * File list for multipart requests with several files; the single-file constructor fills
	 * filePath instead.
	 */
	private ArrayList<String> alfilePath = null;
	private Message msg;

	/**
	 * Defaults to false, so the constructor that takes no bDialog leaves it false.
	 */
	private Boolean bDialog = false;

	public Boolean getDialog() {
		return bDialog;
	}

	public void setDialog(Boolean bDialog) {
		this.bDialog = bDialog;
	}

	public String getSendMethod() {
		return sendMethod;
	}

	public void setSendMethod(String sendMethod) {
		this.sendMethod = sendMethod;
	}

	/**
	 * @param httpMethod
	 * @param uriStr
	 * @param authorization
	 * @param body
	 */
	public CustomRequest(Boolean bDialog, String httpMethod, String uriStr, String authorization, String body, String sendMethod) {
		this.bDialog = bDialog;

		this.httpMethod = httpMethod;
		this.uriStr = uriStr;

		// sendMethod must be non-null because equals is called on it. For example, "GEOFENCE"
		// stores the token in authorization2 and leaves authorization1 and authorization null.
		if (sendMethod.equals(SEND_METHOD_SMART)) {
			this.authorization1 = authorization;
		} else if (sendMethod.equals(SEND_METHOD_GEOFENCE)) {
			this.authorization2 = authorization;
		} else {
			this.authorization = authorization;
		}

		this.body = body;

		this.sendMethod = sendMethod;
	}

	/**
	 * @param httpMethod
	 * @param uriStr
	 * @param authorization
	 * @param alBody
	 */
	public CustomRequest(Boolean bDialog, String httpMethod, String uriStr, String authorization, LinkedList<HashMap<String, Object>> alBody, String sendMethod) {
		this.bDialog = bDialog;

		this.httpMethod = httpMethod;
		this.uriStr = uriStr;

		if (sendMethod.equals(SEND_METHOD_SMART)) {
			this.authorization1 = authorization;
		} else if (sendMethod.equals(SEND_METHOD_GEOFENCE)) {
			this.authorization2 = authorization;
		} else {
			this.authorization = authorization;
		}

		this.alBody = alBody;

		this.sendMethod = sendMethod;
	}

	/**
	 * @param httpMethod
	 * @param uriStr
	 * @param authorization
	 * @param alBody
	 * @param fileParamName
	 */
	public CustomRequest(Boolean bDialog, String httpMethod, String uriStr, String authorization, LinkedList<HashMap<String, Object>> alBody, String fileParamName, ArrayList<String> alfilePath, String sendMethod) {
		this.bDialog = bDialog;

		this.httpMethod = httpMethod;
		this.uriStr = uriStr;

		if (sendMethod.equals(SEND_METHOD_SMART)) {
			this.authorization1 = authorization;
		} else if (sendMethod.equals(SEND_METHOD_GEOFENCE)) {
			this.authorization2 = authorization;
		} else {
			this.authorization = authorization;
		}

		this.alBody = alBody;

		this.fileParamName = fileParamName;
		// Only the list is stored here, so getFilePath returns null for a request built this way.
		this.alfilePath= alfilePath;

		this.sendMethod = sendMethod;
	}

	/**
	 * @param httpMethod
	 * @param uriStr
	 * @param authorization
	 * @param alBody
	 * @param fileParamName
	 */
	public CustomRequest(Boolean bDialog, String httpMethod, String uriStr, String authorization, LinkedList<HashMap<String, Object>> alBody, String fileParamName, String filePath, String sendMethod) {
		this.bDialog = bDialog;

		this.httpMethod = httpMethod;
		this.uriStr = uriStr;

		if (sendMethod.equals(SEND_METHOD_SMART)) {
			this.authorization1 = authorization;
		} else if (sendMethod.equals(SEND_METHOD_GEOFENCE)) {
			this.authorization2 = authorization;
		} else {
			this.authorization = authorization;
		}

		this.alBody = alBody;

		this.fileParamName = fileParamName;
		// Single-file variant; getAlFilePath returns null for a request built this way.
		this.filePath = filePath;

		this.sendMethod = sendMethod;
	}

	/**
	 * @param httpMethod
	 * @param uriStr
	 * @param authorization
	 * @param body
	 */
	public CustomRequest(String httpMethod, String uriStr, String authorization, String body, String sendMethod) {
		// Takes no bDialog parameter, so the field keeps its false default.
		this.httpMethod = httpMethod;
		this.uriStr = uriStr;

		if (sendMethod.equals(SEND_METHOD_SMART)) {
			this.authorization1 = authorization;
		} else if (sendMethod.equals(SEND_METHOD_GEOFENCE)) {
			this.authorization2 = authorization;
		} else {
			this.authorization = authorization;
		}

		this.body = body;

		this.sendMethod = sendMethod;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getAuthorization1() {
		return authorization1;
	}

	public void setAuthorization1(String authorization1) {
		this.authorization1 = authorization1;
	}

	public String getAuthorization2() {
		return authorization2;
	}

	public void setAuthorization2(String authorization2) {
		this.authorization2 = authorization2;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public String getUriStr() {
		return uriStr;
	}

	public void setUriStr(String uriStr) {
		this.uriStr = uriStr;
	}

	public ArrayList<String> getAlFilePath() {
		return alfilePath;
	}

	public void setAlFilePath(ArrayList<String> alfilePath) {
		this.alfilePath = alfilePath;
	}

	public String getFileParamName() {
		return fileParamName;
	}

	public void setFileParamName(String fileParamName) {
		this.fileParamName = fileParamName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Returns the list body (alBody), not the string body; requests built with a String body must
	 * be read with getBodyStr.
	 */
	public LinkedList<HashMap<String, Object>> getBody() {
		return alBody;
	}

	public void setBody(LinkedList<HashMap<String, Object>> alBody) {
		this.alBody = alBody;
	}

	public String getBodyStr() {
		return body;
	}

	public void setBodyStr(String body) {
		this.body = body;
	}
}
