/*
 * Serializable holder of one flag for automatic application configuration, which defaults to
 * false.
 */
package jsf.emp;

import java.io.Serializable;

public class AplsConfig implements Serializable{
    
    private static final long serialVersionUID = 1L;
    /**
     * The only state the object holds, read and written through the bean accessors.
     */
    private boolean confAppsAutomaticas;

    public AplsConfig() {
        this.confAppsAutomaticas=false;
    }

    public AplsConfig(boolean confAppsAutomaticas, int diascoincidencia, double montocoincidencia) {
        this.confAppsAutomaticas = confAppsAutomaticas;
    }

    public boolean isConfAppsAutomaticas() {
        return confAppsAutomaticas;
    }

    public void setConfAppsAutomaticas(boolean confAppsAutomaticas) {
        this.confAppsAutomaticas = confAppsAutomaticas;
    }
    
    
    
    
}
