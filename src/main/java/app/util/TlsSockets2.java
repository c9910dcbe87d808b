/*
 * Builds TLS server sockets that allow only TLS 1.3 and 1.2, from a context holding one key
 * manager, and runs handshakes under a read timeout. Callers create the context, bind a server
 * socket from it, then pass each accepted SSLSocket to performHandshake. On failure, each helper
 * closes its socket before rethrowing.
 */
package app.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

public final class TlsSockets2 {
	static final String[] protocols = new String[] { "TLSv1.3", "TLSv1.2" };

	private TlsSockets2() {
		// prevent instantiation
	}

	public static SSLContext createContext(KeyManager keyManager) throws KeyManagementException, NoSuchAlgorithmException {
		final var context = SSLContext.getInstance("TLS");
		// Null trust managers and random source make the provider use its defaults.
		context.init(new KeyManager[] { keyManager }, null, null);
		return context;
	}

	public static SSLServerSocket bindServerSocket(SSLContext context, int port, int backlog, InetAddress bindAddress) throws IOException {
		final var result = (SSLServerSocket) context.getServerSocketFactory().createServerSocket();
		try {
			// Must be set before bind to take effect; lets a restarted server rebind a port still
			// in TIME_WAIT.
			result.setReuseAddress(true);
			result.setEnabledProtocols(protocols);
			result.bind(new InetSocketAddress(bindAddress, port), backlog);
			return result;
		} catch (RuntimeException | IOException ex) {
			// Closing here keeps a failed setup or bind from leaking the unbound socket.
			result.close();
			throw ex;
		}
	}

	public static void performHandshake(SSLSocket socket, int soTimeout) throws IOException {
		try {
			socket.setSoTimeout(soTimeout);
			socket.startHandshake();
			// Zero means no timeout, so later reads on the established connection may block
			// indefinitely.
			socket.setSoTimeout(0);
		} catch (RuntimeException | IOException ex) {
			try {
				socket.close();
			} catch (IOException ex2) {
				// ignore secondary exception
			}
			throw ex;
		}
	}
}
