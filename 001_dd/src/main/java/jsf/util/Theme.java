package jsf.util;

import java.io.Serializable;

/**
 * Tema de PrimeFaces que el usuario puede elegir en sus preferencias.
 */
public class Theme implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String displayName;
    private final String name;

    public Theme(String displayName, String name) {
        this.displayName = displayName;
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }
}
