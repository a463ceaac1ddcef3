/*
 * The host's side of the Graph stand-in (not part of the app): an https handler for the JVM that
 * sends every https request (the SDK's and ImageLoader's) as plain HTTP to GraphServer on
 * loopback. The port is a system property, so this one-per-JVM handler follows the server that
 * runs now. It applies the SDK's chunked streaming mode only to requests that write a body, as
 * Android's HTTP stack does.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

public class LoopbackHttps extends URLStreamHandler {

	private static final String PORT = "graph.standin.port";

	static synchronized void pointAt(int port) {
		if (System.getProperty(PORT) == null)
			URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new LoopbackHttps() : null);
		System.setProperty(PORT, Integer.toString(port));
	}

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		URL local = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
				Integer.parseInt(System.getProperty(PORT)), url.getFile());
		return new Connection(url, (HttpURLConnection) local.openConnection());
	}

	private static class Connection extends HttpURLConnection {
		private final HttpURLConnection c;
		private boolean chunked, prepared;

		Connection(URL url, HttpURLConnection c) {
			super(url);
			this.c = c;
		}

		private HttpURLConnection prepared() {
			if (!prepared && chunked && c.getDoOutput())
				c.setChunkedStreamingMode(0);
			prepared = true;
			return c;
		}

		/**
		 * Unlike HttpURLConnection, the requested chunk length is ignored and 0 is forwarded,
		 * which the JDK treats as its default chunk size. There is also no check for an already
		 * connected request.
		 */
		@Override public void setChunkedStreamingMode(int chunkLength) { chunked = true; }
		@Override public void setDoOutput(boolean doOutput) { super.setDoOutput(doOutput); c.setDoOutput(doOutput); }
		@Override public void setDoInput(boolean doInput) { c.setDoInput(doInput); }
		@Override public void setUseCaches(boolean useCaches) { c.setUseCaches(useCaches); }
		@Override public void setConnectTimeout(int timeout) { c.setConnectTimeout(timeout); }
		@Override public void setReadTimeout(int timeout) { c.setReadTimeout(timeout); }
		@Override public void setInstanceFollowRedirects(boolean follow) { c.setInstanceFollowRedirects(follow); }
		@Override public void setRequestMethod(String method) throws java.net.ProtocolException { c.setRequestMethod(method); }
		@Override public String getRequestMethod() { return c.getRequestMethod(); }
		@Override public void setRequestProperty(String key, String value) { c.setRequestProperty(key, value); }
		@Override public void addRequestProperty(String key, String value) { c.addRequestProperty(key, value); }
		@Override public String getRequestProperty(String key) { return c.getRequestProperty(key); }
		@Override public void connect() throws IOException { prepared().connect(); }
		@Override public void disconnect() { c.disconnect(); }
		/**
		 * Always false here, whatever proxy the JDK would pick for the loopback connection.
		 */
		@Override public boolean usingProxy() { return false; }
		@Override public OutputStream getOutputStream() throws IOException { return prepared().getOutputStream(); }
		@Override public InputStream getInputStream() throws IOException { return prepared().getInputStream(); }
		@Override public InputStream getErrorStream() { return prepared().getErrorStream(); }
		@Override public int getResponseCode() throws IOException { return prepared().getResponseCode(); }
		@Override public String getResponseMessage() throws IOException { return prepared().getResponseMessage(); }
		@Override public String getHeaderField(String name) { return prepared().getHeaderField(name); }
		@Override public String getHeaderField(int n) { return prepared().getHeaderField(n); }
		@Override public String getHeaderFieldKey(int n) { return prepared().getHeaderFieldKey(n); }
		@Override public Map<String, List<String>> getHeaderFields() { return prepared().getHeaderFields(); }
	}
}
