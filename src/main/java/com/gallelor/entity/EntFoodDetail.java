/*
 * Mutable data holder for one food's detail record: name, type, text id, four min/max strings, two
 * further value strings, two flags and a numeric detail id. Callers fill it through setters and
 * read it back through getters. Nothing is parsed, converted or validated. toString renders all
 * twelve fields on one line.
 */
package com.gallelor.entity;

public class EntFoodDetail {

    private String foodName;
    private String foodType ;
    /**
     * The min and max values stay as raw text; nothing here checks that they parse as numbers or
     * that a min is not above its max.
     */
    private String gourmetFMin;
    private String gourmetFMax;
    private String gourmetCMin;
    private String gourmetCMax;
    private String usdaC;
    private String usdaF;
    private String foodId;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean isCustom;
    private boolean isSmoke;
    /**
     * A numeric id, unlike foodId which is text; it stays 0 when never set.
     */
    private int foodDetailId;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getGourmetFMin() {
        return gourmetFMin;
    }

    public void setGourmetFMin(String gourmetFMin) {
        this.gourmetFMin = gourmetFMin;
    }

    public String getGourmetFMax() {
        return gourmetFMax;
    }

    public void setGourmetFMax(String gourmetFMax) {
        this.gourmetFMax = gourmetFMax;
    }

    public String getGourmetCMin() {
        return gourmetCMin;
    }

    public void setGourmetCMin(String gourmetCMin) {
        this.gourmetCMin = gourmetCMin;
    }

    public String getGourmetCMax() {
        return gourmetCMax;
    }

    public void setGourmetCMax(String gourmetCMax) {
        this.gourmetCMax = gourmetCMax;
    }

    public String getUsdaC() {
        return usdaC;
    }

    public void setUsdaC(String usdaC) {
        this.usdaC = usdaC;
    }

    public String getUsdaF() {
        return usdaF;
    }

    public void setUsdaF(String usdaF) {
        this.usdaF = usdaF;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public boolean isCustom() {
        return isCustom;
    }

    /**
     * The flag accessors follow the boolean bean pattern isCustom/setCustom, so bean-based tools
     * see a property named custom rather than isCustom.
     */
    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public boolean isSmoke() {
        return isSmoke;
    }

    public void setSmoke(boolean smoke) {
        isSmoke = smoke;
    }

    public int getFoodDetailId() {
        return foodDetailId;
    }

    public void setFoodDetailId(int foodDetailId) {
        this.foodDetailId = foodDetailId;
    }


    @Override
    public String toString() {
        // Strings that were never set print as null inside the quotes, e.g. foodType='null',
        // because Java string concatenation renders a null reference as the text null.
        return "EntFoodDetail{" +
                "foodName='" + foodName + '\'' +
                ", foodType='" + foodType + '\'' +
                ", gourmetFMin='" + gourmetFMin + '\'' +
                ", gourmetFMax='" + gourmetFMax + '\'' +
                ", gourmetCMin='" + gourmetCMin + '\'' +
                ", gourmetCMax='" + gourmetCMax + '\'' +
                ", usdaC='" + usdaC + '\'' +
                ", usdaF='" + usdaF + '\'' +
                ", foodId='" + foodId + '\'' +
                ", isCustom=" + isCustom +
                ", isSmoke=" + isSmoke +
                ", foodDetailId=" + foodDetailId +
                '}';
    }
}
