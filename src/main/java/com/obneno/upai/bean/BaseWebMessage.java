/*
 * Generic message holder with a function name, a payload of type T and a login flag kept as a
 * String. It has plain getters and setters and no validation.
 */
package com.obneno.upai.bean;

public class BaseWebMessage<T> {

    private String nativefunction;
    /**
     * T is fixed by whoever declares the message, so the payload needs no cast at the use site.
     */
    private T datas;
    private String islogin;

    public String getNativefunction() {
        return nativefunction;
    }

    public void setNativefunction(String nativefunction) {
        this.nativefunction = nativefunction;
    }

    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

}
