/*
 * Generic holder for a ConnectionResponse, a content object of type T and a separate int
 * processStatusCode; it stores and returns only what its setters receive, with null and 0 until
 * they are set.
 */
package com.brivotra.mysdk.restful.model;

public class ResultResponse<T> {
	private ConnectionResponse connectionResponse;
	private T contentObject;
	private int processStatusCode;

	public ConnectionResponse getConnectionResponse() {
		return connectionResponse;
	}

	public T getContentObject() {
		return contentObject;
	}

	public int getProcessStatusCode() {
		return processStatusCode;
	}

	public void setConnectionResponse(ConnectionResponse connectionResponse) {
		this.connectionResponse = connectionResponse;
	}

	public void setContentObject(T contentObject) {
		this.contentObject = contentObject;
	}

	public void setProcessStatusCode(int processStatusCode) {
		this.processStatusCode = processStatusCode;
	}

}
