/*
 * Historical portrait record: plain fields with accessors and one derived value, a face image URL
 * built lazily from uri. Unlike Capture, it is not Parcelable, and it builds its URL against a
 * different endpoint that adds imageCategory=face.
 */
package com.soldaro.minshbusinessvisitor.bean;

import android.net.Uri;
import android.util.Base64;

/**
 * 历史人像bean
 * id : int
 * sourceType : int
 * sourceEntityId : String
 * personId : int
 * faceScore : double
 * f1vnRef : boolean
 * creatorId : int
 * createTime : long
 * uri : String
 */

public class HistoryPortrait {
    private int id;
    private int sourceType;
    private String sourceEntityId;
    private int personId;
    private double faceScore;
    private boolean f1vnRef;
    private int customerId;
    private String faceId;
    private int creatorId;
    private long createTime;
    private String uri;

    /**
     * Cache for getFullFaceUrl; once set, it is returned as is even if uri changes afterwards.
     */
    private String fullFaceUrl;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceEntityId() {
        return sourceEntityId;
    }

    public void setSourceEntityId(String sourceEntityId) {
        this.sourceEntityId = sourceEntityId;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public double getFaceScore() {
        return faceScore;
    }

    public void setFaceScore(double faceScore) {
        this.faceScore = faceScore;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public int getCreatorId() { return creatorId; }

    public void setCreatorId(int creatorId) { this.creatorId = creatorId; }

    public long getCreateTime() { return createTime; }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUri() { return uri; }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getCustomerId() { return customerId; }

    public void setCustomerId(int customerId) { this.customerId = customerId; }

    public boolean isF1vnRef() {
        return f1vnRef;
    }

    public void setF1vnRef(boolean f1vnRef) {
        this.f1vnRef = f1vnRef;
    }

    public String getFullFaceUrl() {
        // Built only when nothing is cached and uri is present, so a null uri returns null without
        // caching and a later setUri still takes effect. The uri bytes are Base64-encoded as one
        // line, then percent-encoded so '+', '/' and '=' survive as a query value. Unlike Capture,
        // spaces are not turned into '+' first.
        if(fullFaceUrl == null && uri != null) {
            fullFaceUrl = "http://api.example:58822/api/biFaceImage/getImageByUri?imageCategory=face&uriBase64="
                    +Uri.encode(new String(Base64.encode(uri.getBytes(), Base64.NO_WRAP)));
        }
        return fullFaceUrl;
    }
}
