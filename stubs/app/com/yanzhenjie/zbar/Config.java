/*
 * Stand-in for com.yanzhenjie.zbar (its Image, ImageScanner, Symbol, SymbolSet load an Android-only
 * native library): the scanner settings the app names, with zbar's values.
 */
package com.yanzhenjie.zbar;

public class Config {

    public static final int X_DENSITY = 0x100;

    public static final int Y_DENSITY = 0x101;
}
