package connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

public interface DownloadConnection {
    void addRequestProperty2(String name, String value);

    void connect2() throws IOException;

    Map getHeaderFields2();

    String getHeaderField2(String name);

    InputStream openInputStream2() throws IOException;

    Map getRequestProperties2();

    void closeInputStream();

    boolean applyRequestMethod() throws ProtocolException;

    int getResponseCode2() throws IOException;
}
