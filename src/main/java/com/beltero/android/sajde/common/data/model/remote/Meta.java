/*
 * Holds one integer code for a remote model, with boxed accessor and setter.
 */
package com.beltero.android.sajde.common.data.model.remote;

public class Meta {

    public int code;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

}
