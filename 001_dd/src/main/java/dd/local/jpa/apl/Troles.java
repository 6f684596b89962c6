/*
 * Maps a role row to a JPA entity whose idrol key comes from the GEN_TROLES_ID sequence. Each role
 * belongs to one Tsistemas through the IDSISTEMA foreign key and owns three lazily loaded sets of
 * user link rows. The child rows hold the foreign key, so links are written from the child side,
 * while persist, merge and remove on a role cascade to whatever is in those sets. The sets are
 * hidden from XML output, so marshalling a role emits its scalar fields and its system but not the
 * children. Equality and hashing depend on idrol alone.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_Troles", sequenceName = "GEN_TROLES_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Troles.findAll", query = "SELECT t FROM Troles t")
    , @NamedQuery(name = "Troles.findByIdrol", query = "SELECT t FROM Troles t WHERE t.idrol = :idrol")
    , @NamedQuery(name = "Troles.findByIdsistema", query = "SELECT t FROM Troles t WHERE t.idsistema.idsistema = :idsistema")
    , @NamedQuery(name = "Troles.findByNombre", query = "SELECT t FROM Troles t WHERE t.nombre = :nombre")
    , @NamedQuery(name = "Troles.findBySistema&Nombre", query = "SELECT t FROM Troles t WHERE t.idsistema.idsistema = :idsistema AND t.nombre = :nombre")
    , @NamedQuery(name = "Troles.findByAccesos", query = "SELECT t FROM Troles t WHERE t.accesos = :accesos")
    , @NamedQuery(name = "Troles.findByTipo", query = "SELECT t FROM Troles t WHERE t.tipo = :tipo")
    , @NamedQuery(name = "Troles.findByFechaCreacion", query = "SELECT t FROM Troles t WHERE t.fechaCreacion = :fechaCreacion")
    , @NamedQuery(name = "Troles.findByIdcontrato", query = "SELECT t FROM Troles t WHERE t.idcontrato = :idcontrato")})
public class Troles implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // The key stays null until the provider assigns it from the sequence during persist, so equals
    // and hashCode see a null key on a new role.
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_Troles")
    private Integer idrol;
    private String nombre;
    private String accesos;
    private Short tipo;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    private Integer idcontrato;
    
    // mappedBy makes the child's idrol field the owning side, so adding a TusuariosGrupos here
    // without setting its idrol writes no link. CascadeType.ALL also removes the children when the
    // role is removed; the other two sets behave the same way.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idrol", fetch = FetchType.LAZY)
    private Set<TusuariosGrupos> tusuariosGruposList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idrol", fetch = FetchType.LAZY)
    private Set<TusuariosEmpresas> tusuariosEmpresasList;
    // optional = false means a role cannot be persisted without a system, and EAGER loads that
    // system together with the role.
    @JoinColumn(name = "IDSISTEMA", referencedColumnName = "IDSISTEMA")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tsistemas idsistema;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idrol", fetch = FetchType.LAZY)
    private Set<TusuariosEjercicios> tusuariosEjerciciosList;

    public Troles() {
    }

    public Troles(Integer idrol) {
        this.idrol = idrol;
    }

    public Integer getIdrol() {
        return idrol;
    }

    public void setIdrol(Integer idrol) {
        this.idrol = idrol;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAccesos() {
        return accesos;
    }

    public void setAccesos(String accesos) {
        this.accesos = accesos;
    }

    public Short getTipo() {
        return tipo;
    }

    public void setTipo(Short tipo) {
        this.tipo = tipo;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public Integer getIdcontrato() {
        return idcontrato;
    }

    public void setIdcontrato(Integer idcontrato) {
        this.idcontrato = idcontrato;
    }

    // @XmlTransient keeps the set out of JAXB output, so marshalling never reads the lazy
    // children; the other two set getters do the same.
    @XmlTransient
    public Set<TusuariosGrupos> getTusuariosGruposList() {
        return tusuariosGruposList;
    }

    public void setTusuariosGruposList(Set<TusuariosGrupos> tusuariosGruposList) {
        this.tusuariosGruposList = tusuariosGruposList;
    }

    @XmlTransient
    public Set<TusuariosEmpresas> getTusuariosEmpresasList() {
        return tusuariosEmpresasList;
    }

    public void setTusuariosEmpresasList(Set<TusuariosEmpresas> tusuariosEmpresasList) {
        this.tusuariosEmpresasList = tusuariosEmpresasList;
    }

    public Tsistemas getIdsistema() {
        return idsistema;
    }

    public void setIdsistema(Tsistemas idsistema) {
        this.idsistema = idsistema;
    }

    @XmlTransient
    public Set<TusuariosEjercicios> getTusuariosEjerciciosList() {
        return tusuariosEjerciciosList;
    }

    public void setTusuariosEjerciciosList(Set<TusuariosEjercicios> tusuariosEjerciciosList) {
        this.tusuariosEjerciciosList = tusuariosEjerciciosList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Yields idrol's value, or 0 before the sequence assigns one, so a new role's hash changes
        // when it is persisted.
        hash += (idrol != null ? idrol.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Troles)) {
            return false;
        }
        Troles other = (Troles) object;
        if ((this.idrol == null && other.idrol != null) || (this.idrol != null && !this.idrol.equals(other.idrol))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, so no lazy set is touched: idrol 5 gives "dd.local.jpa.apl.Troles[
        // idrol=5 ]".
        return new StringBuilder("dd.local.jpa.apl.Troles[ idrol=").append(idrol).append(" ]").toString();
    }
    
}
