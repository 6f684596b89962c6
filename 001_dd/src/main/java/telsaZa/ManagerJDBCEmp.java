/*
 * Reads the session's "control" attribute from the JSF session map inside a synchronized method
 * that prints any failure, and forbids cloning by always throwing CloneNotSupportedException.
 */
package telsaZa;

import config.Control;

import javax.faces.context.FacesContext;

public class ManagerJDBCEmp {

    public synchronized TelsaZa getConexionEmp() {
        TelsaZa resource = null;
        try {
            Control control = (Control) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("control");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resource;
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
