/*
 * Lets a store row ask the adapter to show or hide its devices.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle;

public interface ItemClickListener {

    void onExpandChildren(StoreDeviceBean bean);

    void onHideChildren(StoreDeviceBean bean);
}
