/*
 * Read-only entity mapped onto the VUSUARIOS view; Hibernate's @Immutable means changes to loaded
 * instances are not written back. It is keyed by IDUSUARIO, which is read from the view rather
 * than generated, and exposes only that key through a getter. The findByUsuario query looks a row
 * up by login name.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * Vista del catalogo general de usuarios
 *
 */
@Entity
@Immutable
@Table(name = "VUSUARIOS", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // findByUsuario compares the USUARIO column with the parameter exactly.
    @NamedQuery(name = "Vusuarios.findByUsuario", query = "SELECT v FROM Vusuarios v WHERE v.usuario = :usuario")})
public class Vusuarios implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "IDUSUARIO")
    private Integer idusuario;
    @Column(name = "USUARIO")
    private String usuario;
    @Column(name = "NOMBRE")
    private String nombre;
    @Column(name = "EMAIL")
    private String email;
    @Column(name = "ACTIVO")
    private Short activo;
    @Column(name = "IDCONTRATO")
    private Integer idcontrato;

    public Vusuarios() {
    }

    public Integer getIdusuario() {
        return idusuario;
    }

}
