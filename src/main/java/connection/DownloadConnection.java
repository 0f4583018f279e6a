/*
 * A connection used for downloads. Request headers and method are set up before connect. The
 * response code, headers and body stream are read after it, and closeInputStream closes the body.
 */
package connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

public interface DownloadConnection {
    void addRequestProperty(String name, String value);

    void connect() throws IOException;

    Map getHeaderFields();

    String getHeaderField(String name);

    InputStream getInputStream() throws IOException;

    Map getRequestProperties();

    void closeInputStream();

    boolean applyRequestMethod() throws ProtocolException;

    int getResponseCode() throws IOException;
}
