package jsf.vw;

import java.io.Serializable;

/**
 * Renglón de las listas de comprobantes por contabilizar que se muestran al usuario:
 * nombre de la póliza (LISTA n) y el texto del comprobante en CF2 o en B2.
 */
public class PolizaBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nombrepoliza;
    private String stringcf2;
    private String stringb2;

    public String getNombrepoliza() {
        return nombrepoliza;
    }

    public void setNombrepoliza(String nombrepoliza) {
        this.nombrepoliza = nombrepoliza;
    }

    public String getStringcf2() {
        return stringcf2;
    }

    public void setStringcf2(String stringcf2) {
        this.stringcf2 = stringcf2;
    }

    public String getStringb2() {
        return stringb2;
    }

    public void setStringb2(String stringb2) {
        this.stringb2 = stringb2;
    }
}
