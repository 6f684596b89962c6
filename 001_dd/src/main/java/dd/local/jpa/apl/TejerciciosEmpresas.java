/*
 * JPA entity mapped to the TEJERCICIOS_EMPRESAS table and also a JAXB root element, keyed by the
 * Integer idejercicio. Each row must point to one Tempresas through the IDEMPRESA join column,
 * which is loaded eagerly with it. It also exposes, as a lazily loaded set, the
 * TusuariosEjercicios rows that refer back to it. Each named query selects by one scalar column,
 * and equality and hashing use only idejercicio.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "TEJERCICIOS_EMPRESAS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Each query binds one parameter named after its field, and none of them filters by the
    // related Tempresas.
    @NamedQuery(name = "TejerciciosEmpresas.findAll", query = "SELECT t FROM TejerciciosEmpresas t")
    , @NamedQuery(name = "TejerciciosEmpresas.findByIdejercicio", query = "SELECT t FROM TejerciciosEmpresas t WHERE t.idejercicio = :idejercicio")
    , @NamedQuery(name = "TejerciciosEmpresas.findByEjercicio", query = "SELECT t FROM TejerciciosEmpresas t WHERE t.ejercicio = :ejercicio")
    , @NamedQuery(name = "TejerciciosEmpresas.findByVersion", query = "SELECT t FROM TejerciciosEmpresas t WHERE t.version = :version")
    , @NamedQuery(name = "TejerciciosEmpresas.findByNc", query = "SELECT t FROM TejerciciosEmpresas t WHERE t.nc = :nc")
    , @NamedQuery(name = "TejerciciosEmpresas.findByReferencia", query = "SELECT t FROM TejerciciosEmpresas t WHERE t.referencia = :referencia")
    , @NamedQuery(name = "TejerciciosEmpresas.findByBaseDatos", query = "SELECT t FROM TejerciciosEmpresas t WHERE t.baseDatos = :baseDatos")
    , @NamedQuery(name = "TejerciciosEmpresas.findByFechaCreacion", query = "SELECT t FROM TejerciciosEmpresas t WHERE t.fechaCreacion = :fechaCreacion")})
public class TejerciciosEmpresas implements Serializable {

    private static final long serialVersionUID = 1L;
    // Required key with no generation strategy, so callers assign it before persisting.
    @Id
    @Basic(optional = false)
    private Integer idejercicio;
    private Integer ejercicio;
    private String version;
    private String nc;
    private String referencia;
    // BASE_DATOS and FECHA_CREACION are named explicitly because they differ from the field names;
    // JPQL still uses baseDatos and fechaCreacion.
    @Column(name = "BASE_DATOS")
    private String baseDatos;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    // optional = false means every row needs a Tempresas reference. EAGER fetch loads that
    // Tempresas together with this entity whenever it is read.
    @JoinColumn(name = "IDEMPRESA", referencedColumnName = "IDEMPRESA")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tempresas idempresa;
    // This is the inverse side of the relation owned by the idejercicio field of
    // TusuariosEjercicios. The foreign key is written from that side, so adding to this set alone
    // does not change the database. The set loads on first access.
    @OneToMany(mappedBy = "idejercicio", fetch = FetchType.LAZY)
    private Set<TusuariosEjercicios> tusuariosEjerciciosList;

    public TejerciciosEmpresas() {
    }

    public TejerciciosEmpresas(Integer idejercicio) {
        this.idejercicio = idejercicio;
    }

    public Integer getIdejercicio() {
        return idejercicio;
    }

    public void setIdejercicio(Integer idejercicio) {
        this.idejercicio = idejercicio;
    }

    public Integer getEjercicio() {
        return ejercicio;
    }

    public void setEjercicio(Integer ejercicio) {
        this.ejercicio = ejercicio;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getBaseDatos() {
        return baseDatos;
    }

    public void setBaseDatos(String baseDatos) {
        this.baseDatos = baseDatos;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public Tempresas getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Tempresas idempresa) {
        this.idempresa = idempresa;
    }

    // Kept out of the XML form, so marshalling neither triggers the lazy load nor loops through
    // entries that point back to this object.
    @XmlTransient
    public Set<TusuariosEjercicios> getTusuariosEjerciciosList() {
        return tusuariosEjerciciosList;
    }

    // Replaces the whole set reference. The owning field in each TusuariosEjercicios must be set
    // too for the link to be stored.
    public void setTusuariosEjerciciosList(Set<TusuariosEjercicios> tusuariosEjerciciosList) {
        this.tusuariosEjerciciosList = tusuariosEjerciciosList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode returns the value, so idejercicio 12 hashes to 12 and a null key hashes
        // to 0.
        hash += (idejercicio != null ? idejercicio.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TejerciciosEmpresas)) {
            return false;
        }
        TejerciciosEmpresas other = (TejerciciosEmpresas) object;
        // A null key equals only another null key; otherwise Integer.equals decides.
        if ((this.idejercicio == null && other.idejercicio != null) || (this.idejercicio != null && !this.idejercicio.equals(other.idejercicio))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TejerciciosEmpresas[ idejercicio=" + idejercicio + " ]";
    }
    
}
