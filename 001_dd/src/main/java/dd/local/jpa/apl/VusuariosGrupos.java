/*
 * Maps one row of the read-only database view VUSUARIOS_GRUPOS, which joins a user, the company
 * group they belong to, the group's name and the user's role, plus the user's login, mail settings
 * and flags. Each row is identified by a VusuariosGruposPK value made of four ids, so one user can
 * appear in several rows, one per group and role. Callers read rows through the named queries
 * below, which filter by a single column each. The class is a plain bean of getters and setters,
 * and Hibernate treats it as immutable, so setter changes are never written back. JAXB can marshal
 * it as an XML root element.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Vista para obtener los datos del usuario en una empresa y nombre del
 * grupo de la empresa
 *
 */
@Entity
@Immutable
@Table(name = "VUSUARIOS_GRUPOS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Each query except findAll takes one named parameter and filters by equality on the field of
    // the same name. findByIdusuarioGrupo expects a whole VusuariosGruposPK for :primarykey, so a
    // row matches only when all four of its ids are equal. Under SQL semantics a null parameter
    // turns the comparison into "= null", which matches no rows, so these queries cannot find rows
    // whose column is null.
    @NamedQuery(name = "VusuariosGrupos.findAll", query = "SELECT v FROM VusuariosGrupos v")
    , @NamedQuery(name = "VusuariosGrupos.findByIdusuarioGrupo", query = "SELECT v FROM VusuariosGrupos v WHERE v.primarykey = :primarykey")
    , @NamedQuery(name = "VusuariosGrupos.findByNombreGrupoEmpresa", query = "SELECT v FROM VusuariosGrupos v WHERE v.nombreGrupoEmpresa = :nombreGrupoEmpresa")
    , @NamedQuery(name = "VusuariosGrupos.findByUsuario", query = "SELECT v FROM VusuariosGrupos v WHERE v.usuario = :usuario")
    , @NamedQuery(name = "VusuariosGrupos.findByNombre", query = "SELECT v FROM VusuariosGrupos v WHERE v.nombre = :nombre")
    , @NamedQuery(name = "VusuariosGrupos.findByContrasena", query = "SELECT v FROM VusuariosGrupos v WHERE v.contrasena = :contrasena")
    , @NamedQuery(name = "VusuariosGrupos.findByFechaalta", query = "SELECT v FROM VusuariosGrupos v WHERE v.fechaalta = :fechaalta")
    , @NamedQuery(name = "VusuariosGrupos.findByEmail", query = "SELECT v FROM VusuariosGrupos v WHERE v.email = :email")
    , @NamedQuery(name = "VusuariosGrupos.findByContrasenaPorSistema", query = "SELECT v FROM VusuariosGrupos v WHERE v.contrasenaPorSistema = :contrasenaPorSistema")
    , @NamedQuery(name = "VusuariosGrupos.findByMostrarEmpresas", query = "SELECT v FROM VusuariosGrupos v WHERE v.mostrarEmpresas = :mostrarEmpresas")
    , @NamedQuery(name = "VusuariosGrupos.findByActivo", query = "SELECT v FROM VusuariosGrupos v WHERE v.activo = :activo")
    , @NamedQuery(name = "VusuariosGrupos.findByUsuarioEmail", query = "SELECT v FROM VusuariosGrupos v WHERE v.usuarioEmail = :usuarioEmail")
    , @NamedQuery(name = "VusuariosGrupos.findByContrasenaEmail", query = "SELECT v FROM VusuariosGrupos v WHERE v.contrasenaEmail = :contrasenaEmail")
    , @NamedQuery(name = "VusuariosGrupos.findByCopiaEmail", query = "SELECT v FROM VusuariosGrupos v WHERE v.copiaEmail = :copiaEmail")
    , @NamedQuery(name = "VusuariosGrupos.findByRemitenteEmail", query = "SELECT v FROM VusuariosGrupos v WHERE v.remitenteEmail = :remitenteEmail")
    , @NamedQuery(name = "VusuariosGrupos.findByConfiguracionAvanzada", query = "SELECT v FROM VusuariosGrupos v WHERE v.configuracionAvanzada = :configuracionAvanzada")
    , @NamedQuery(name = "VusuariosGrupos.findByNombreRol", query = "SELECT v FROM VusuariosGrupos v WHERE v.nombreRol = :nombreRol")
    , @NamedQuery(name = "VusuariosGrupos.findByAccesos", query = "SELECT v FROM VusuariosGrupos v WHERE v.accesos = :accesos")
    , @NamedQuery(name = "VusuariosGrupos.findByFechaCreacion", query = "SELECT v FROM VusuariosGrupos v WHERE v.fechaCreacion = :fechaCreacion")})
public class VusuariosGrupos implements Serializable {

    // Fixed stream version for Java serialization; changing it makes previously serialized
    // instances unreadable.
    private static final long serialVersionUID = 1L;
    // The identity is the whole composite key value. The persistence context uses
    // VusuariosGruposPK.equals and hashCode to decide whether two loaded rows are the same
    // instance, so rows with equal ids share one object.
    @Id
    @Basic(optional = false)
    private VusuariosGruposPK primarykey;
    @Column(name = "NOMBRE_GRUPO_EMPRESA")
    private String nombreGrupoEmpresa;
    @Column(name = "USUARIO")
    private String usuario;
    @Column(name = "NOMBRE")
    private String nombre;
    @Column(name = "CONTRASENA")
    private String contrasena;
    // DATE keeps only the calendar date, so the time part of the Date is dropped, and
    // findByFechaalta compares dates without a time of day.
    @Temporal(TemporalType.DATE)
    @Column(name = "FECHAALTA")
    private Date fechaalta;
    @Column(name = "EMAIL")
    private String email;
    // The flag columns use the Short wrapper, so a null column stays null rather than becoming 0,
    // and callers must check for null before unboxing.
    @Column(name = "CONTRASENA_POR_SISTEMA")
    private Short contrasenaPorSistema;
    @Column(name = "MOSTRAR_EMPRESAS")
    private Short mostrarEmpresas;
    @Column(name = "ACTIVO")
    private Short activo;
    @Column(name = "USUARIO_EMAIL")
    private String usuarioEmail;
    @Column(name = "CONTRASENA_EMAIL")
    private String contrasenaEmail;
    @Column(name = "COPIA_EMAIL")
    private Short copiaEmail;
    @Column(name = "REMITENTE_EMAIL")
    private String remitenteEmail;
    @Column(name = "CONFIGURACION_AVANZADA")
    private Short configuracionAvanzada;
    // Mapped as large text objects. None of the named queries filters on this field or on
    // comentarios.
    @Lob
    @Column(name = "CONFIGURACION_EMAIL")
    private String configuracionEmail;
    @Lob
    @Column(name = "COMENTARIOS")
    private String comentarios;
    @Column(name = "NOMBRE_ROL")
    private String nombreRol;
    @Column(name = "ACCESOS")
    private String accesos;
    // TIMESTAMP keeps the time of day, so findByFechaCreacion only matches an exactly equal
    // instant, not a whole day.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    // JPA needs this no-argument constructor to build instances when it reads rows.
    public VusuariosGrupos() {
    }

    public VusuariosGruposPK getPrimarykey() {
        return primarykey;
    }

    // Because of @Immutable, a change made through this or any other setter on a managed instance
    // is not flushed to the database.
    public void setPrimarykey(VusuariosGruposPK primarykey) {
        this.primarykey = primarykey;
    }

    public String getNombreGrupoEmpresa() {
        return nombreGrupoEmpresa;
    }

    public void setNombreGrupoEmpresa(String nombreGrupoEmpresa) {
        this.nombreGrupoEmpresa = nombreGrupoEmpresa;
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

    public String getContrasena() {
        return contrasena;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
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

    public Short getContrasenaPorSistema() {
        return contrasenaPorSistema;
    }

    public void setContrasenaPorSistema(Short contrasenaPorSistema) {
        this.contrasenaPorSistema = contrasenaPorSistema;
    }

    public Short getMostrarEmpresas() {
        return mostrarEmpresas;
    }

    public void setMostrarEmpresas(Short mostrarEmpresas) {
        this.mostrarEmpresas = mostrarEmpresas;
    }

    public Short getActivo() {
        return activo;
    }

    public void setActivo(Short activo) {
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

    public Short getCopiaEmail() {
        return copiaEmail;
    }

    public void setCopiaEmail(Short copiaEmail) {
        this.copiaEmail = copiaEmail;
    }

    public String getRemitenteEmail() {
        return remitenteEmail;
    }

    public void setRemitenteEmail(String remitenteEmail) {
        this.remitenteEmail = remitenteEmail;
    }

    public Short getConfiguracionAvanzada() {
        return configuracionAvanzada;
    }

    public void setConfiguracionAvanzada(Short configuracionAvanzada) {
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

    public String getNombreRol() {
        return nombreRol;
    }

    public void setNombreRol(String nombreRol) {
        this.nombreRol = nombreRol;
    }

    public String getAccesos() {
        return accesos;
    }

    public void setAccesos(String accesos) {
        this.accesos = accesos;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

}
