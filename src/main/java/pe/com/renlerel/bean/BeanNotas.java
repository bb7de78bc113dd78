/*
 * Wraps a list of note strings with one plain getter and setter; the getter returns the stored
 * list itself.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

/**
 * Reply of the notes call: the note texts to show.
 */
public class BeanNotas {

    /**
     * Null when the server sends none.
     */
    private ArrayList<String> notas;

    public ArrayList<String> getNotas() {
        return notas;
    }

    public void setNotas(ArrayList<String> notas) {
        this.notas = notas;
    }
}
