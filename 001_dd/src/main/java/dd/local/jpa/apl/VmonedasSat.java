/*
 * Read-only JPA entity over VMONEDAS_SAT, with an integer id, a clave and a nombre for each row.
 * Callers fetch instances through the named queries, binding a parameter named after the property
 * each query filters on. The JAXB annotation lets a loaded instance be marshalled as an XML root
 * element.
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

@Entity
@Immutable
@Table(name = "VMONEDAS_SAT", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // findByIdmonedaSat filters on the @Id, so it returns at most one row; findByClave and
    // findByNombre use exact string equality and may return several.
    @NamedQuery(name = "VmonedasSat.findAll", query = "SELECT v FROM VmonedasSat v"),
    @NamedQuery(name = "VmonedasSat.findByIdmonedaSat", query = "SELECT v FROM VmonedasSat v WHERE v.idmonedaSat = :idmonedaSat"),
    @NamedQuery(name = "VmonedasSat.findByClave", query = "SELECT v FROM VmonedasSat v WHERE v.clave = :clave"),
    @NamedQuery(name = "VmonedasSat.findByNombre", query = "SELECT v FROM VmonedasSat v WHERE v.nombre = :nombre")})
public class VmonedasSat implements Serializable {

    private static final long serialVersionUID = 1L;
    // No @Column is given, so the column name comes from JPA's default mapping of the field name.
    @Id
    @Basic(optional = false)   
    private Integer idmonedaSat;
    @Column(name = "CLAVE")
    private String clave;
    @Column(name = "NOMBRE")
    private String nombre;

    public Integer getIdmonedaSat() {
        return idmonedaSat;
    }

    public void setIdmonedaSat(Integer idmonedaSat) {
        this.idmonedaSat = idmonedaSat;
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
}
