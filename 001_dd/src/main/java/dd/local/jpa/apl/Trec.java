/*
 * Maps rows keyed by the Short `ejercicio` to a JPA entity carrying twelve nullable Double
 * columns, `rec01` through `rec12`. Named queries return all rows or filter by exact equality on
 * the key or on one `rec` column, and getters and setters expose each field one by one with no
 * array or loop over them. equals and hashCode use only `ejercicio`, so the twelve values play no
 * part in identity.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // findByEjercicio filters on the key and yields at most one row; each findByRecNN takes a
    // Double and matches only exactly equal stored values, so 0.1 + 0.2 does not find a row
    // holding 0.3.
    @NamedQuery(name = "Trec.findAll", query = "SELECT t FROM Trec t"),
    @NamedQuery(name = "Trec.findByEjercicio", query = "SELECT t FROM Trec t WHERE t.ejercicio = :ejercicio"),
    @NamedQuery(name = "Trec.findByRec01", query = "SELECT t FROM Trec t WHERE t.rec01 = :rec01"),
    @NamedQuery(name = "Trec.findByRec02", query = "SELECT t FROM Trec t WHERE t.rec02 = :rec02"),
    @NamedQuery(name = "Trec.findByRec03", query = "SELECT t FROM Trec t WHERE t.rec03 = :rec03"),
    @NamedQuery(name = "Trec.findByRec04", query = "SELECT t FROM Trec t WHERE t.rec04 = :rec04"),
    @NamedQuery(name = "Trec.findByRec05", query = "SELECT t FROM Trec t WHERE t.rec05 = :rec05"),
    @NamedQuery(name = "Trec.findByRec06", query = "SELECT t FROM Trec t WHERE t.rec06 = :rec06"),
    @NamedQuery(name = "Trec.findByRec07", query = "SELECT t FROM Trec t WHERE t.rec07 = :rec07"),
    @NamedQuery(name = "Trec.findByRec08", query = "SELECT t FROM Trec t WHERE t.rec08 = :rec08"),
    @NamedQuery(name = "Trec.findByRec09", query = "SELECT t FROM Trec t WHERE t.rec09 = :rec09"),
    @NamedQuery(name = "Trec.findByRec10", query = "SELECT t FROM Trec t WHERE t.rec10 = :rec10"),
    @NamedQuery(name = "Trec.findByRec11", query = "SELECT t FROM Trec t WHERE t.rec11 = :rec11"),
    @NamedQuery(name = "Trec.findByRec12", query = "SELECT t FROM Trec t WHERE t.rec12 = :rec12")})
public class Trec implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is a Short, so it must fit -32768..32767, and values bound to :ejercicio should be
    // given as a Short, e.g. (short) 2010 rather than the int 2010.
    @Id
    @Basic(optional = false)
    private Short ejercicio;
    // Boxed Double lets every rec column keep a SQL NULL, which a primitive double could not.
    private Double rec01;
    private Double rec02;
    private Double rec03;
    private Double rec04;
    private Double rec05;
    private Double rec06;
    private Double rec07;
    private Double rec08;
    private Double rec09;
    private Double rec10;
    private Double rec11;
    private Double rec12;

    public Trec() {
    }

    // Sets only the key; rec01 to rec12 start null.
    public Trec(Short ejercicio) {
        this.ejercicio = ejercicio;
    }

    public Short getEjercicio() {
        return ejercicio;
    }

    public void setEjercicio(Short ejercicio) {
        this.ejercicio = ejercicio;
    }

    public Double getRec01() {
        return rec01;
    }

    public void setRec01(Double rec01) {
        this.rec01 = rec01;
    }

    public Double getRec02() {
        return rec02;
    }

    public void setRec02(Double rec02) {
        this.rec02 = rec02;
    }

    public Double getRec03() {
        return rec03;
    }

    public void setRec03(Double rec03) {
        this.rec03 = rec03;
    }

    public Double getRec04() {
        return rec04;
    }

    public void setRec04(Double rec04) {
        this.rec04 = rec04;
    }

    public Double getRec05() {
        return rec05;
    }

    public void setRec05(Double rec05) {
        this.rec05 = rec05;
    }

    public Double getRec06() {
        return rec06;
    }

    public void setRec06(Double rec06) {
        this.rec06 = rec06;
    }

    public Double getRec07() {
        return rec07;
    }

    public void setRec07(Double rec07) {
        this.rec07 = rec07;
    }

    public Double getRec08() {
        return rec08;
    }

    public void setRec08(Double rec08) {
        this.rec08 = rec08;
    }

    public Double getRec09() {
        return rec09;
    }

    public void setRec09(Double rec09) {
        this.rec09 = rec09;
    }

    public Double getRec10() {
        return rec10;
    }

    public void setRec10(Double rec10) {
        this.rec10 = rec10;
    }

    public Double getRec11() {
        return rec11;
    }

    public void setRec11(Double rec11) {
        this.rec11 = rec11;
    }

    public Double getRec12() {
        return rec12;
    }

    public void setRec12(Double rec12) {
        this.rec12 = rec12;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Short.hashCode returns the value itself, so ejercicio 2010 hashes to 2010; null gives 0.
        hash += (ejercicio != null ? ejercicio.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Trec)) {
            // instanceof also rejects null, so equals(null) returns false here without a separate
            // null check.
            return false;
        }
        Trec other = (Trec) object;
        // Short.equals compares values, so two separately boxed keys of 2010 match; two null keys
        // compare equal.
        if ((this.ejercicio == null && other.ejercicio != null) || (this.ejercicio != null && !this.ejercicio.equals(other.ejercicio))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the class name and key only, e.g. "dd.local.jpa.apl.Trec[ ejercicio=2010 ]".
        return "dd.local.jpa.apl.Trec[ ejercicio=" + ejercicio + " ]";
    }
    
}
