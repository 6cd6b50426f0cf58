/*
 * Holds one comment on a task as strings: who wrote it, the task id, the date and time it was
 * posted, an image reference and the text. Values are stored exactly as given, with no parsing.
 */
package com.example.panac.beltevel.model;

public class CommentModel {

    String name;
    String task_id;
    String date;
    String time;
    String image;
    String comment;

    public void setName(String name) {
        this.name = name;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
