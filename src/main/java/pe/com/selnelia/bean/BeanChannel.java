/*
 * Plain mutable holder for a channel's id, name, description, int importance, secret flag and
 * sound Uri. Each getter returns exactly what its setter stored, with no checks and no defaults
 * beyond Java's.
 */
package pe.com.selnelia.bean;

import android.net.Uri;

public class BeanChannel {
    private String idChannel;
    private String nameChannel;
    private String descriptionChannel;
    /**
     * No range check is made: any int is accepted, and the value starts at 0.
     */
    private int importance;
    private boolean secret;
    /**
     * Null until setSound is called, and setSound itself accepts null.
     */
    private Uri sound;

    public String getDescriptionChannel() {
        return descriptionChannel;
    }

    public void setDescriptionChannel(String descriptionChannel) {
        this.descriptionChannel = descriptionChannel;
    }

    public String getIdChannel() {
        return idChannel;
    }

    public void setIdChannel(String idChannel) {
        this.idChannel = idChannel;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public String getNameChannel() {
        return nameChannel;
    }

    public void setNameChannel(String nameChannel) {
        this.nameChannel = nameChannel;
    }

    public Uri getSound() {
        return sound;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }
}
