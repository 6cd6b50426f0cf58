/*
 * Turns a string of decimal digits into a longer digit string by adding ten times each digit's
 * one-based position. decript reverses this by reading two-character groups.
 */
package com.example.panac.beltevel.encryption;

public class Encryption {

    String id;

    public Encryption(String id) {
        this.id = id;
    }

    public String encrypt()
    {
        String result = "";
        int i = 1;
        for(int j = 0; j < id.length(); j++) {
            // For example, "37" gives 3+10 and 7+20, so "1327". A non-digit character throws
            // NumberFormatException.
            result = result.concat(String.valueOf(Integer.parseInt(String.valueOf(id.charAt(j))) + ((i * 10))));
            i = i + 1;
        }
        return result;
    }

    public String decript()
    {
        String result = "";
        int i = 1;
        for(int j = 0; j < id.length(); j+=2) {
            result = result.concat(String.valueOf(Integer.parseInt(id.substring(j,j+2)) - ((i * 10))));
            i = i + 1;
        }
        return result;
    }

}
