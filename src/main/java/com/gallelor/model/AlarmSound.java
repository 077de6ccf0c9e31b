package com.gallelor.model;

/**
 * One alarm sound. A DEFAULT sound's path is its raw resource id as text, a SYSTEM sound's path
 * is its file path.
 */
public class AlarmSound {

    public enum SoundSection {
        DEFAULT, SYSTEM
    }

    /**
     * Read path by section. For DEFAULT it has to parse as a resource id, and for SYSTEM it is
     * used as a file path.
     */
    private String name, path;
    private SoundSection section;
    /**
     * The only mutable field. Name, section and path are fixed by the constructor.
     */
    private boolean isSelected;

    public AlarmSound(String name, SoundSection section, String path, boolean isSelected) {
        this.name = name;
        this.section = section;
        this.path = path;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
