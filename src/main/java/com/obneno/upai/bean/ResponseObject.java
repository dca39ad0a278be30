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

    public String getInformation() {
        return information;
    }

    public T getDatas() {
        return datas;
    }
}
