package com.obneno.upai.bean;

/**
 * Answer of the shop API: error "0000" means success, information explains any other code, and
 * datas carries the payload of type T.
 */
public class ResponseObject<T> {

    private String error;
    private String information;
    private T datas;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }
}
