/*
 * Stand-in for the zbar barcode library's Java API (net.sourceforge.zbar), whose native library
 * no registry serves for a JVM. Only the members the app calls; decoding is done by
 * com.google.zxing:core (see ImageScanner).
 */
package net.sourceforge.zbar;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The symbols decoded by the last scan */
public class SymbolSet extends AbstractCollection<Symbol> {
    private final List<Symbol> symbols = new ArrayList<Symbol>();

    SymbolSet() {
    }

    void addSymbol(Symbol symbol) {
        symbols.add(symbol);
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }

    @Override
    public int size() {
        return symbols.size();
    }
}
