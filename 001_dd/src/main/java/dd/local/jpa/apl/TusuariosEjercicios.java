/*
 * Maps one row tying a user to a role and, optionally, to a TejerciciosEmpresas record, with its
 * own sequence-generated key and a creation timestamp. Unlike in TusuariosConfiguracion, the
 * IDUSUARIO join here is writable, so this side stores the link that Tusuarios exposes through
 * tusuariosEjerciciosList. All three relations load eagerly, and equality rests only on
 * idusuarioEjercicio.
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
 * With allocationSize 1, each insert draws one value from GEN_TUSUARIOS_EJERCICIOS_ID.
 */
@Entity
@Table(name = "TUSUARIOS_EJERCICIOS", catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_Tusuarios_ejercicios", sequenceName = "GEN_TUSUARIOS_EJERCICIOS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
  // Only the key and the creation time have named lookups; the rows for a given user are reached
  // through that user's set.
  @NamedQuery(name = "TusuariosEjercicios.findAll", query = "SELECT t FROM TusuariosEjercicios t")
  , @NamedQuery(name = "TusuariosEjercicios.findByIdusuarioEjercicio", query = "SELECT t FROM TusuariosEjercicios t WHERE t.idusuarioEjercicio = :idusuarioEjercicio")
  , @NamedQuery(name = "TusuariosEjercicios.findByFechaCreacion", query = "SELECT t FROM TusuariosEjercicios t WHERE t.fechaCreacion = :fechaCreacion")
})
public class TusuariosEjercicios implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is null until the provider assigns it at persist, and the hash changes at that
    // moment.
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_Tusuarios_ejercicios")
    @Column(name = "IDUSUARIO_EJERCICIO")
    private Integer idusuarioEjercicio;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    // Without optional=false, IDEJERCICIO may be empty and the getter may return null. The field
    // holds the related entity object, not a bare number.
    @JoinColumn(name = "IDEJERCICIO", referencedColumnName = "IDEJERCICIO")
    @ManyToOne(fetch = FetchType.EAGER)
    private TejerciciosEmpresas idejercicio;
    // The role and user links are marked non-optional, unlike the link above.
    @JoinColumn(name = "IDROL", referencedColumnName = "IDROL")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Troles idrol;
    // Tusuarios names this field in mappedBy, so setting it is what writes IDUSUARIO; adding the
    // row only to the user's set does not.
    @JoinColumn(name = "IDUSUARIO", referencedColumnName = "IDUSUARIO")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tusuarios idusuario;

    public TusuariosEjercicios() {
    }

    public TusuariosEjercicios(Integer idusuarioEjercicio) {
        this.idusuarioEjercicio = idusuarioEjercicio;
    }

    public Integer getIdusuarioEjercicio() {
        return idusuarioEjercicio;
    }

    public void setIdusuarioEjercicio(Integer idusuarioEjercicio) {
        this.idusuarioEjercicio = idusuarioEjercicio;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public TejerciciosEmpresas getIdejercicio() {
        return idejercicio;
    }

    public void setIdejercicio(TejerciciosEmpresas idejercicio) {
        this.idejercicio = idejercicio;
    }

    public Troles getIdrol() {
        return idrol;
    }

    public void setIdrol(Troles idrol) {
        this.idrol = idrol;
    }

    public Tusuarios getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(Tusuarios idusuario) {
        this.idusuario = idusuario;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash equals the key's value, for example 15 gives 15, and it is 0 while the key is
        // null.
        hash += (idusuarioEjercicio != null ? idusuarioEjercicio.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TusuariosEjercicios)) {
            return false;
        }
        TusuariosEjercicios other = (TusuariosEjercicios) object;
        // Two rows with null keys compare equal; otherwise the keys must be equal Integers.
        if ((this.idusuarioEjercicio == null && other.idusuarioEjercicio != null) || (this.idusuarioEjercicio != null && !this.idusuarioEjercicio.equals(other.idusuarioEjercicio))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TusuariosEjercicios[ idusuarioEjercicio=" + idusuarioEjercicio + " ]";
    }

}
