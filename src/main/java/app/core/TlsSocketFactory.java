/*
 * Wraps another SSLSocketFactory and enables TLS 1.0 through 1.3 on each socket it creates, as far
 * as that socket supports them. All six createSocket overloads delegate and then pass the result
 * through enableTls. UpdateManager installs it as the default HTTPS factory for https downloads on
 * Android versions before Lollipop.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Does the actual socket creation and supplies the cipher suite lists unchanged.
     */
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    public final Socket enableTls(Socket socket) {
        // Sockets that are not SSLSocket instances are returned untouched.
        if (socket instanceof SSLSocket) {
            // Only the versions the device supports: enabling an unsupported one throws.
            List<String> protocols = new ArrayList<>(Arrays.asList(
                    "TLSv1",
                    "TLSv1.1",
                    "TLSv1.2",
                    "TLSv1.3"
            ));
            // Example: a socket supporting TLSv1, TLSv1.1 and TLSv1.2 ends up with those three
            // enabled and TLSv1.3 dropped. The order of the list above is kept.
            protocols.retainAll(Arrays.asList(((SSLSocket) socket).getSupportedProtocols()));
            ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // This socket is still unconnected, so its protocols are set before connect and the
        // handshake uses them.
        Socket socket = delegate.createSocket();
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an existing socket. autoClose decides whether closing the
        // TLS socket also closes the underlying one.
        Socket wrappedSocket = delegate.createSocket(socket, host, port, autoClose);
        return enableTls(wrappedSocket);
    }
}
