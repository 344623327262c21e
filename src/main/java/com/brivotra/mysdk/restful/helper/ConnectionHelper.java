/*
 * Sends blocking HTTP requests with HttpURLConnection and packs each outcome into a
 * ConnectionResponse: GET, JSON POST and PUT, bearer-token variants, and a multipart JPEG upload.
 * Every method follows one sequence: open the connection, set the method and headers, connect,
 * write any body, read the status, then read the input stream on success or the error stream
 * otherwise. Exceptions are caught, printed and mapped to a ProcessErrorCode that replaces the
 * status code, so callers get no throw and must check getStatusCode. The calls block, so they
 * belong off the main thread.
 */
package com.brivotra.mysdk.restful.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivotra.mysdk.restful.ConnectionDefinition.HttpCode;
import com.brivotra.mysdk.restful.ConnectionDefinition.ProcessErrorCode;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.tracking.Logging;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ConnectionHelper {
	public static final String TAG = ConnectionHelper.class.getSimpleName();
	// multipart body delimiters
	private static final String TWO_HYPHENS = "--";
	/**
	 * Must match the boundary named in the multipart Content-Type header; each part starts with --
	 * plus this value, and the body ends with -- plus this value plus --.
	 */
	private static final String BOUNDARY = "*****";
	private static final String LINE_END = "\r\n";
	private Context mContext;

	public ConnectionHelper(Context context) {
		this.mContext = context;
	}

	public ConnectionResponse get(URL url, int timeOut) {
		ConnectionResponse response = new ConnectionResponse();
		// Starts at 0, the same value as CAN_NOT_CONNECT_TO_SERVER; any caught exception replaces
		// it with a ProcessErrorCode value from 0 to 3, below every HTTP status.
		int responseCode = 0;
		BufferedReader reader = null;
		try {
			Logging.writeLog(TAG, "Get method url:" + url.toString());
			// openConnection does not touch the network; the request goes out at connect or
			// getResponseCode.
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			//set method
			httpUrlConnection.setRequestMethod("GET");

			//set header for request
			httpUrlConnection.setRequestProperty("Content-Type", "application/json");
			// Content-Type is sent even though a GET has no body; Accept asks for JSON, but the
			// reply is kept as text and not parsed here.
			httpUrlConnection.setRequestProperty("Accept", "application/json");

			// have input stream only: output would turn the GET into a POST
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(false);

			// set time out request
			httpUrlConnection.setConnectTimeout(timeOut);

			// timeOut is in milliseconds and bounds only the connect step; reads keep the
			// connection's default timeout. A failure here or at getResponseCode is an IOException
			// and becomes CAN_NOT_CONNECT_TO_SERVER.
			httpUrlConnection.connect();

			// start get response
			responseCode = httpUrlConnection.getResponseCode();
			Logging.writeLog(TAG, "getResponseCode method:" + responseCode);

			// GET counts only 200 as success; any other status, 201 included, is read from the
			// error stream into contentError.
			if (responseCode == HttpCode.C200.getValue()) {
				// Lines are rejoined with \n, so CRLF endings become LF and a non-empty body
				// always ends in a newline; the reader decodes with the platform default charset.
				reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					// The builder holds the whole body, so a large reply sits fully in memory
					// before it is stored.
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentSuccess(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentSuccess method:" + response.getContentSuccess());
			} else {
				// Non-success bodies come from the error stream. If the server sent no body,
				// getErrorStream returns null and the error content is empty.
				InputStream errorStream = httpUrlConnection.getErrorStream();
				reader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentError(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentError method:" + response.getContentError());
			}
			//disconnect
			httpUrlConnection.disconnect();
		} catch (MalformedURLException e) {
			// MalformedURLException and ProtocolException are IOException subclasses, so they must
			// be caught before IOException; both count as INVALID_URL_REQUEST.
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (ProtocolException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (IOException e) {
			// This also covers a body read that fails after a status was received: a 200 whose
			// stream breaks is reported as 0, CAN_NOT_CONNECT_TO_SERVER.
			responseCode = ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue();
			e.printStackTrace();
		} catch (Exception e) {
			// Anything else, such as a NullPointerException from a null url, becomes
			// UNKNOWN_ERROR.
			responseCode = ProcessErrorCode.UNKNOWN_ERROR.getValue();
			e.printStackTrace();
		}

		// The status is set on every path, even after an exception; both content fields stay null
		// if the failure came before a body was read.
		response.setStatusCode(responseCode);
		Logging.writeLog(TAG, "getStatusCode method:" + response.getStatusCode());

		return response;
	}

	/**
	 * Same flow as get, plus an Authorization header; a null authToken is sent as the text Bearer
	 * null.
	 */
	public ConnectionResponse getWithAuth(URL url, int timeOut, String authToken) {
		ConnectionResponse response = new ConnectionResponse();
		int responseCode = 0;
		BufferedReader reader = null;
		try {
			Logging.writeLog(TAG, "getWithAuth method url:" + url.toString());
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			//set method
			httpUrlConnection.setRequestMethod("GET");

			//set header for request
			httpUrlConnection.setRequestProperty("Authorization", "Bearer" + " " + authToken);
			// The header value is the word Bearer, a space and the token exactly as given, with no
			// trimming or encoding.
			httpUrlConnection.setRequestProperty("Content-Type", "application/json");
			httpUrlConnection.setRequestProperty("Accept", "application/json");

			// have input stream only: output would turn the GET into a POST
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(false);

			// set time out request
			httpUrlConnection.setConnectTimeout(timeOut);

			httpUrlConnection.connect();

			// start get response
			responseCode = httpUrlConnection.getResponseCode();
			Logging.writeLog(TAG, "getStatusCode method:" + responseCode);
			// Also 200-only, unlike the POST and PUT methods, which accept 201 as well.
			if (responseCode == HttpCode.C200.getValue()) {
				reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentSuccess(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentSuccess method:" + response.getContentSuccess());
			} else {
				InputStream errorStream = httpUrlConnection.getErrorStream();
				reader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentError(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentError method:" + response.getContentError());
			}

			//disconnect
			httpUrlConnection.disconnect();
		} catch (MalformedURLException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (ProtocolException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (IOException e) {
			responseCode = ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue();
			e.printStackTrace();
		} catch (Exception e) {
			responseCode = ProcessErrorCode.UNKNOWN_ERROR.getValue();
			e.printStackTrace();
		}

		response.setStatusCode(responseCode);
		Logging.writeLog(TAG, "getStatusCode method:" + response.getStatusCode());

		return response;
	}

	/**
	 * Posts the bitmap, JPEG-compressed at quality 90, as one multipart/form-data part named
	 * uploadedfile with filename temp.jpg. The part is framed as the boundary line, the
	 * Content-Disposition line, a blank line, the image bytes, a CRLF and then the closing
	 * boundary.
	 */
	public ConnectionResponse uploadImageWithAuth(URL url, Bitmap image, int timeOut, String authToken) {
		ConnectionResponse response = new ConnectionResponse();
		int responseCode = 0;
		BufferedReader reader = null;
		try {
			Logging.writeLog(TAG, "uploadImageWithAuth method url:" + url.toString());
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			//set method
			httpUrlConnection.setRequestMethod("POST");

			//set header for request
			httpUrlConnection.setRequestProperty("Authorization", "Bearer" + " " + authToken);
			httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			// have input, output stream
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);

			// set time out request
			httpUrlConnection.setConnectTimeout(timeOut);

			httpUrlConnection.connect();

			// The body is written after connect, through the stream from getOutputStream; with no
			// fixed-length or chunked mode set, HttpURLConnection buffers it before sending.
			DataOutputStream dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
			dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
			// Header lines end in CRLF, and a bare CRLF separates the part headers from the image
			// bytes; no Content-Type is given for the part itself.
			dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
					+ "temp.jpg" + "\"" + LINE_END);
			dataOutputStream.writeBytes(LINE_END);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole JPEG is held in memory; a null image throws NullPointerException and is
			// reported as UNKNOWN_ERROR.
			image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());

			int bytesAvailable = inputStream.available();
			// Copies in chunks of at most 1 MiB: a 2.5 MiB JPEG goes out as 1, 1 and 0.5 MiB, then
			// available() is 0 and read returns a count of 0 or less, which ends the loop. The
			// buffer is sized once, and later chunks are never larger.
			int maxBufferSize = 1 * 1024 * 1024;
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);
			byte[] buffer = new byte[bufferSize];
			int bytesRead = inputStream.read(buffer, 0, bufferSize);

			while (bytesRead > 0) {
				dataOutputStream.write(buffer, 0, bufferSize);
				bytesAvailable = inputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = inputStream.read(buffer, 0, bufferSize);
			}
			// This CRLF belongs to the delimiter that follows, not to the image data.
			dataOutputStream.writeBytes(LINE_END);
			// The closing delimiter adds -- after the boundary to end the multipart body.
			dataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);


			// Closing the request stream finishes the body before getResponseCode reads the reply.
			dataOutputStream.flush();
			dataOutputStream.close();

			// start get response
			responseCode = httpUrlConnection.getResponseCode();
			Logging.writeLog(TAG, "getStatusCode method:" + responseCode);

			// Only 200 is success here, so a 201 reply lands in contentError.
			if (responseCode == HttpCode.C200.getValue()) {
				reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentSuccess(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentSuccess method:" + response.getContentSuccess());
			} else {
				InputStream errorStream = httpUrlConnection.getErrorStream();
				reader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentError(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentError method:" + response.getContentError());
			}

			//disconnect
			inputStream.close();
			httpUrlConnection.disconnect();
		} catch (MalformedURLException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (ProtocolException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (IOException e) {
			responseCode = ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue();
			e.printStackTrace();
		} catch (Exception e) {
			responseCode = ProcessErrorCode.UNKNOWN_ERROR.getValue();
			e.printStackTrace();
		}

		response.setStatusCode(responseCode);
		Logging.writeLog(TAG, "getStatusCode method:" + response.getStatusCode());

		return response;
	}

	/**
	 * Sends request as a UTF-8 JSON body; a null request throws NullPointerException at getBytes
	 * after connecting and is reported as UNKNOWN_ERROR.
	 */
	public ConnectionResponse post(URL url, String request, int timeOut) {
		ConnectionResponse response = new ConnectionResponse();
		int responseCode = 0;
		BufferedReader reader = null;
		try {
			Logging.writeLog(TAG, "Post method url:" + url.toString());
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			//set method
			httpUrlConnection.setRequestMethod("POST");

			//set header for request
			httpUrlConnection.setRequestProperty("Content-Type", "application/json");
			httpUrlConnection.setRequestProperty("Accept", "application/json");

			// have input, output stream
			httpUrlConnection.setDoInput(true);
			// setDoOutput(true) must come before connect, or getOutputStream throws
			// ProtocolException, which would be reported as INVALID_URL_REQUEST.
			httpUrlConnection.setDoOutput(true);

			// set time out request
			httpUrlConnection.setConnectTimeout(timeOut);

			httpUrlConnection.connect();
			Logging.writeLog(TAG, "post object:" + request);

			// The body is encoded as UTF-8 explicitly, whatever the device's default charset is.
			byte[] outputInBytes = request.getBytes("UTF-8");
			OutputStream os = httpUrlConnection.getOutputStream();
			os.write(outputInBytes);
			os.close();

			// start get response
			responseCode = httpUrlConnection.getResponseCode();
			Logging.writeLog(TAG, "getResponseCode method:" + responseCode);

			// POST treats both 200 and 201 as success and reads both from the input stream.
			if (responseCode == HttpCode.C200.getValue() || responseCode == HttpCode.C201.getValue()) {
				reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentSuccess(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentSuccess method:" + response.getContentSuccess());
			} else {
				InputStream errorStream = httpUrlConnection.getErrorStream();
				reader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentError(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentError method:" + response.getContentError());
			}

			//disconnect
			httpUrlConnection.disconnect();
		} catch (MalformedURLException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (ProtocolException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (IOException e) {
			responseCode = ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue();
			e.printStackTrace();
		} catch (Exception e) {
			responseCode = ProcessErrorCode.UNKNOWN_ERROR.getValue();
			e.printStackTrace();
		}

		response.setStatusCode(responseCode);
		Logging.writeLog(TAG, "getStatusCode method:" + response.getStatusCode());

		return response;
	}

	/**
	 * Combines post's JSON body and its 200-or-201 success rule with getWithAuth's Bearer header.
	 */
	public ConnectionResponse postWithAuth(URL url, String request, int timeOut, String authToken) {
		ConnectionResponse response = new ConnectionResponse();
		int responseCode = 0;
		BufferedReader reader = null;
		try {
			Logging.writeLog(TAG, "PostWithAuth method url:" + url.toString());
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			//set method
			httpUrlConnection.setRequestMethod("POST");

			//set header for request
			httpUrlConnection.setRequestProperty("Authorization", "Bearer" + " " + authToken);
			httpUrlConnection.setRequestProperty("Content-Type", "application/json");
			httpUrlConnection.setRequestProperty("Accept", "application/json");

			// have input, output stream
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);

			// set time out request
			httpUrlConnection.setConnectTimeout(timeOut);

			httpUrlConnection.connect();
			Logging.writeLog(TAG, "Post object:" + request);

			byte[] outputInBytes = request.getBytes("UTF-8");
			OutputStream os = httpUrlConnection.getOutputStream();
			os.write(outputInBytes);
			os.close();

			// start get response
			responseCode = httpUrlConnection.getResponseCode();
			Logging.writeLog(TAG, "getStatusCode method:" + responseCode);
			if (responseCode == HttpCode.C200.getValue() || responseCode == HttpCode.C201.getValue()) {
				reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentSuccess(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentSuccess method:" + response.getContentSuccess());
			} else {
				InputStream errorStream = httpUrlConnection.getErrorStream();
				reader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentError(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentError method:" + response.getContentError());
			}

			//disconnect
			httpUrlConnection.disconnect();
		} catch (MalformedURLException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (ProtocolException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (IOException e) {
			responseCode = ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue();
			e.printStackTrace();
		} catch (Exception e) {
			responseCode = ProcessErrorCode.UNKNOWN_ERROR.getValue();
			e.printStackTrace();
		}

		response.setStatusCode(responseCode);
		Logging.writeLog(TAG, "PostWithAuth getStatusCode:" + response.getStatusCode());

		return response;
	}


	/**
	 * Same as postWithAuth but with PUT; setDoInput is not called because input stays enabled by
	 * default, and 200 or 201 counts as success.
	 */
	public ConnectionResponse putWithAuth(URL url, String request, int timeOut, String authToken) {
		ConnectionResponse response = new ConnectionResponse();
		int responseCode = 0;
		BufferedReader reader = null;
		try {
			Logging.writeLog(TAG, "putWithAuth method url:" + url.toString());
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			//set method
			httpUrlConnection.setRequestMethod("PUT");

			//set header for request
			httpUrlConnection.setRequestProperty("Authorization", "Bearer" + " " + authToken);
			httpUrlConnection.setRequestProperty("Content-Type", "application/json");
			httpUrlConnection.setRequestProperty("Accept", "application/json");

			// have output stream
			httpUrlConnection.setDoOutput(true);

			// set time out request
			httpUrlConnection.setConnectTimeout(timeOut);

			httpUrlConnection.connect();
			Logging.writeLog(TAG, "putWithAuth object:" + request);

			byte[] outputInBytes = request.getBytes("UTF-8");
			// The body must be written before getResponseCode; once the response has been read,
			// the connection no longer accepts a request body.
			OutputStream os = httpUrlConnection.getOutputStream();
			os.write(outputInBytes);
			os.close();

			// start get response
			responseCode = httpUrlConnection.getResponseCode();
			Logging.writeLog(TAG, "getStatusCode method:" + responseCode);
			if (responseCode == HttpCode.C200.getValue() || responseCode == HttpCode.C201.getValue()) {
				reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentSuccess(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentSuccess method:" + response.getContentSuccess());
			} else {
				InputStream errorStream = httpUrlConnection.getErrorStream();
				reader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
				StringBuilder responseBuilder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line).append("\n");
				}
				reader.close();
				// set response
				response.setContentError(responseBuilder.toString());
				Logging.writeLog(TAG, "getContentError method:" + response.getContentError());
			}

			//disconnect
			httpUrlConnection.disconnect();
		} catch (MalformedURLException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (ProtocolException e) {
			responseCode = ProcessErrorCode.INVALID_URL_REQUEST.getValue();
			e.printStackTrace();
		} catch (IOException e) {
			responseCode = ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue();
			e.printStackTrace();
		} catch (Exception e) {
			responseCode = ProcessErrorCode.UNKNOWN_ERROR.getValue();
			e.printStackTrace();
		}

		response.setStatusCode(responseCode);
		Logging.writeLog(TAG, "putWithAuth getStatusCode method:" + response.getStatusCode());

		return response;
	}
}
