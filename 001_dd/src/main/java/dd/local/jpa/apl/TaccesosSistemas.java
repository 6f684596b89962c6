/*
 * Maps the access string of one user in one system, both required and loaded eagerly through
 * IDUSUARIO and IDSISTEMA. The key comes from the GEN_TACCESOS_SISTEMAS_ID sequence. Equality and
 * hashing use only that generated key.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Cadena de accesos (un digito 0/1 por permiso) de un usuario en un sistema.
 */
@Entity
@Table(name = "TACCESOS_SISTEMAS", catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_TaccesosSistemas", sequenceName = "GEN_TACCESOS_SISTEMAS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    // The query has no filter or ordering, so it loads every row along with its eager user and
    // system.
    @NamedQuery(name = "TaccesosSistemas.findAll", query = "SELECT t FROM TaccesosSistemas t")})
public class TaccesosSistemas implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_TaccesosSistemas")
    @Column(name = "IDACCESO_SISTEMA")
    private Integer idaccesoSistema;
    private String accesos;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    @JoinColumn(name = "IDSISTEMA", referencedColumnName = "IDSISTEMA")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tsistemas idsistema;
    @JoinColumn(name = "IDUSUARIO", referencedColumnName = "IDUSUARIO")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tusuarios idusuario;

    public TaccesosSistemas() {
    }

    public Integer getIdaccesoSistema() {
        return idaccesoSistema;
    }

    public String getAccesos() {
        return accesos;
    }

    // The string is stored as given; no length or digit check is made here.
    public void setAccesos(String accesos) {
        this.accesos = accesos;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Before persisting the hash is 0. Once the sequence value is assigned it becomes that
        // Integer's hash, so the value changes across persist.
        hash += (idaccesoSistema != null ? idaccesoSistema.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TaccesosSistemas)) {
            return false;
        }
        TaccesosSistemas other = (TaccesosSistemas) object;
        // Unsaved instances, both with null ids, compare equal to each other.
        if ((this.idaccesoSistema == null && other.idaccesoSistema != null) || (this.idaccesoSistema != null && !this.idaccesoSistema.equals(other.idaccesoSistema))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TaccesosSistemas[ idaccesoSistema=" + idaccesoSistema + " ]";
    }

}
