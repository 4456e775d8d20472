/*
 * Builds a fixed XML layout by hand on a buffered stream: a header with the root element carrying
 * the schema version, then table, row and col elements in the order the caller uses them. Callers
 * must pair each start with its end and call writeFooter before close for the output to be well
 * formed. Each fragment is written at once as bytes in the platform default charset, which on
 * Android is UTF-8.
 */
package com.cynolix.marypappins.db;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;

class XmlWriter {
    private BufferedOutputStream out;

    public XmlWriter(final BufferedOutputStream stream) {
        out = stream;
    }

    /**
     * Closing the buffered stream flushes it and closes the file stream beneath it.
     */
    public void close() throws IOException {
        if (out != null) {
            out.close();
        }
    }

    public void writeHeader(final String version) throws IOException {
        String s = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
        // The version goes into the name attribute of the root element inside single quotes, as do
        // table and column names in the other methods.
        s += "<marypappins name='" + version + "'>\n";
        out.write(s.getBytes());

    }

    public void writeFooter() throws IOException {
        String s = "</marypappins>";
        out.write(s.getBytes());
    }

    public void writeTableStart(final String name) throws IOException {
        String s = "<table name='" + name + "'>\n";
        out.write(s.getBytes());
    }

    public void writeTableEnd() throws IOException {
        final String s = "</table>\n";
        out.write(s.getBytes());
    }

    public void writeRowStart() throws IOException {
        String s = "<row>";
        out.write(s.getBytes());
    }

    public void writeRowEnd() throws IOException {
        String s = "</row>\n";
        out.write(s.getBytes());
    }

    /**
     * A null value is written as the text null. Markup characters in the value are escaped.
     */
    public void writeColumn(final String name, final String value) throws IOException {
        String s = "<col name='" + name + "'>" + (value == null ? null : TextUtils.htmlEncode(value)) + "</col>\n";
        out.write(s.getBytes());
    }

}
