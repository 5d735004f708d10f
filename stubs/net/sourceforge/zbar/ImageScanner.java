/*
 * Stand-in for the zbar barcode library's Java API (net.sourceforge.zbar), whose native library
 * no registry serves for a JVM. Only the members the app calls; the decoding is handed to
 * com.google.zxing:core: the Y800 frame becomes a PlanarYUVLuminanceSource, binarized by a
 * HybridBinarizer and read by a QRCodeReader.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** Scans images for QR codes */
public class ImageScanner {
    /** Settings given through setConfig; zxing always reads the whole frame */
    private final Map<Integer, Integer> config = new HashMap<Integer, Integer>();
    private SymbolSet results = new SymbolSet();

    public ImageScanner() {
    }

    public void setConfig(int symbology, int config, int value) {
        // The symbology argument is ignored and scanImage never reads these settings, unlike zbar,
        // which applies them, for example as scan-line density.
        this.config.put(config, value);
    }

    /**
     * Scans an 8-bit luminance ("Y800") image, or the luminance plane at the start of an NV21
     * preview frame. Returns the number of symbols found (0 or 1).
     */
    public int scanImage(Image image) {
        results = new SymbolSet();
        byte[] data = image.getData();
        int width = image.getWidth();
        int height = image.getHeight();
        if (null == data || width <= 0 || height <= 0 || data.length < width * height) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // Only QR codes are read here, and at most one per frame, while zbar decodes many
            // barcode types and returns every symbol it finds.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.addSymbol(new Symbol(result.getText()));
            return 1;
        } catch (ReaderException e) {
            return 0;
        }
    }

    /** The symbols of the last scan (empty when it found none) */
    public SymbolSet getResults() {
        return results;
    }
}
