package jsf.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Mensajes de JSF para la vista y los temas disponibles.
 */
public class JsfUtil {

    /** Temas que trae PrimeFaces. */
    public static final List<Theme> THEMES = Collections.unmodifiableList(Arrays.asList(
            new Theme("Aristo", "aristo"), new Theme("Omega", "omega")));

    private JsfUtil() {
    }

    public static void addErrorMessage(String msg) {
        addMessage(FacesMessage.SEVERITY_ERROR, msg, msg);
    }

    public static void addErrorMessage(String titulo, String msg) {
        addMessage(FacesMessage.SEVERITY_ERROR, titulo, msg);
    }

    public static void addSuccessMessage(String titulo, String msg) {
        addMessage(FacesMessage.SEVERITY_INFO, titulo, msg);
    }

    public static void addWarnMessage(String titulo, String msg) {
        addMessage(FacesMessage.SEVERITY_WARN, titulo, msg);
    }

    private static void addMessage(FacesMessage.Severity severidad, String titulo, String msg) {
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severidad, titulo, msg));
    }
}
