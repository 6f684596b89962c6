/*
 * Maps one user row to a JPA entity that is also a JAXB root element for XML output; its key
 * idusuario is drawn from a database sequence. Named JPQL queries look users up by each scalar
 * column, and one more returns everyone except a given login. Seven lazy one-to-many sets hold the
 * child rows that point back at the user. Each set cascades every operation, so persisting,
 * merging or removing a user carries its child rows along. Equality and hashing rest only on
 * idusuario.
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
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * No table name is given, so the table takes the entity name Tusuarios. With allocationSize 1,
 * each new user takes exactly one value from GEN_TUSUARIOS_ID, and no block of ids is reserved
 * ahead in memory.
 */
@Entity
@Table(catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_tusuarios", sequenceName = "GEN_TUSUARIOS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
  @NamedQuery(name = "Tusuarios.findAll", query = "SELECT t FROM Tusuarios t")
  , @NamedQuery(name = "Tusuarios.todosMenosYo", query = "SELECT t FROM Tusuarios t WHERE t.usuario <> :usuario")
  , @NamedQuery(name = "Tusuarios.findByIdusuario", query = "SELECT t FROM Tusuarios t WHERE t.idusuario = :idusuario")
  , @NamedQuery(name = "Tusuarios.findByUsuario", query = "SELECT t FROM Tusuarios t WHERE t.usuario = :usuario")
  , @NamedQuery(name = "Tusuarios.findByNombre", query = "SELECT t FROM Tusuarios t WHERE t.nombre = :nombre")
  , @NamedQuery(name = "Tusuarios.findByFechaalta", query = "SELECT t FROM Tusuarios t WHERE t.fechaalta = :fechaalta")
  , @NamedQuery(name = "Tusuarios.findByEmail", query = "SELECT t FROM Tusuarios t WHERE t.email = :email")
  , @NamedQuery(name = "Tusuarios.findByContrasenaPorSistema", query = "SELECT t FROM Tusuarios t WHERE t.contrasenaPorSistema = :contrasenaPorSistema")
  , @NamedQuery(name = "Tusuarios.findByMostrarEmpresas", query = "SELECT t FROM Tusuarios t WHERE t.mostrarEmpresas = :mostrarEmpresas")
  , @NamedQuery(name = "Tusuarios.findByActivo", query = "SELECT t FROM Tusuarios t WHERE t.activo = :activo")
  , @NamedQuery(name = "Tusuarios.findByUsuarioEmail", query = "SELECT t FROM Tusuarios t WHERE t.usuarioEmail = :usuarioEmail")
  , @NamedQuery(name = "Tusuarios.findByContrasenaEmail", query = "SELECT t FROM Tusuarios t WHERE t.contrasenaEmail = :contrasenaEmail")
  , @NamedQuery(name = "Tusuarios.findByCopiaEmail", query = "SELECT t FROM Tusuarios t WHERE t.copiaEmail = :copiaEmail")
  , @NamedQuery(name = "Tusuarios.findByRemitenteEmail", query = "SELECT t FROM Tusuarios t WHERE t.remitenteEmail = :remitenteEmail")
  , @NamedQuery(name = "Tusuarios.findByConfiguracionAvanzada", query = "SELECT t FROM Tusuarios t WHERE t.configuracionAvanzada = :configuracionAvanzada")
  , @NamedQuery(name = "Tusuarios.findByFechaCreacion", query = "SELECT t FROM Tusuarios t WHERE t.fechaCreacion = :fechaCreacion")
  , @NamedQuery(name = "Tusuarios.findByIdcontrato", query = "SELECT t FROM Tusuarios t WHERE t.idcontrato = :idcontrato")
})
public class Tusuarios implements Serializable {

    private static final long serialVersionUID = 1L;
    // The provider fills this at persist from the SEQ_tusuarios generator declared on the class,
    // so a new user has it null until saved, and its hashCode changes once the id is set.
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_tusuarios")
    private Integer idusuario;
    @Basic(optional = false)
    private String usuario;
    private String nombre;
    // DATE keeps only the calendar day, so any time of day in the Date is dropped when stored.
    // fechaCreacion below is a TIMESTAMP and keeps the time.
    @Temporal(TemporalType.DATE)
    private Date fechaalta;
    private String email;
    // Fields without @Column map to a column of the same name, while the explicit names here put
    // underscores between the words.
    @Column(name = "CONTRASENA_POR_SISTEMA")
    private Boolean contrasenaPorSistema;
    @Column(name = "MOSTRAR_EMPRESAS")
    private Boolean mostrarEmpresas;
    // The flags are Boolean wrappers, not boolean, so a column with no value reads back as null
    // and callers see three states: true, false or null.
    private Boolean activo;
    @Column(name = "USUARIO_EMAIL")
    private String usuarioEmail;
    @Column(name = "CONTRASENA_EMAIL")
    private String contrasenaEmail;
    @Column(name = "COPIA_EMAIL")
    private Boolean copiaEmail;
    @Column(name = "REMITENTE_EMAIL")
    private String remitenteEmail;
    @Column(name = "CONFIGURACION_AVANZADA")
    private Boolean configuracionAvanzada;
    // @Lob maps configuracionEmail and comentarios to large text columns, so they can hold text
    // longer than an ordinary string column.
    @Lob
    @Column(name = "CONFIGURACION_EMAIL")
    private String configuracionEmail;
    @Lob
    private String comentarios;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    // Stored as a plain number, not as a mapped relation, so no related entity is loaded or
    // checked for it.
    private Integer idcontrato;

    // mappedBy means the child's idusuario field owns the link, so adding a child to this set
    // without setting that field stores no foreign key. LAZY leaves the set unloaded until first
    // accessed. CascadeType.ALL passes persist, merge, remove, refresh and detach on to every
    // child in the set. The six sets mapped by idusuario follow this same pattern.
    @OneToMany(mappedBy = "idusuario", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<TusuariosGrupos> tusuariosGruposList;

    @OneToMany(mappedBy = "idusuario", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<TusuariosEmpresas> tusuariosEmpresasList;

    @OneToMany(mappedBy = "idusuario", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<TusuariosSistemas> tusuariosSistemasList;

    @OneToMany(mappedBy = "idusuario", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<TusuariosEjercicios> tusuariosEjerciciosList;

    @OneToMany(mappedBy = "idusuario", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<Tfiltros> tfiltrosList;

    @OneToMany(mappedBy = "idusuario", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<TaccesosSistemas> taccesosSistemasList;

    // This set is mapped by the tusuarios field of TusuariosConfiguracion, whose user column is
    // written from that row's composite key rather than from the relation. Setting a child's
    // tusuarios alone therefore does not set its stored user id.
    @OneToMany(mappedBy = "tusuarios", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<TusuariosConfiguracion> tusuariosConfiguracionList;

    // JPA and JAXB need a no-argument constructor to create instances before filling their fields.
    public Tusuarios() {
    }

    // Sets only the key, so the instance equals any loaded user with the same idusuario even
    // though every other field is null.
    public Tusuarios(Integer idusuario) {
        this.idusuario = idusuario;
    }

    // Fills the two columns marked optional=false and leaves the rest null.
    public Tusuarios(Integer idusuario, String usuario) {
        this.idusuario = idusuario;
        this.usuario = usuario;
    }

    public Integer getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(Integer idusuario) {
        this.idusuario = idusuario;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Date getFechaalta() {
        return fechaalta;
    }

    public void setFechaalta(Date fechaalta) {
        this.fechaalta = fechaalta;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getContrasenaPorSistema() {
        return contrasenaPorSistema;
    }

    public void setContrasenaPorSistema(Boolean contrasenaPorSistema) {
        this.contrasenaPorSistema = contrasenaPorSistema;
    }

    public Boolean getMostrarEmpresas() {
        return mostrarEmpresas;
    }

    public void setMostrarEmpresas(Boolean mostrarEmpresas) {
        this.mostrarEmpresas = mostrarEmpresas;
    }

    public Boolean getActivo() {
        return activo;
    }

    public void setActivo(Boolean activo) {
        this.activo = activo;
    }

    public String getUsuarioEmail() {
        return usuarioEmail;
    }

    public void setUsuarioEmail(String usuarioEmail) {
        this.usuarioEmail = usuarioEmail;
    }

    public String getContrasenaEmail() {
        return contrasenaEmail;
    }

    public void setContrasenaEmail(String contrasenaEmail) {
        this.contrasenaEmail = contrasenaEmail;
    }

    public Boolean getCopiaEmail() {
        return copiaEmail;
    }

    public void setCopiaEmail(Boolean copiaEmail) {
        this.copiaEmail = copiaEmail;
    }

    public String getRemitenteEmail() {
        return remitenteEmail;
    }

    public void setRemitenteEmail(String remitenteEmail) {
        this.remitenteEmail = remitenteEmail;
    }

    public Boolean getConfiguracionAvanzada() {
        return configuracionAvanzada;
    }

    public void setConfiguracionAvanzada(Boolean configuracionAvanzada) {
        this.configuracionAvanzada = configuracionAvanzada;
    }

    public String getConfiguracionEmail() {
        return configuracionEmail;
    }

    public void setConfiguracionEmail(String configuracionEmail) {
        this.configuracionEmail = configuracionEmail;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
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

    // @XmlTransient stops JAXB from marshalling this set, so XML output neither triggers the lazy
    // load nor walks into the child rows. The same holds for each collection getter below.
    @XmlTransient
    public Set<TusuariosGrupos> getTusuariosGruposList() {
        return tusuariosGruposList;
    }

    // Replaces the whole set reference. The database link for each child still comes from that
    // child's own idusuario field.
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

    @XmlTransient
    public Set<TusuariosSistemas> getTusuariosSistemasList() {
        return tusuariosSistemasList;
    }

    public void setTusuariosSistemasList(Set<TusuariosSistemas> tusuariosSistemasList) {
        this.tusuariosSistemasList = tusuariosSistemasList;
    }

    @XmlTransient
    public Set<TusuariosEjercicios> getTusuariosEjerciciosList() {
        return tusuariosEjerciciosList;
    }

    public void setTusuariosEjerciciosList(Set<TusuariosEjercicios> tusuariosEjerciciosList) {
        this.tusuariosEjerciciosList = tusuariosEjerciciosList;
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
    public Set<TusuariosConfiguracion> getTusuariosConfiguracionList() {
        return tusuariosConfiguracionList;
    }

    public void setTusuariosConfiguracionList(Set<TusuariosConfiguracion> tusuariosConfiguracionList) {
        this.tusuariosConfiguracionList = tusuariosConfiguracionList;
    }

    // The hash is the id's Integer hash, which equals its value: idusuario 42 gives 42, and null
    // gives 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idusuario != null ? idusuario.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tusuarios)) {
            return false;
        }
        Tusuarios other = (Tusuarios) object;
        // Users match only by idusuario: the same non-null id means equal whatever the other
        // fields hold. Two users whose ids are both null also compare equal, since neither
        // condition returns false. A null argument fails the instanceof test.
        if ((this.idusuario == null && other.idusuario != null) || (this.idusuario != null && !this.idusuario.equals(other.idusuario))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the class name and the key, so printing a user never touches the lazy sets.
        return "dd.local.jpa.apl.Tusuarios[ idusuario=" + idusuario + " ]";
    }

}
