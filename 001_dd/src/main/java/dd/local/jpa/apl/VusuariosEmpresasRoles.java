/*
 * Read-only entity over the VUSUARIOS_EMPRESAS_ROLES view, marked @Immutable so Hibernate does not
 * write changes back. Each row is identified by the embedded four-part VusuariosEmpresasRolesPK
 * key. It carries the user's login and name, the company name, the role name, the access text and
 * the creation time. Only the key has a getter, and findAll returns every row.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Vista de las empresas asignadas a cada usuario con el nombre del rol que
 * tiene en ellas
 *
 */
@Entity
@Immutable
@Table(name = "VUSUARIOS_EMPRESAS_ROLES", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "VusuariosEmpresasRoles.findAll", query = "SELECT v FROM VusuariosEmpresasRoles v")})
public class VusuariosEmpresasRoles implements Serializable {

    private static final long serialVersionUID = 1L;
    // Identity comes from all four key columns together, so two rows that differ in any one of
    // them are separate entities.
    @EmbeddedId
    private VusuariosEmpresasRolesPK primarykey;
    @Column(name = "USUARIO")
    private String usuario;
    @Column(name = "NOMBRE")
    private String nombre;
    @Column(name = "NOMBRE_EMPRESA")
    private String nombreEmpresa;
    @Column(name = "NOMBRE_ROL")
    private String nombreRol;
    @Column(name = "ACCESOS")
    private String accesos;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    public VusuariosEmpresasRoles() {
    }

    public VusuariosEmpresasRolesPK getPrimarykey() {
        return primarykey;
    }

}
