/*
 * Serializable holder of five response fields with plain accessors and no logic. Being
 * Serializable, an instance can be put whole into a Bundle or Intent extra.
 */
package com.soldaro.minshbusinessvisitor.bean;

import java.io.Serializable;

public class Face1v1Result implements Serializable {

    private int pairVerifyResult;
    /**
     * Stored exactly as received; no range is checked.
     */
    private double pairVerifySimilarity;
    private int responseTimeInterval;
    private int rtn;
    private String message;

    public int getPairVerifyResult() {
        return pairVerifyResult;
    }

    public void setPairVerifyResult(int pairVerifyResult) {
        this.pairVerifyResult = pairVerifyResult;
    }

    public double getPairVerifySimilarity() {
        return pairVerifySimilarity;
    }

    public void setPairVerifySimilarity(double pairVerifySimilarity) {
        this.pairVerifySimilarity = pairVerifySimilarity;
    }

    public int getResponseTimeInterval() {
        return responseTimeInterval;
    }

    public void setResponseTimeInterval(int responseTimeInterval) {
        this.responseTimeInterval = responseTimeInterval;
    }

    public int getRtn() {
        return rtn;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
