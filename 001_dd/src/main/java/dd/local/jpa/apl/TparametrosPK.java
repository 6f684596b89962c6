/*
 * Composite primary key of a parameter row, made of the parameter name plus the company and system
 * ids, mapped to NOMBRE, IDEMPRESA and IDSISTEMA. Equality and hashing use all three values, so
 * two keys match only when every part matches.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Llave primaria de Tparametros: nombre del parametro por empresa y sistema.
 */
@Embeddable
public class TparametrosPK implements Serializable {

    private static final long serialVersionUID = 1L;
    @Basic(optional = false)
    @Column(name = "NOMBRE")
    private String nombre;
    @Basic(optional = false)
    @Column(name = "IDEMPRESA")
    private int idempresa;
    @Basic(optional = false)
    @Column(name = "IDSISTEMA")
    private int idsistema;

    public TparametrosPK() {
    }

    public TparametrosPK(String nombre, int idempresa, int idsistema) {
        this.nombre = nombre;
        this.idempresa = idempresa;
        this.idsistema = idsistema;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setIdempresa(int idempresa) {
        this.idempresa = idempresa;
    }

    public void setIdsistema(int idsistema) {
        this.idsistema = idsistema;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null nombre. All three fields can be changed through setters, so
        // a key should not be changed while it sits in a hash-based map.
        return Objects.hash(nombre, idempresa, idsistema);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class is checked, so an instance of a subclass never equals a plain
        // TparametrosPK.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TparametrosPK other = (TparametrosPK) obj;
        // Example: ("X",1,2) equals another ("X",1,2) but not ("X",1,3); Objects.equals also lets
        // two null names match.
        return Objects.equals(this.nombre, other.nombre)
                && this.idempresa == other.idempresa
                && this.idsistema == other.idsistema;
    }

    @Override
    public String toString() {
        return new StringBuilder("TparametrosPK [nombre=").append(nombre)
                .append(", idempresa=").append(idempresa)
                .append(", idsistema=").append(idsistema).append("]").toString();
    }
}
