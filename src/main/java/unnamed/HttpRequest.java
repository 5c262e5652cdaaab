/*
 * Holds the parts of an HTTP request: URL, headers, parameters, body bytes, content type and a
 * cache flag. Two requests are equal when their URL, body bytes and id parameter match. hashCode
 * uses the same id and URL, so equal requests hash alike. getCacheKey combines the URL with a hash
 * of the body.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class HttpRequest extends StateHolder {

	private String url;
	private ArrayList<Header> headers;
	private Map<String, String> params;
	private boolean useCache;
	private String contentType;
	private byte[] body;

	/**
	 * Starts with empty header and parameter collections and a form-urlencoded content type; the
	 * body stays null.
	 */
	public HttpRequest(String url) {
		this.url = url;
		this.headers = new ArrayList<Header>();
		this.params = new HashMap<String, String>();
		this.contentType = "application/x-www-form-urlencoded";
	}

	/**
	 * Stores the caller's header list and parameter map as they are, without copying, so later
	 * changes by the caller show through.
	 */
	public HttpRequest(String url, byte[] body,
			ArrayList<Header> headers, HashMap<String, String> mParams) {
		this.url = url;
		this.body = body;
		this.headers = headers;
		this.params = mParams;
		this.contentType = "application/x-www-form-urlencoded";
	}

	public String getUrl() {
		return url;
	}

	public String setUrl(String url) {
		this.url = url;
		return this.url;
	}

	/**
	 * Creates the map when needed, since setParams may leave it null.
	 */
	public void putParam(String key, String value) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put(key, value);
	}

	public void setHeaders(ArrayList<Header> headers) {
		this.headers = headers;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void addHeader(Header header) {
		headers.add(header);
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setBody(byte[] b) {
		this.body = b;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getBody() {
		return body;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * Returns null both for a missing key and when no map exists.
	 */
	public String getParam(String key) {
		return params == null ? null : params.get(key);
	}

	public ArrayList<Header> getHeaders() {
		return headers;
	}

	public boolean isUseCache() {
		return useCache;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		HttpRequest other = (HttpRequest) obj;

		// Body is compared by contents. Of the params only id is compared; headers are not compared.
		if (body == null) {
			if (other.body != null) {
				return false;
			}
		} else if (!Arrays.equals(body, other.body)) {
			return false;
		}

		String id = getParam("id");
		String otherId = other.getParam("id");
		if (id == null ? otherId != null : !id.equals(otherId)) {
			return false;
		}

		if (url == null) {
			if (other.url != null) {
				return false;
			}
		} else if (!url.equals(other.url)) {
			return false;
		}

		return true;
	}

	/**
	 * Hashes the body contents, so identical bodies in different arrays give the same key.
	 * A null body hashes to 0.
	 */
	public String getCacheKey() {
		// Two requests with the same URL and body share a key even when their id parameters
		// differ, unlike in equals.
		return getUrl() + Integer.toHexString(Arrays.hashCode(getBody()));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only the id and URL; leaving out the body keeps hashes consistent, because equal
		// requests always share both values.
		if (params != null && params.containsKey("id")) {
			result = prime * result + params.get("id").hashCode();
		}
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Parameters and body are left out of the string.
		return String.format("Url : %s,HttpHeader: %s", getUrl(), getHeaders());
	}
}
