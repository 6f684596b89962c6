/*
 * Maps one table row keyed by idrecargo to a JPA entity that also holds an int ejercicio, twelve
 * nullable Double columns named RECARGO_01 through RECARGO_12, and a creation timestamp. Callers
 * find rows through the named queries declared on the class, each of which filters on a single
 * field, and read or write values through plain getters and setters. Nothing here generates the
 * primary key, so it must be set before the entity is persisted. Equality, hashing and the string
 * form all depend on idrecargo alone.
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

@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Each query compares one field with a parameter of the same name, so the caller binds, for
    // example, :ejercicio for findByEjercicio. Binding null matches no rows, because a JPQL
    // comparison with NULL is never true.
    @NamedQuery(name = "Trecargos.findAll", query = "SELECT t FROM Trecargos t")
    , @NamedQuery(name = "Trecargos.findByIdrecargo", query = "SELECT t FROM Trecargos t WHERE t.idrecargo = :idrecargo")
    , @NamedQuery(name = "Trecargos.findByEjercicio", query = "SELECT t FROM Trecargos t WHERE t.ejercicio = :ejercicio")
    , @NamedQuery(name = "Trecargos.findByRecargo01", query = "SELECT t FROM Trecargos t WHERE t.recargo01 = :recargo01")
    , @NamedQuery(name = "Trecargos.findByRecargo02", query = "SELECT t FROM Trecargos t WHERE t.recargo02 = :recargo02")
    , @NamedQuery(name = "Trecargos.findByRecargo03", query = "SELECT t FROM Trecargos t WHERE t.recargo03 = :recargo03")
    , @NamedQuery(name = "Trecargos.findByRecargo04", query = "SELECT t FROM Trecargos t WHERE t.recargo04 = :recargo04")
    , @NamedQuery(name = "Trecargos.findByRecargo05", query = "SELECT t FROM Trecargos t WHERE t.recargo05 = :recargo05")
    , @NamedQuery(name = "Trecargos.findByRecargo06", query = "SELECT t FROM Trecargos t WHERE t.recargo06 = :recargo06")
    , @NamedQuery(name = "Trecargos.findByRecargo07", query = "SELECT t FROM Trecargos t WHERE t.recargo07 = :recargo07")
    , @NamedQuery(name = "Trecargos.findByRecargo08", query = "SELECT t FROM Trecargos t WHERE t.recargo08 = :recargo08")
    , @NamedQuery(name = "Trecargos.findByRecargo09", query = "SELECT t FROM Trecargos t WHERE t.recargo09 = :recargo09")
    , @NamedQuery(name = "Trecargos.findByRecargo10", query = "SELECT t FROM Trecargos t WHERE t.recargo10 = :recargo10")
    , @NamedQuery(name = "Trecargos.findByRecargo11", query = "SELECT t FROM Trecargos t WHERE t.recargo11 = :recargo11")
    , @NamedQuery(name = "Trecargos.findByRecargo12", query = "SELECT t FROM Trecargos t WHERE t.recargo12 = :recargo12")
    , @NamedQuery(name = "Trecargos.findByFechaCreacion", query = "SELECT t FROM Trecargos t WHERE t.fechaCreacion = :fechaCreacion")})
public class Trecargos implements Serializable {

    // A fixed value, so serialized instances stay readable as long as the fields stay compatible.
    private static final long serialVersionUID = 1L;
    
    // There is no @GeneratedValue, so the caller supplies the key, as the one- and two-argument
    // constructors do.
    @Id
    @Basic(optional = false)
    private Integer idrecargo;
    
    // This is a primitive int, so an instance built with the no-argument or single-argument
    // constructor holds 0 here until setEjercicio is called.
    @Basic(optional = false)
    private int ejercicio;
    
    // The explicit name adds the underscore that the default field-name mapping would not produce;
    // the other eleven RECARGO_ columns work the same way. Double rather than double lets the
    // column be null.
    @Column(name = "RECARGO_01")
    private Double recargo01;
    
    @Column(name = "RECARGO_02")
    private Double recargo02;
    
    @Column(name = "RECARGO_03")
    private Double recargo03;
    
    @Column(name = "RECARGO_04")
    private Double recargo04;
    
    @Column(name = "RECARGO_05")
    private Double recargo05;
    
    @Column(name = "RECARGO_06")
    private Double recargo06;
    
    @Column(name = "RECARGO_07")
    private Double recargo07;
    
    @Column(name = "RECARGO_08")
    private Double recargo08;
    
    @Column(name = "RECARGO_09")
    private Double recargo09;
    
    @Column(name = "RECARGO_10")
    private Double recargo10;
    
    @Column(name = "RECARGO_11")
    private Double recargo11;
    
    @Column(name = "RECARGO_12")
    private Double recargo12;
    
    // TIMESTAMP keeps the time of day as well as the date.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    // JPA needs a no-argument constructor to build instances when loading rows.
    public Trecargos() {
    }

    public Trecargos(Integer idrecargo) {
        this.idrecargo = idrecargo;
    }

    public Trecargos(Integer idrecargo, int ejercicio) {
        this.idrecargo = idrecargo;
        this.ejercicio = ejercicio;
    }

    public Integer getIdrecargo() {
        return idrecargo;
    }

    public void setIdrecargo(Integer idrecargo) {
        this.idrecargo = idrecargo;
    }

    public int getEjercicio() {
        return ejercicio;
    }

    public void setEjercicio(int ejercicio) {
        this.ejercicio = ejercicio;
    }

    // Returns null when the column is null, and unboxing that into a double throws
    // NullPointerException; this holds for every recargo getter.
    public Double getRecargo01() {
        return recargo01;
    }

    public void setRecargo01(Double recargo01) {
        this.recargo01 = recargo01;
    }

    public Double getRecargo02() {
        return recargo02;
    }

    public void setRecargo02(Double recargo02) {
        this.recargo02 = recargo02;
    }

    public Double getRecargo03() {
        return recargo03;
    }

    public void setRecargo03(Double recargo03) {
        this.recargo03 = recargo03;
    }

    public Double getRecargo04() {
        return recargo04;
    }

    public void setRecargo04(Double recargo04) {
        this.recargo04 = recargo04;
    }

    public Double getRecargo05() {
        return recargo05;
    }

    public void setRecargo05(Double recargo05) {
        this.recargo05 = recargo05;
    }

    public Double getRecargo06() {
        return recargo06;
    }

    public void setRecargo06(Double recargo06) {
        this.recargo06 = recargo06;
    }

    public Double getRecargo07() {
        return recargo07;
    }

    public void setRecargo07(Double recargo07) {
        this.recargo07 = recargo07;
    }

    public Double getRecargo08() {
        return recargo08;
    }

    public void setRecargo08(Double recargo08) {
        this.recargo08 = recargo08;
    }

    public Double getRecargo09() {
        return recargo09;
    }

    public void setRecargo09(Double recargo09) {
        this.recargo09 = recargo09;
    }

    public Double getRecargo10() {
        return recargo10;
    }

    public void setRecargo10(Double recargo10) {
        this.recargo10 = recargo10;
    }

    public Double getRecargo11() {
        return recargo11;
    }

    public void setRecargo11(Double recargo11) {
        this.recargo11 = recargo11;
    }

    public Double getRecargo12() {
        return recargo12;
    }

    public void setRecargo12(Double recargo12) {
        this.recargo12 = recargo12;
    }

    public Date getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Adding to 0 leaves just the key's hash, or 0 when there is no key. For idrecargo 7,
        // Integer.hashCode gives 7, so equal keys always share a hash, as equals requires.
        hash += (idrecargo != null ? idrecargo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Trecargos)) {
            return false;
        }
        Trecargos other = (Trecargos) object;
        // Returns false when exactly one key is null or the two keys differ, so two instances
        // whose keys are both null compare equal. The instanceof check above already rejects null
        // and other types.
        if ((this.idrecargo == null && other.idrecargo != null) || (this.idrecargo != null && !this.idrecargo.equals(other.idrecargo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key: idrecargo 7 gives "dd.local.jpa.apl.Trecargos[ idrecargo=7 ]", and
        // an unset key prints as null.
        return new StringBuilder("dd.local.jpa.apl.Trecargos[ idrecargo=").append(idrecargo).append(" ]").toString();
    }
    
}
