/*
 * Adds a list of BeanChat messages to BeanHTTP; mensajes is null until set, and the getter returns
 * the stored list itself.
 */
package pe.com.renlerel.bean.chat;

import java.util.ArrayList;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanChatResponse extends BeanHTTP {

    private ArrayList<BeanChat> mensajes;

    public ArrayList<BeanChat> getMensajes() {
        return mensajes;
    }

    public void setMensajes(ArrayList<BeanChat> mensajes) {
        this.mensajes = mensajes;
    }
}
