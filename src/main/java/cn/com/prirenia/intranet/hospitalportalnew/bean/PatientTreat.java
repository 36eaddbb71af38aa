/*
 * Pairs a menu key with the HTML content shown for it, as two strings that start empty, with plain
 * accessors.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

/**
 * 病人诊疗方案
 */
public class PatientTreat {
    private String menuKey = new String();  // 菜单KEY
    private String htmlContent = new String();  // html显示内容

    public String getMenuKey() {
        return menuKey;
    }

    public void setMenuKey(String menuKey) {
        this.menuKey = menuKey;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
}
