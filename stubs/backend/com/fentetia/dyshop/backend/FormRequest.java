/*
 * Stand-in for the shop's backend server: the form fields and files of one request, read from an
 * application/x-www-form-urlencoded or multipart/form-data body (and the query string).
 */
package com.fentetia.dyshop.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app sent. xUtils posts its RequestParams url-encoded, or multipart when a file is
 * attached (or setMultipart(true)); both are read here, text decoded as UTF-8.
 */
public class FormRequest {

    /** A file part of a multipart body. */
    public static class FilePart {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        FilePart(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Text fields in the order they came. */
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final List<FilePart> files = new ArrayList<>();

    /** The field's value, or null when it was not sent. */
    public String get(String name) {
        return fields.get(name);
    }

    /** The field's value, or "" when it was not sent. */
    public String text(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    /** The first file part, or null. */
    public FilePart firstFile() {
        return files.isEmpty() ? null : files.get(0);
    }

    public static FormRequest read(HttpExchange exchange) throws IOException {
        FormRequest request = new FormRequest();
        // The query is cut from the raw request target: the parsed URI misreads "//api/Name".
        String target = exchange.getRequestURI().toString();
        int q = target.indexOf('?');
        if (q >= 0) {
            int h = target.indexOf('#', q);
            request.parseUrlEncoded(h < 0 ? target.substring(q + 1) : target.substring(q + 1, h));
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return request;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = headerParam(type, "boundary");
            if (boundary == null) {
                throw new IOException("multipart body without a boundary");
            }
            request.parseMultipart(body, boundary);
        } else {
            request.parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1));
        }
        return request;
    }

    private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Splits the body at "--boundary" lines. Each part has its headers, an empty line and its
     * content up to the CRLF before the next delimiter; a part with a filename is a file.
     */
    private void parseMultipart(byte[] body, String boundary) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new IOException("multipart body without its boundary");
        }
        while (true) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return;
            }
            pos = skipLineEnd(body, pos);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headerEnd < 0) {
                throw new IOException("multipart part without headers");
            }
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int next = indexOf(body, delimiter, contentStart);
            if (next < 0) {
                throw new IOException("multipart body not closed");
            }
            int contentEnd = next;
            if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
                contentEnd -= 2;
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            addPart(headers, content);
            pos = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String disposition = null;
        String contentType = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if ("content-disposition".equals(name)) {
                disposition = value;
            } else if ("content-type".equals(name)) {
                contentType = value;
            }
        }
        if (disposition == null) return;
        String name = headerParam(disposition, "name");
        String filename = headerParam(disposition, "filename");
        if (name == null) return;
        if (filename != null) {
            files.add(new FilePart(name, filename, contentType, content));
        } else {
            fields.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /**
     * A parameter of a header value such as {@code form-data; name="token"} or
     * {@code multipart/form-data; boundary=xyz}; quotes removed, backslash escapes undone.
     */
    static String headerParam(String header, String param) {
        int i = 0;
        while (i < header.length()) {
            int semi = header.indexOf(';', i);
            if (semi < 0) return null;
            int start = semi + 1;
            while (start < header.length() && header.charAt(start) == ' ') start++;
            int eq = header.indexOf('=', start);
            if (eq < 0) return null;
            String key = header.substring(start, eq).trim();
            int valueStart = eq + 1;
            String value;
            int end;
            if (valueStart < header.length() && header.charAt(valueStart) == '"') {
                StringBuilder sb = new StringBuilder();
                end = valueStart + 1;
                while (end < header.length() && header.charAt(end) != '"') {
                    char c = header.charAt(end);
                    if (c == '\\' && end + 1 < header.length()) {
                        c = header.charAt(++end);
                    }
                    sb.append(c);
                    end++;
                }
                value = sb.toString();
                end++;
            } else {
                end = header.indexOf(';', valueStart);
                if (end < 0) end = header.length();
                value = header.substring(valueStart, end).trim();
            }
            if (key.equalsIgnoreCase(param)) {
                return value;
            }
            i = end;
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int pos) {
        if (pos < body.length && body[pos] == '\r') pos++;
        if (pos < body.length && body[pos] == '\n') pos++;
        return pos;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
