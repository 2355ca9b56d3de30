/*
 * Performs one blocking HTTP exchange. It opens the URL, applies the optional socket factory,
 * timeouts, method and headers, and writes the body as UTF-8 if there is one. It then returns the
 * status and the body read as UTF-8 text. Answers of 400 and up are read from the error stream, so
 * callers get the server's error body rather than an exception. The connection is disconnected in
 * a finally block once the exchange ends.
 */
package com.melrerel.internal.network.impl;

import com.melrerel.internal.network.NetworkClient;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a request over HttpURLConnection and returns the status code and the body, the body of an
 * error answer included.
 */
public class HttpNetworkClient implements NetworkClient {
    /**
     * Connecting may take up to 15 s, and each read may block up to 30 s waiting for data before a
     * SocketTimeoutException.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    @Override
    public NetworkResponse execute(NetworkRequest request, SSLSocketFactory sslSocketFactory) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // The factory is set only on https connections. Plain http, or a null factory, uses
            // the platform default.
            if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                // Headers with a null value are left out instead of being sent.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // getInputStream throws for codes of 400 and above, so those codes read
            // getErrorStream. That call can return null, which read() maps to an empty string.
            InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(code, read(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads to the end in 4 KB chunks, decodes the bytes as UTF-8 and closes the stream even when
     * reading fails.
     */
    private String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
