/*
 * SSLSocketFactory wrapping the factory of a new "TLS" SSLContext, or the platform's default HTTPS
 * factory if that context cannot be made. Cipher suite queries pass straight through. Each
 * createSocket variant delegates and then limits the socket's enabled protocols to whichever of
 * TLSv1.2 and TLSv1.3 it supports. An instance can be passed to HttpNetworkClient, which sets it
 * only on https connections.
 */
package com.melrerel.internal.network.impl;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory of a "TLS" context that turns on TLSv1.2 and TLSv1.3 on every socket it makes.
 */
public class TLSSocketFactory extends SSLSocketFactory {
    private static final List<String> PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    private final Logger devLog = LoggerFactory.getDevLogger();
    private final SSLSocketFactory delegate;

    public TLSSocketFactory() {
        SSLSocketFactory factory;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments make init use the platform's default key managers, trust managers and
            // SecureRandom.
            context.init(null, null, null);
            factory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            devLog.e(e, "TLS context unavailable, using the default socket factory");
            // On failure, sockets come from the default factory but still get the same protocol
            // restriction below.
            factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        delegate = factory;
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableTLS(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLS(Socket socket) {
        // Sockets that are not SSLSocket are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> enabled = new ArrayList<>();
            // Keeps the protocols that are both wanted and supported, in the socket's order. For
            // example, a supported list of TLSv1, TLSv1.1 and TLSv1.2 yields only TLSv1.2.
            for (String protocol : sslSocket.getSupportedProtocols()) {
                if (PROTOCOLS.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            // When the socket supports neither protocol, its enabled list is left as it was
            // instead of being set to an empty list.
            if (!enabled.isEmpty()) {
                sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
            }
        }
        return socket;
    }
}
