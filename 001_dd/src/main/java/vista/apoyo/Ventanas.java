package vista.apoyo;

import java.io.Serializable;
import java.util.Objects;

/**
 * Pestaña del área de trabajo (p:tabView "panelView" de inicio/AdminCFDI.xhtml).
 * El panel es el id de la pestaña (por él se compara y se cierra), el título es el
 * panel con espacios en lugar de guiones bajos y pathPanel es la página que incluye.
 */
public class Ventanas implements Serializable {

    private static final long serialVersionUID = 1L;

    private String panel;
    private String pathPanel;

    public Ventanas(String panel, String pathPanel) {
        this.panel = panel;
        this.pathPanel = pathPanel;
    }

    public String getPanel() {
        return panel;
    }

    public String getTitulo() {
        return panel == null ? "" : panel.replace('_', ' ');
    }

    public String getPathPanel() {
        return pathPanel;
    }

    /** Dos ventanas son la misma si tienen el mismo panel. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ventanas)) {
            return false;
        }
        return Objects.equals(panel, ((Ventanas) obj).panel);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(panel);
    }
}
