/*
 * Mutable pair of a title and its selected flag; the flag starts false until setClick(true).
 */
package com.soldaro.minshbusinessvisitor.bean.monitor;

/** 监控页顶部人员类型标题：标题文字与是否选中 */
public class TitleBean {
    private String title;

    private boolean click;//是否选中

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
