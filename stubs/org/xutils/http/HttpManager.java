// Replacement for xUtils3 (not served on Maven Central): runs requests over HttpURLConnection on a
// worker thread and hands the answer to the callback on the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        // The resultType argument is ignored and the response text is returned as a String, unlike
        // xUtils, which converts the answer to the requested type.
        return (T) execute("POST", params, null);
    }

    private <T> Callback.Cancelable request(final String method, final RequestParams params,
                                            final Callback.CommonCallback<T> callback) {
        final boolean[] cancelled = {false};
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    final T result = (T) execute(method, params, callback);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelled[0]) {
                                callback.onCancelled(new Callback.CancelledException("cancelled"));
                            } else {
                                try {
                                    callback.onSuccess(result);
                                } catch (Throwable ex) {
                                    callback.onError(ex, true);
                                }
                            }
                            callback.onFinished();
                        }
                    });
                } catch (final Throwable ex) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ex, false);
                            callback.onFinished();
                        }
                    });
                }
            }
        });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                // Only sets a flag. The request keeps running, and onCancelled comes once the
                // answer arrives, or onError if it fails, unlike xUtils, where cancel stops the
                // request.
                cancelled[0] = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private String execute(String method, RequestParams params, Callback.CommonCallback<?> callback)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.buildUrl()).openConnection();
        conn.setConnectTimeout(params.getConnectTimeout());
        conn.setReadTimeout(params.getConnectTimeout() * 2);
        conn.setRequestMethod(method);
        for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue() == null ? "" : h.getValue());
        }
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            byte[] body = params.isMultipart() ? multipart(params, conn) : form(params, conn);
            // Only POST reaches onStarted here, with one onLoading that reports the whole body as
            // sent before any byte goes out, and onWaiting is never called, unlike xUtils, which
            // reports these as the request goes.
            if (callback instanceof Callback.ProgressCallback) {
                final Callback.ProgressCallback<?> progress = (Callback.ProgressCallback<?>) callback;
                final long total = body.length;
                post(new Runnable() {
                    @Override
                    public void run() {
                        progress.onStarted();
                        progress.onLoading(total, total, false);
                    }
                });
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
        conn.disconnect();
        if (code >= 300) {
            throw new IOException("HTTP " + code + ": " + text);
        }
        return text;
    }

    private static byte[] form(RequestParams params, HttpURLConnection conn) {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder body = new StringBuilder();
        for (Object[] p : params.getBodyParams()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(RequestParams.encode((String) p[0])).append('=')
                    .append(RequestParams.encode(String.valueOf(p[1])));
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] multipart(RequestParams params, HttpURLConnection conn) throws IOException {
        String boundary = "----" + UUID.randomUUID();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] p : params.getBodyParams()) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
            if (p[1] instanceof File) {
                File file = (File) p[1];
                head.append("; filename=\"").append(file.getName()).append("\"\r\n");
                head.append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(readAll(new FileInputStream(file)));
            } else {
                head.append("\r\n\r\n").append(p[1] == null ? "" : p[1]);
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
