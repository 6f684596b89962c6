/*
 * Maps one assignment of a user to a company, with an optional role, as a row of
 * TUSUARIOS_EMPRESAS. Company and user are required many-to-one links, and all three links are
 * loaded eagerly when the row is read. The id comes from the GEN_TUSUARIOS_EMPRESAS_ID sequence
 * and is the only value used for equality and hashing.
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
 * Empresa asignada a un usuario con el rol que tiene en ella.
 */
@Entity
@Table(name = "TUSUARIOS_EMPRESAS", catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_TusuariosEmpresas", sequenceName = "GEN_TUSUARIOS_EMPRESAS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    // Returns every assignment with no filter, each pulling its company, role and user eagerly.
    @NamedQuery(name = "TusuariosEmpresas.findAll", query = "SELECT t FROM TusuariosEmpresas t")})
public class TusuariosEmpresas implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_TusuariosEmpresas")
    @Column(name = "IDUSUARIO_EMPRESA")
    private Integer idusuarioEmpresa;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    @JoinColumn(name = "IDEMPRESA", referencedColumnName = "IDEMPRESA")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tempresas idempresa;
    @JoinColumn(name = "IDROL", referencedColumnName = "IDROL")
    @ManyToOne(fetch = FetchType.EAGER)
    private Troles idrol;
    @JoinColumn(name = "IDUSUARIO", referencedColumnName = "IDUSUARIO")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tusuarios idusuario;

    public TusuariosEmpresas() {
    }

    public Integer getIdusuarioEmpresa() {
        return idusuarioEmpresa;
    }

    public Tempresas getIdempresa() {
        return idempresa;
    }

    // Company and user must be set before persisting, because both join columns are declared
    // non-optional.
    public void setIdempresa(Tempresas idempresa) {
        this.idempresa = idempresa;
    }

    public Troles getIdrol() {
        return idrol;
    }

    public void setIdrol(Troles idrol) {
        this.idrol = idrol;
    }

    public void setIdusuario(Tusuarios idusuario) {
        this.idusuario = idusuario;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 before persisting and the id's hash afterwards.
        hash += (idusuarioEmpresa != null ? idusuarioEmpresa.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TusuariosEmpresas)) {
            return false;
        }
        TusuariosEmpresas other = (TusuariosEmpresas) object;
        // Compares ids only. Two unsaved instances are equal, and two rows for the same user and
        // company with different ids are not.
        if ((this.idusuarioEmpresa == null && other.idusuarioEmpresa != null) || (this.idusuarioEmpresa != null && !this.idusuarioEmpresa.equals(other.idusuarioEmpresa))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TusuariosEmpresas[ idusuarioEmpresa=" + idusuarioEmpresa + " ]";
    }

}
