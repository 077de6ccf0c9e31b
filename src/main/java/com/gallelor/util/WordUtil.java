/*
 * Turns sound file names and paths into display labels.
 */
package com.gallelor.util;

import java.io.File;

public class WordUtil {

    public static String getReadableSoundName(String name) {
        if(name == null) {
            return "";
        }

        if(name.contains(".")) {
            // Keeps the text before the first dot, with underscores turned into spaces, then
            // capitalizes names of two or more characters; e.g. "my_alarm.mp3" gives "My alarm".
            name = name.substring(0, name.indexOf(".")).replace("_", " ");
        }

        if(name.length() < 2) {
            return name;
        }

        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static String getSoundNameFromPath(String path){
        File fileName = new File(path);
        // For example, "/sounds/bell_ring.ogg" gives "Bell ring".
        String[] soundNames = fileName.getName().split("\\.");
        return  (soundNames[0].substring(0,1).toUpperCase() + soundNames[0].substring(1)).replace("_", " ");
    }
}
