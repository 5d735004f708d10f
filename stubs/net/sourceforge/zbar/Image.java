/*
 * Stand-in for the zbar barcode library's Java API (net.sourceforge.zbar), whose native library
 * no registry serves for a JVM. Only the members the app calls; decoding is done by
 * com.google.zxing:core (see ImageScanner).
 */
package net.sourceforge.zbar;

/** An image to scan: its size, its format (fourcc, e.g. "Y800": 8-bit luminance) and its bytes */
public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * These getters are package-private in this stub, while zbar's Image exposes them publicly.
     */
    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    String getFormat() {
        return format;
    }

    byte[] getData() {
        return data;
    }
}
