package com.appthruster.object;

public class Note {
    private final String id;
    private final String title;
    private final String description;
    private final String date;
    private final String pin;

    public Note(String id, String title, String description, String date, String pin) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
        this.pin = pin;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getPin() {
        return pin;
    }
}
