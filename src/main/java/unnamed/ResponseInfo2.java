/*
 * Holds the outcome of a response: a name, its list of Apache HTTP headers and an ok flag, set and
 * read through plain accessors with no checks or copying.
 */
package unnamed;

import java.util.List;

import org.apache.http.Header;

public class ResponseInfo2 {
    private String name;
    private List<Header> headers;
    private boolean ok;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public boolean isOk() {
        return ok;
    }
}
