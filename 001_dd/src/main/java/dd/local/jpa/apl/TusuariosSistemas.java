/*
 * JPA entity holding a user's password for one system of the application, stored in
 * TUSUARIOS_SISTEMAS with a key drawn from the GEN_TUSUARIOS_SISTEMAS_ID sequence. Callers build a
 * row through the setters for password, creation date, user and system, then persist it. The user
 * and system links are required and load eagerly. The findByUserAndPassword query finds rows by
 * the linked user's login name and the stored password text, and equality and hashing rest only on
 * the generated key.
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
 * Contrasena de un usuario en un sistema de la aplicacion.
 */
@Entity
@Table(name = "TUSUARIOS_SISTEMAS", catalog = "", schema = "")
@SequenceGenerator(name = "SEQ_TusuariosSistemas", sequenceName = "GEN_TUSUARIOS_SISTEMAS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    // findByUserAndPassword navigates through the user link to its usuario field and matches
    // contrasena exactly as given, so any transformation of the password has to be applied the
    // same way when storing it and when querying.
    @NamedQuery(name = "TusuariosSistemas.findAll", query = "SELECT t FROM TusuariosSistemas t")
    , @NamedQuery(name = "TusuariosSistemas.findByUserAndPassword", query = "SELECT t FROM TusuariosSistemas t WHERE t.idusuario.usuario = :usuario AND t.contrasena = :contrasena")})
public class TusuariosSistemas implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_TusuariosSistemas")
    @Column(name = "IDUSUARIO_SISTEMA")
    private Integer idusuarioSistema;
    // There is no @Column here, so the default JPA mapping uses the field name as the column name.
    private String contrasena;
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;
    // Required, eagerly fetched link to the system; together with the user link it ties each
    // password row to one user-system pair.
    @JoinColumn(name = "IDSISTEMA", referencedColumnName = "IDSISTEMA")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tsistemas idsistema;
    @JoinColumn(name = "IDUSUARIO", referencedColumnName = "IDUSUARIO")
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tusuarios idusuario;

    public TusuariosSistemas() {
    }

    public Integer getIdusuarioSistema() {
        return idusuarioSistema;
    }

    public void setContrasena(String contrasena) {
        this.contrasena = contrasena;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public Tsistemas getIdsistema() {
        return idsistema;
    }

    public void setIdsistema(Tsistemas idsistema) {
        this.idsistema = idsistema;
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
        // The key's hash, or 0 while the key is still unassigned.
        hash += (idusuarioSistema != null ? idusuarioSistema.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TusuariosSistemas)) {
            return false;
        }
        TusuariosSistemas other = (TusuariosSistemas) object;
        // Equal only when both keys are null or both are equal; for example keys 7 and 7 match,
        // while null and 7 do not.
        if ((this.idusuarioSistema == null && other.idusuarioSistema != null) || (this.idusuarioSistema != null && !this.idusuarioSistema.equals(other.idusuarioSistema))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TusuariosSistemas[ idusuarioSistema=" + idusuarioSistema + " ]";
    }

}
