/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.soldaro.frecyclerview.sectionview.util;

public class SectionHelper {

}
