/*
 * Stand-in for the zbar barcode library's Java API (net.sourceforge.zbar), whose native library
 * no registry serves for a JVM. Only the members the app calls; decoding is done by
 * com.google.zxing:core (see ImageScanner).
 */
package net.sourceforge.zbar;

/** One decoded symbol */
public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    /** The decoded text */
    public String getData() {
        return data;
    }
}
