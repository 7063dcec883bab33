package com.app.ichknew.GetSet;

/**
 * Data holder for one main screen section: title, description and background drawable id.
 */
public class MainEventGetSet {

    String title, description;
    int image;

    public MainEventGetSet(String title, String description, int image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImage() {
        return image;
    }
}
