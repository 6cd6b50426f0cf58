/*
 * Carries one parking record between network replies, the list adapter and the tests as plain
 * strings, with a getter and setter per field. Nothing is parsed or checked here, so times and
 * prices stay text and callers convert them.
 */
package com.example.panac.beltevel;

public class MainModel {

    String price;
    String userName;
    String user_id;
    String car_no;
    String discount;
    /**
     * Start time as text; the tests post "0" for a booking that has not yet begun and a clock
     * value otherwise.
     */
    String s_time;
    /**
     * End time as text; "0" marks a parking that is still live, and only rows with another value
     * count as ended in the totals list.
     */
    String e_time;
    String parking_id;
    String vehicle_type;
    String place_id;
    String place_name;
    /**
     * The token typed by the employee when a parking starts; the live parking search matches on
     * it.
     */
    String token;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getS_time() {
        return s_time;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }

    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
