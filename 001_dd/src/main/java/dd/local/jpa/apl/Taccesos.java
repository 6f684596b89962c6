/*
 * Maps one row of the permissions catalog, tied by IDSISTEMA to a required system that is loaded
 * eagerly. Identity rests only on idacceso, which has no generator and must be assigned before
 * persisting.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Catalogo de los accesos (permisos) de cada sistema.
 */
@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
public class Taccesos implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    private Integer idacceso;
    private Integer numero;
    private String nombre;
    private String acceso;
    private String grupo;
    private Short activo;
    private Short tipo;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    @JoinColumn(name = "IDSISTEMA", referencedColumnName = "IDSISTEMA")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tsistemas idsistema;

    public Taccesos() {
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 when idacceso is null and the Integer's own hash otherwise, which keeps it
        // consistent with equals.
        hash += (idacceso != null ? idacceso.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Taccesos)) {
            return false;
        }
        Taccesos other = (Taccesos) object;
        // Two instances with null idacceso compare equal, since neither condition holds; fields
        // other than the id are never compared.
        if ((this.idacceso == null && other.idacceso != null) || (this.idacceso != null && !this.idacceso.equals(other.idacceso))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.Taccesos[ idacceso=" + idacceso + " ]";
    }

}
