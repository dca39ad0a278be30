package com.obneno.upai.bean;

/**
 * One released version of the app, as getVersion lists them (newest first).
 */
public class UpdateBean {

    private String version;
    private String remark;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }
}
