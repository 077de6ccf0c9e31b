/*
 * Plain data holder for one food entry: an id, a name, two value strings and a thumbnail, all kept
 * as text with no parsing or checks. Each getter returns exactly what its setter last stored, or
 * null when it was never set.
 */
package com.gallelor.entity;

public class EntFood {

    private String foodId;
    private String foodName;
    private String gourmetVal;
    private String usdaVal;


    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getGourmetVal() {
        return gourmetVal;
    }

    public void setGourmetVal(String gourmetVal) {
        this.gourmetVal = gourmetVal;
    }

    public String getUsdaVal() {
        return usdaVal;
    }

    public void setUsdaVal(String usdaVal) {
        this.usdaVal = usdaVal;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }
}
