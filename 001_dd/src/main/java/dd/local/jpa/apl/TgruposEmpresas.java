/*
 * Maps TGRUPOS_EMPRESAS rows to objects whose key comes from the database sequence
 * GEN_TGRUPOS_EMPRESAS_ID. Each object holds text values for name, host, port and database, plus a
 * contract number and a creation timestamp. It also exposes two lazily loaded sets of child rows,
 * TusuariosGrupos and Tempresas, linked through their idgrupoEmpresa field, and only the Tempresas
 * set cascades operations. Both sets are hidden from JAXB XML output, and equals and hashCode rest
 * on idgrupoEmpresa alone.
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
@Table(name = "TGRUPOS_EMPRESAS", catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_tgruposEmpresas", sequenceName = "GEN_TGRUPOS_EMPRESAS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "TgruposEmpresas.findAll", query = "SELECT t FROM TgruposEmpresas t"),
    @NamedQuery(name = "TgruposEmpresas.findByIdgrupoEmpresa", query = "SELECT t FROM TgruposEmpresas t WHERE t.idgrupoEmpresa = :idgrupoEmpresa"),
    @NamedQuery(name = "TgruposEmpresas.findByNombre", query = "SELECT t FROM TgruposEmpresas t WHERE t.nombre = :nombre"),
    @NamedQuery(name = "TgruposEmpresas.findByHost", query = "SELECT t FROM TgruposEmpresas t WHERE t.host = :host"),
    @NamedQuery(name = "TgruposEmpresas.findByPuerto", query = "SELECT t FROM TgruposEmpresas t WHERE t.puerto = :puerto"),
    @NamedQuery(name = "TgruposEmpresas.findByBaseDatos", query = "SELECT t FROM TgruposEmpresas t WHERE t.baseDatos = :baseDatos"),
    @NamedQuery(name = "TgruposEmpresas.findByFechaCreacion", query = "SELECT t FROM TgruposEmpresas t WHERE t.fechaCreacion = :fechaCreacion"),
    @NamedQuery(name = "TgruposEmpresas.findByIdcontrato", query = "SELECT t FROM TgruposEmpresas t WHERE t.idcontrato = :idcontrato")})
public class TgruposEmpresas implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "IDGRUPO_EMPRESA")
    @GeneratedValue(generator="SEQ_tgruposEmpresas")
    private Integer idgrupoEmpresa;
    private String nombre;
    private String host;
    // puerto is stored as text, so findByPuerto must be given a String, not a number.
    private String puerto;
    @Column(name = "BASE_DATOS")
    private String baseDatos;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    // idcontrato is a plain column, not a mapped relation, so nothing is loaded or cascaded
    // through it.
    private Integer idcontrato;
    // Because of mappedBy, the child's idgrupoEmpresa field owns the foreign key. Adding a child
    // to this set alone writes nothing; the child's field must point to this group. There is no
    // cascade, so JPA leaves these rows untouched when a group is removed.
    @OneToMany(mappedBy = "idgrupoEmpresa", fetch = FetchType.LAZY)
    private Set<TusuariosGrupos> tusuariosGruposList;
    // CascadeType.ALL carries persist, merge, remove, refresh and detach from the group to each
    // Tempresas in this set, so removing a group also removes its Tempresas.
    @OneToMany(mappedBy = "idgrupoEmpresa", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<Tempresas> tempresasList;

    public TgruposEmpresas() {
    }

    public TgruposEmpresas(Integer idgrupoEmpresa) {
        this.idgrupoEmpresa = idgrupoEmpresa;
    }

    public Integer getIdgrupoEmpresa() {
        return idgrupoEmpresa;
    }

    public void setIdgrupoEmpresa(Integer idgrupoEmpresa) {
        this.idgrupoEmpresa = idgrupoEmpresa;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPuerto() {
        return puerto;
    }

    public void setPuerto(String puerto) {
        this.puerto = puerto;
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

    public Integer getIdcontrato() {
        return idcontrato;
    }

    public void setIdcontrato(Integer idcontrato) {
        this.idcontrato = idcontrato;
    }

    // @XmlTransient keeps the set out of XML, so marshalling never triggers the lazy load.
    @XmlTransient
    public Set<TusuariosGrupos> getTusuariosGruposList() {
        return tusuariosGruposList;
    }

    public void setTusuariosGruposList(Set<TusuariosGrupos> tusuariosGruposList) {
        this.tusuariosGruposList = tusuariosGruposList;
    }

    @XmlTransient
    public Set<Tempresas> getTempresasList() {
        return tempresasList;
    }

    public void setTempresasList(Set<Tempresas> tempresasList) {
        this.tempresasList = tempresasList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The id is generated on persist, so the hash changes then from 0 to the id's hash. An
        // unsaved group placed in a HashSet will therefore not be found there after it is
        // persisted.
        hash += (idgrupoEmpresa != null ? idgrupoEmpresa.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TgruposEmpresas)) {
            return false;
        }
        TgruposEmpresas other = (TgruposEmpresas) object;
        if ((this.idgrupoEmpresa == null && other.idgrupoEmpresa != null) || (this.idgrupoEmpresa != null && !this.idgrupoEmpresa.equals(other.idgrupoEmpresa))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TgruposEmpresas[ idgrupoEmpresa=" + idgrupoEmpresa + " ]";
    }
    
}
