// Stand-in for the statistics server: receives records by HTTP POST on loopback and keeps them in memory.
package com.pelrarel.statistic.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class StatisticsServerStub {
    private final HttpServer mServer;
    private final List<String> mRecords = new ArrayList<String>();

    /**
     * Starts listening on a free loopback port.
     */
    public StatisticsServerStub() throws IOException {
        this(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    /**
     * Starts listening at the given address, e.g. the host and port of the app's statistics_server setting.
     */
    public StatisticsServerStub(InetSocketAddress address) throws IOException {
        mServer = HttpServer.create(address, 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int code = 405;
                if ("POST".equals(exchange.getRequestMethod())) {
                    String record = read(exchange.getRequestBody());
                    synchronized (mRecords) {
                        mRecords.add(record);
                        mRecords.notifyAll();
                    }
                    code = 200;
                }
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
            }
        });
        mServer.start();
    }

    public String getUrl() throws IOException {
        InetSocketAddress address = mServer.getAddress();
        return new URL("http", address.getAddress().getHostAddress(), address.getPort(), "/statistic").toString();
    }

    public List<String> getRecords() {
        synchronized (mRecords) {
            return new ArrayList<String>(mRecords);
        }
    }

    /**
     * Waits up to timeoutMs for a received record that contains part; null when none came.
     */
    public String waitForRecord(String part, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (mRecords) {
            while (true) {
                for (String record : mRecords) {
                    if (record.contains(part)) {
                        return record;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                mRecords.wait(left);
            }
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
