package com.melmebex.myshow;

/**
 * Pairs a category's display name with the NotesModule it opens, plus an export flag that defaults
 * to false.
 */
public class MyShowMyNotesModel {

    public String name;

    /**
     * A null module makes the row do nothing when tapped, because onItemClick skips it.
     */
    public MyNotesDAOImpl.NotesModule notesModule;

    public boolean toExport;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the NotesModule
     */
    public MyNotesDAOImpl.NotesModule getNotesModule() {
        return notesModule;
    }

    /**
     * @param notesModule the NotesModule to set
     */
    public void setNotesModule(MyNotesDAOImpl.NotesModule notesModule) {
        this.notesModule = notesModule;
    }

    public boolean isToExport() {
        return toExport;
    }

    public void setToExport(boolean toExport) {
        this.toExport = toExport;
    }

}
