/*
 * JPA entity linking one user to one company group with one role, stored in TUSUARIOS_GRUPOS. Its
 * key comes from the GEN_TUSUARIOS_GRUPOS_ID database sequence through the named generator. All
 * three links are required and loaded eagerly, so reading a row also brings its user, group and
 * role. Equality, hashing and the text form rest only on the generated key.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Grupo de empresas asignado a un usuario con el rol que tiene en el.
 */
@Entity
@Table(name = "TUSUARIOS_GRUPOS", catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_TusuariosGrupos", sequenceName = "GEN_TUSUARIOS_GRUPOS_ID", allocationSize = 1)
@XmlRootElement
public class TusuariosGrupos implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_TusuariosGrupos")
    @Column(name = "IDUSUARIO_GRUPO")
    private Integer idusuarioGrupo;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    /**
     * Required, eagerly fetched link through the IDGRUPO_EMPRESA join column; the role and user
     * links below follow the same pattern.
     */
    @JoinColumn(name = "IDGRUPO_EMPRESA", referencedColumnName = "IDGRUPO_EMPRESA")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private TgruposEmpresas idgrupoEmpresa;
    @JoinColumn(name = "IDROL", referencedColumnName = "IDROL")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Troles idrol;
    @JoinColumn(name = "IDUSUARIO", referencedColumnName = "IDUSUARIO")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tusuarios idusuario;

    public TusuariosGrupos() {
    }

    public Tusuarios getIdusuario() {
        return idusuario;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is just the key's hash, or 0 before the sequence assigns a key, so every
        // unsaved instance hashes to 0.
        hash += (idusuarioGrupo != null ? idusuarioGrupo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TusuariosGrupos)) {
            return false;
        }
        TusuariosGrupos other = (TusuariosGrupos) object;
        // Two instances match when both keys are null or the keys are equal; for example keys 5
        // and 5 match, while 5 and null do not.
        if ((this.idusuarioGrupo == null && other.idusuarioGrupo != null) || (this.idusuarioGrupo != null && !this.idusuarioGrupo.equals(other.idusuarioGrupo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TusuariosGrupos[ idusuarioGrupo=" + idusuarioGrupo + " ]";
    }

}
