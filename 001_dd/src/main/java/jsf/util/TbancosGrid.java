/*
 * Read-only grid row copied once from a Tbncsat record; every null becomes an empty string.
 */
package jsf.util;

import dd.local.jpa.apl.Tbncsat;

import java.io.Serializable;

/** Renglón del grid del catálogo de bancos del SAT */
public class TbancosGrid implements Serializable {

    private static final long serialVersionUID = 1L;

    private String clave; // clave SAT del banco a tres dígitos
    private String nombre;
    private String nombrecompleto;

    public TbancosGrid(Tbncsat banco) {
        // %03d pads with leading zeros: clave 2 gives "002", while 1234 keeps all four digits.
        this.clave = banco.getClave() == null ? "" : String.format("%03d", banco.getClave());
        // Names are trimmed so stray padding does not reach the grid.
        this.nombre = banco.getNombre() == null ? "" : banco.getNombre().trim();
        this.nombrecompleto = banco.getRazonsocial() == null ? "" : banco.getRazonsocial().trim();
    }

    public String getClave() {
        return clave;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNombrecompleto() {
        return nombrecompleto;
    }
}
