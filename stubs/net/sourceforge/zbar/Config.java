/*
 * Stand-in for the zbar barcode library's Java API (net.sourceforge.zbar), whose native library
 * no registry serves for a JVM. Only the members the app calls; decoding is done by
 * com.google.zxing:core (see ImageScanner).
 */
package net.sourceforge.zbar;

/** Scanner configuration keys */
public class Config {
    /** Horizontal scan density */
    public static final int X_DENSITY = 0x100;
    /** Vertical scan density */
    public static final int Y_DENSITY = 0x101;
}
