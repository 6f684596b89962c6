/*
 * Read-only JPA entity for VGRUPOS_EMPRESAS, keyed by IDGRUPO_EMPRESA. Each row holds NOMBRE,
 * HOST, PUERTO, BASE_DATOS, VERSION_FB and a creation timestamp, all as text except the key and
 * the date. Hibernate's @Immutable means field changes are not written back as updates, and
 * @XmlRootElement lets JAXB marshal it. Its id column shares the IDGRUPO_EMPRESA name used in
 * VempresasPK and VempresasGruposPK, but no JPA relationship to them is declared here.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
@Table(name = "VGRUPOS_EMPRESAS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Each named query filters one field by equality; VERSION_FB has none, so looking it up needs
    // a query of its own.
    @NamedQuery(name = "VgruposEmpresas.findAll", query = "SELECT v FROM VgruposEmpresas v")
    , @NamedQuery(name = "VgruposEmpresas.findByIdgrupoEmpresa", query = "SELECT v FROM VgruposEmpresas v WHERE v.idgrupoEmpresa = :idgrupoEmpresa")
    , @NamedQuery(name = "VgruposEmpresas.findByNombre", query = "SELECT v FROM VgruposEmpresas v WHERE v.nombre = :nombre")
    , @NamedQuery(name = "VgruposEmpresas.findByHost", query = "SELECT v FROM VgruposEmpresas v WHERE v.host = :host")
    , @NamedQuery(name = "VgruposEmpresas.findByPuerto", query = "SELECT v FROM VgruposEmpresas v WHERE v.puerto = :puerto")
    , @NamedQuery(name = "VgruposEmpresas.findByBaseDatos", query = "SELECT v FROM VgruposEmpresas v WHERE v.baseDatos = :baseDatos")
    , @NamedQuery(name = "VgruposEmpresas.findByFechaCreacion", query = "SELECT v FROM VgruposEmpresas v WHERE v.fechaCreacion = :fechaCreacion")})
public class VgruposEmpresas implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // No constructor is declared, so the implicit public no-arg one serves JPA. This single-column
    // id is not optional, but as a boxed Integer it stays null on a fresh instance until
    // setIdgrupoEmpresa assigns it.
    @Id
    @Basic(optional = false)
    @Column(name = "IDGRUPO_EMPRESA")
    private Integer idgrupoEmpresa;
    @Column(name = "NOMBRE")
    private String nombre;
    @Column(name = "HOST")
    private String host;
    // A text column; no numeric parsing or range check happens in this class.
    @Column(name = "PUERTO")
    private String puerto;
    @Column(name = "BASE_DATOS")
    private String baseDatos;
    @Column(name = "VERSION_FB")
    private String versionfb;
    // The TIMESTAMP mapping keeps the time of day as well as the date.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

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

    public String getVersionfb() {
        return versionfb;
    }

    public void setVersionfb(String versionfb) {
        this.versionfb = versionfb;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    
}
