package com.example.panac.beltevel.encryption;

public class Encryption {

    String id;

    public Encryption(String id) {
        this.id = id;
    }

    public String encrypt()
    {
        String str = "";
        String result = "";
        int i = 1;
        str = id ;
        for(int j = 0; j < str.length(); j++) {
            result = result.concat(String.valueOf(Integer.parseInt(String.valueOf(str.charAt(j))) + ((i * 10))));
            i = i + 1;
        }
        return result;
    }

    public String decript()
    {
        String str = "";
        String result = "";
        int i = 1;
        str = id;
        for(int j = 0; j < str.length(); j+=2) {
            result = result.concat(String.valueOf(Integer.parseInt(String.valueOf(str.substring(j,j+2))) - ((i * 10))));
            i = i + 1;
        }
        return result;
    }

}
