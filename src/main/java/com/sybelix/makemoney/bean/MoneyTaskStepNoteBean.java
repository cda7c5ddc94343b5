/*
 * Plain holder for one step note: all three values come in through the constructor and any of them
 * can be replaced later with the setters.
 */
package com.sybelix.makemoney.bean;

/**
 * One numbered note of the step guide dialog; noteContent may be null.
 */
public class MoneyTaskStepNoteBean {

    private int noteId;
    private String noteTitle;
    private String noteContent;

    /**
     * The only constructor, so no instance exists without an id, a title and a content argument;
     * each is stored as given, with no checks.
     */
    public MoneyTaskStepNoteBean(int noteId, String noteTitle, String noteContent) {
        this.noteId = noteId;
        this.noteTitle = noteTitle;
        this.noteContent = noteContent;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }
}
