/*
 * Jackson binding for the response's info object; the annotation makes unknown fields be skipped
 * instead of failing the parse.
 */
package ultron.vidmte.tubemate.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The download-info answer: {"info": {...}}, one DownloadInfoResponse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadResponse {

	private DownloadInfoResponse	info;

	public final DownloadInfoResponse getInfo() {
		return info;
	}

	public final void setInfo(DownloadInfoResponse pInfo) {
		this.info = pInfo;
	}
}
