/*
 * Holds one garedge record as plain strings: its id, its name, car and bike price pairs, and a
 * discount. Each field has a getter and a setter, and none of them validates or converts values.
 */
package com.example.panac.beltevel.model;

public class GaredgeModel {

    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * without the accessors. Any field left unset stays null.
     */
    String garedge_id;
    String garedge_name;
    /**
     * Prices are kept as text, so callers must parse them before doing any arithmetic.
     */
    String car_price_fst_two;
    String car_price_next_two;
    String bike_price_fst_two;
    String bike_price_next_two;
    String discount;

    public String getGaredge_id() {
        return garedge_id;
    }

    public void setGaredge_id(String garedge_id) {
        this.garedge_id = garedge_id;
    }

    public String getGaredge_name() {
        return garedge_name;
    }

    public void setGaredge_name(String garedge_name) {
        this.garedge_name = garedge_name;
    }

    public String getCar_price_fst_two() {
        return car_price_fst_two;
    }

    public void setCar_price_fst_two(String car_price_fst_two) {
        this.car_price_fst_two = car_price_fst_two;
    }

    public String getCar_price_next_two() {
        return car_price_next_two;
    }

    public void setCar_price_next_two(String car_price_next_two) {
        this.car_price_next_two = car_price_next_two;
    }

    public String getBike_price_fst_two() {
        return bike_price_fst_two;
    }

    public void setBike_price_fst_two(String bike_price_fst_two) {
        this.bike_price_fst_two = bike_price_fst_two;
    }

    public String getBike_price_next_two() {
        return bike_price_next_two;
    }

    public void setBike_price_next_two(String bike_price_next_two) {
        this.bike_price_next_two = bike_price_next_two;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * Like every setter here, this stores its argument unchanged, including null or an empty
     * string.
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
