/*
 * Marker interface with no methods; SectionAdapter.convertDatasToSections bounds its type
 * parameter by it.
 */
package com.soldaro.frecyclerview.sectionview.wrapper;

public interface Sectionable {

}
