/*
 * Generic request envelope carrying one payload, reqData, whose explicit setter returns the
 * envelope so calls chain.
 */
package cn.vallavio.nbbaby.common.rest;

import lombok.Data;

@Data
public class Request<T> {
    T reqData;

    public T getReqData() {
        return reqData;
    }

    public Request<T> setReqData(T reqData) {
        this.reqData = reqData;
        return this;
    }
}
