/*
 * Gson-mapped response envelope holding a ret code, a typed data payload and an error body. Gson
 * fills the fields by reflection from the JSON keys ret, data and error. Data has no setter.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<S> {

    @SerializedName("ret")
    private int ret;

    @SerializedName("data")
    private S data;

    @SerializedName("error")
    private BaseResponse error;

    public S getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public BaseResponse getError() {
        return error;
    }

    public void setError(BaseResponse error) {
        this.error = error;
    }
}
