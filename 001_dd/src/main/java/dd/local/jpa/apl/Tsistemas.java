/*
 * Maps a system row to a JPA entity keyed by a caller-assigned idsistema, with a clave, a nombre
 * and a creation timestamp. It is the parent side of six lazily loaded sets, each filled from
 * child rows that reference it. Five of the children name their back field idsistema;
 * TusuariosConfiguracion names it tsistemas. Every set cascades all operations, so removing a
 * system through the entity manager also removes the children in those sets, and all six set
 * getters are hidden from XML output. Equality, hashing and the string form use idsistema alone.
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
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tsistemas.findAll", query = "SELECT t FROM Tsistemas t")
    , @NamedQuery(name = "Tsistemas.findByIdsistema", query = "SELECT t FROM Tsistemas t WHERE t.idsistema = :idsistema")
    , @NamedQuery(name = "Tsistemas.findByClave", query = "SELECT t FROM Tsistemas t WHERE t.clave = :clave")
    , @NamedQuery(name = "Tsistemas.findByNombre", query = "SELECT t FROM Tsistemas t WHERE t.nombre = :nombre")
    , @NamedQuery(name = "Tsistemas.findByFechaCreacion", query = "SELECT t FROM Tsistemas t WHERE t.fechaCreacion = :fechaCreacion")})
public class Tsistemas implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // Unlike the Troles key, this one is not generated, so the caller must set it before persist.
    @Id
    @Basic(optional = false)
    private Integer idsistema;

    private String clave;
    
    private String nombre;
    
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    
    // The child's idsistema field owns the foreign key, so a child added only to this set is not
    // linked in the database. LAZY defers loading until the set is first read.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idsistema", fetch = FetchType.LAZY)
    private Set<TusuariosSistemas> tusuariosSistemasList;
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idsistema", fetch = FetchType.LAZY)
    private Set<Troles> trolesList;
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idsistema", fetch = FetchType.LAZY)
    private Set<Tfiltros> tfiltrosList;
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idsistema", fetch = FetchType.LAZY)
    private Set<TaccesosSistemas> taccesosSistemasList;
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idsistema", fetch = FetchType.LAZY)
    private Set<Taccesos> taccesosList;
    
    // Unlike the other five sets, mappedBy here names the child field tsistemas, so that is the
    // field to set when linking a configuration row.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "tsistemas", fetch = FetchType.LAZY)
    private Set<TusuariosConfiguracion> tusuariosConfiguracionList;

    public Tsistemas() {
    }

    public Tsistemas(Integer idsistema) {
        this.idsistema = idsistema;
    }

    public Integer getIdsistema() {
        return idsistema;
    }

    public void setIdsistema(Integer idsistema) {
        this.idsistema = idsistema;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    // Hiding the getter stops JAXB from reading the lazy set. It also stops a system from
    // marshalling its roles, whose Troles.getIdsistema would lead straight back to this system.
    @XmlTransient
    public Set<TusuariosSistemas> getTusuariosSistemasList() {
        return tusuariosSistemasList;
    }

    public void setTusuariosSistemasList(Set<TusuariosSistemas> tusuariosSistemasList) {
        this.tusuariosSistemasList = tusuariosSistemasList;
    }

    @XmlTransient
    public Set<Troles> getTrolesList() {
        return trolesList;
    }

    public void setTrolesList(Set<Troles> trolesList) {
        this.trolesList = trolesList;
    }

    @XmlTransient
    public Set<Tfiltros> getTfiltrosList() {
        return tfiltrosList;
    }

    public void setTfiltrosList(Set<Tfiltros> tfiltrosList) {
        this.tfiltrosList = tfiltrosList;
    }

    @XmlTransient
    public Set<TaccesosSistemas> getTaccesosSistemasList() {
        return taccesosSistemasList;
    }

    public void setTaccesosSistemasList(Set<TaccesosSistemas> taccesosSistemasList) {
        this.taccesosSistemasList = taccesosSistemasList;
    }

    @XmlTransient
    public Set<Taccesos> getTaccesosList() {
        return taccesosList;
    }

    public void setTaccesosList(Set<Taccesos> taccesosList) {
        this.taccesosList = taccesosList;
    }

    @XmlTransient
    public Set<TusuariosConfiguracion> getTusuariosConfiguracionList() {
        return tusuariosConfiguracionList;
    }

    public void setTusuariosConfiguracionList(Set<TusuariosConfiguracion> tusuariosConfiguracionList) {
        this.tusuariosConfiguracionList = tusuariosConfiguracionList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Yields the Integer key's own value, or 0 when the key is unset.
        hash += (idsistema != null ? idsistema.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tsistemas)) {
            return false;
        }
        Tsistemas other = (Tsistemas) object;
        // Two instances are equal when both keys are null or the keys are equal; anything that is
        // not a Tsistemas was already rejected above.
        if ((this.idsistema == null && other.idsistema != null) || (this.idsistema != null && !this.idsistema.equals(other.idsistema))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For idsistema 3 this gives "dd.local.jpa.apl.Tsistemas[ idsistema=3 ]", and the lazy
        // sets are never read.
        return new StringBuilder("dd.local.jpa.apl.Tsistemas[ idsistema=").append(idsistema).append(" ]").toString();
    }
    
}
