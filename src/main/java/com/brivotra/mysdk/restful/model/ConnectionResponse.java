/*
 * Plain holder for one exchange from ConnectionHelper: the body lands in at most one of
 * contentSuccess and contentError, and statusCode holds the HTTP code or a ProcessErrorCode value.
 */
package com.brivotra.mysdk.restful.model;

public class ConnectionResponse {
	private String contentSuccess;
	private String contentError;
	private int statusCode;

	public String getContentError() {
		return contentError;
	}

	public String getContentSuccess() {
		return contentSuccess;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setContentError(String contentError) {
		this.contentError = contentError;
	}

	public void setContentSuccess(String contentSuccess) {
		this.contentSuccess = contentSuccess;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}


}
