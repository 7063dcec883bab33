package com.app.ichknew.GetSet;

/**
 * Data holder for one event: title, HTML description, image URL, the push text that selects it and
 * the JSON array of its menu images. Stored as JSON with Gson.
 */
public class EventGetSet {

    String title, description, image, push_notification_text, menuImage;

    public EventGetSet() {

    }

    /** An event without an image, such as the page shown while there are no events. */
    public EventGetSet(String title, String description, String push_notification_text, String menuImage) {
        this.title = title;
        this.description = description;
        this.push_notification_text = push_notification_text;
        this.menuImage = menuImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPush_notification_text() {
        return push_notification_text;
    }

    public void setPush_notification_text(String push_notification_text) {
        this.push_notification_text = push_notification_text;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }
}
