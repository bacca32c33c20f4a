/*
 * Stand-in for com.yanzhenjie.zbar.SymbolSet (native in zbar): the symbols of the last scan.
 */
package com.yanzhenjie.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol> {

    final List<Symbol> symbols = new ArrayList<>();

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
