/*
 * Holds one chat message as strings: the sender's email, the text, and a second address that can
 * only be set, through setGetEmail.
 */
package com.example.panac.beltevel.model;

public class MessageModel {

    String email;
    String message;
    String getEmail;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setGetEmail(String getEmail) {
        this.getEmail = getEmail;
    }
}
