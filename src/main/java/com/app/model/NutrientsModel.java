/*
 * Holds milk test results as strings and builds display labels of the form Label-value. A percent
 * sign is added unless the value is Nil or Nill. Each text getter reads through its plain getter,
 * so the value passes through getValidString before checkNil sees it. Setters store raw input, and
 * nothing is converted to a number.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class NutrientsModel extends AppBaseModel {

    private String fat;
    private String snf;
    private String protein;
    private String lactose;
    private String density;
    private String added_water;
    private String urea;
    private String detergent;
    private String ammonium_sulphate;
    private String salt;
    private String hydrogen_peroxide;
    private String soda;

    /**
     * Getters return values through getValidString, while setters keep exactly what they are
     * given.
     */
    public String getFat() {
        return getValidString(fat);
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getSnf() {
        return getValidString(snf);
    }

    public void setSnf(String snf) {
        this.snf = snf;
    }

    public String getProtein() {
        return getValidString(protein);
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getLactose() {
        return getValidString(lactose);
    }

    public void setLactose(String lactose) {
        this.lactose = lactose;
    }

    public String getDensity() {
        return getValidString(density);
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getAdded_water() {
        return getValidString(added_water);
    }

    public void setAdded_water(String added_water) {
        this.added_water = added_water;
    }

    public String getUrea() {
        return getValidString(urea);
    }

    public void setUrea(String urea) {
        this.urea = urea;
    }

    public String getDetergent() {
        return getValidString(detergent);
    }

    public void setDetergent(String detergent) {
        this.detergent = detergent;
    }

    public String getAmmonium_sulphate() {
        return getValidString(ammonium_sulphate);
    }

    public void setAmmonium_sulphate(String ammonium_sulphate) {
        this.ammonium_sulphate = ammonium_sulphate;
    }

    public String getSalt() {
        return getValidString(salt);
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getHydrogen_peroxide() {
        return getValidString(hydrogen_peroxide);
    }

    public void setHydrogen_peroxide(String hydrogen_peroxide) {
        this.hydrogen_peroxide = hydrogen_peroxide;
    }

    public String getSoda() {
        return getValidString(soda);
    }

    public void setSoda(String soda) {
        this.soda = soda;
    }

    /**
     * Example: snf 8.5 gives Snf-8.5%, while NIL gives Snf-NIL because the check ignores case.
     */
    public String getSnfText() {
        return "Snf-" + getSnf()+checkNil(getSnf());
    }
    public String getproteinText() {
        return "Protein-" + getProtein()+checkNil(getProtein());
    }
    public String getWaterText() {
        return "Water-" + getAdded_water()+checkNil(getAdded_water());
    }
    public String getUreaText() {
        return "Urea-" + getUrea()+checkNil(getUrea());
    }
    public String getDetergentText() {
        return "Detergent-" + getDetergent()+checkNil(getDetergent());
    }
    public String getLactoseText() {
        return "Lactose-" + getLactose()+checkNil(getLactose());
    }

    /**
     * Density gets a percent sign like the other fields, since checkNil alone decides the suffix.
     */
    public String getDensityText() {
        return "Density-" + getDensity()+checkNil(getDensity());
    }

    /**
     * The label contains a space, for example Ammonium Sulphate-0.1%.
     */
    public String getAmmonium_sulphateText() {
        return "Ammonium Sulphate-" + getAmmonium_sulphate()+checkNil(getAmmonium_sulphate());
    }
    public String getSaltText() {
        return "Salt-" + getSalt()+checkNil(getSalt());
    }

    public String gethydrogen_peroxideText() {
        return "Hydrogen Peroxide-" + getHydrogen_peroxide()+checkNil(getHydrogen_peroxide());
    }
    public String getSodaText() {
        return "Soda-" + getSoda()+checkNil(getSoda());
    }

    /**
     * Example: fat set to Nill yields Fat-Nill, with no percent sign.
     */
    public String getFatText() {
        return "Fat-" + getFat()+checkNil(getFat());
    }

    /**
     * Matches both spellings in any case, and any other value gets %. The value must not be null
     * here, since equalsIgnoreCase is called on it.
     */
    private String checkNil(String value){
        return (value.equalsIgnoreCase("Nil") || value.equalsIgnoreCase("Nill")) ? "" : "%";
    }



}
