/*
 * Only the layered createSocket does extra work. It takes the address from the already-connected
 * plain socket, opens a new TLS socket to it through the default factory, and sets SNI to the
 * connection's Host header, or to the URL host when that header is empty. It then completes the
 * handshake before returning. The other overloads and the cipher-suite lists pass straight to the
 * default factory. Each instance reads the Host header of its own connection.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory for a connection whose URL names an IP that HTTP DNS gave: the TLS handshake
 * sends the original host (the connection's Host header) as SNI; the connection's hostname verifier
 * checks the certificate against that host.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private final HttpsURLConnection connection;
    /**
     * Read once, when the factory is built, so later changes to the default factory do not reach
     * this instance.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        String peerHost = connection.getRequestProperty("Host");
        if (TextUtils.isEmpty(peerHost)) {
            peerHost = host;
        }
        InetAddress address = plain.getInetAddress();
        // The TLS socket is a new TCP connection to the same address and port. With autoClose
        // true, the plain one is closed first.
        if (autoClose) {
            plain.close();
        }
        SSLSocket ssl = (SSLSocket) delegate.createSocket(address, port);
        SSLParameters parameters = ssl.getSSLParameters();
        parameters.setServerNames(Collections.singletonList(new SNIHostName(peerHost)));
        ssl.setSSLParameters(parameters);
        // Starting the handshake here makes a certificate or SNI failure surface as an IOException
        // from createSocket, not on the first read.
        ssl.startHandshake();
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
