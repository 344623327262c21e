package ultron.vidmte.tubemate.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.brivotra.mysdk.restful.model.IGetParamRequest;
import com.brivotra.mysdk.util.UrlUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class UrlRequest implements IGetParamRequest {

	private String	url;
	private boolean	flatten;

	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * @param pUrl
	 *            the url to set
	 */
	public final void setUrl(String pUrl) {
		this.url = pUrl;
	}

	/**
	 * Builds the GET query from the fields. A url of "abc" with flatten false gives
	 * "?url=abc&flatten=false"; the url is encoded, so its own query stays in the one parameter.
	 */
	@Override
	public final String toGetParams() {
		return "?url=" + UrlUtils.urlEncodeUTF8(this.url) + "&flatten=" + flatten;
	}
}
