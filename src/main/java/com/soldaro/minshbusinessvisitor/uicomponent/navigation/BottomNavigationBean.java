/*
 * Holds the display state of one bottom navigation tab: its title, two drawable resource ids, a
 * flag that shows the message badge, and a selection flag that decides which of the two images is
 * drawn.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.navigation;

public class BottomNavigationBean {
    private String title;
    private int normalImage;
    /**
     * Drawable resource id drawn while isChoice is true; normalImage is drawn otherwise.
     */
    private int selectImage;
    private boolean isShowMsg;
    private boolean isChoice;

    public int getSelectImage() {
        return selectImage;
    }

    public void setSelectImage(int select) {
        selectImage = select;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public int getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(int normal) {
        normalImage = normal;
    }

    public boolean isShowMsg() {
        return isShowMsg;
    }

    public void setShowMsg(boolean showMsg) {
        isShowMsg = showMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
