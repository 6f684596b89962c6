/*
 * Maps a table named after the entity, Tinp, because @Table gives no name. Each row has a Short
 * ejercicio key and twelve nullable Double values in columns ind01 to ind12. Named JPQL queries
 * select by the key or by any one value. equals and hashCode compare ejercicio alone, so the key
 * both locates the row and defines object identity.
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
    // There is no ORDER BY, so the list order is left to the database.
    @NamedQuery(name = "Tinp.findAll", query = "SELECT t FROM Tinp t"),
    @NamedQuery(name = "Tinp.findByEjercicio", query = "SELECT t FROM Tinp t WHERE t.ejercicio = :ejercicio"),
    @NamedQuery(name = "Tinp.findByInd01", query = "SELECT t FROM Tinp t WHERE t.ind01 = :ind01"),
    @NamedQuery(name = "Tinp.findByInd02", query = "SELECT t FROM Tinp t WHERE t.ind02 = :ind02"),
    @NamedQuery(name = "Tinp.findByInd03", query = "SELECT t FROM Tinp t WHERE t.ind03 = :ind03"),
    @NamedQuery(name = "Tinp.findByInd04", query = "SELECT t FROM Tinp t WHERE t.ind04 = :ind04"),
    @NamedQuery(name = "Tinp.findByInd05", query = "SELECT t FROM Tinp t WHERE t.ind05 = :ind05"),
    @NamedQuery(name = "Tinp.findByInd06", query = "SELECT t FROM Tinp t WHERE t.ind06 = :ind06"),
    @NamedQuery(name = "Tinp.findByInd07", query = "SELECT t FROM Tinp t WHERE t.ind07 = :ind07"),
    @NamedQuery(name = "Tinp.findByInd08", query = "SELECT t FROM Tinp t WHERE t.ind08 = :ind08"),
    @NamedQuery(name = "Tinp.findByInd09", query = "SELECT t FROM Tinp t WHERE t.ind09 = :ind09"),
    @NamedQuery(name = "Tinp.findByInd10", query = "SELECT t FROM Tinp t WHERE t.ind10 = :ind10"),
    @NamedQuery(name = "Tinp.findByInd11", query = "SELECT t FROM Tinp t WHERE t.ind11 = :ind11"),
    @NamedQuery(name = "Tinp.findByInd12", query = "SELECT t FROM Tinp t WHERE t.ind12 = :ind12")})

public class Tinp implements Serializable {

    private static final long serialVersionUID = 1L;
    // There is no generator, so the caller sets ejercicio. As a Short it must lie between -32768
    // and 32767.
    @Id
    @Basic(optional = false)
    private Short ejercicio;
    // Without @Column, each value maps to a column named like its field.
    private Double ind01;
    private Double ind02;
    private Double ind03;
    private Double ind04;
    private Double ind05;
    private Double ind06;
    private Double ind07;
    private Double ind08;
    private Double ind09;
    private Double ind10;
    private Double ind11;
    private Double ind12;

    public Tinp() {
    }

    // Sets only the key; the twelve values start as null.
    public Tinp(Short ejercicio) {
        this.ejercicio = ejercicio;
    }

    public Short getEjercicio() {
        return ejercicio;
    }

    public void setEjercicio(Short ejercicio) {
        this.ejercicio = ejercicio;
    }

    public Double getInd01() {
        return ind01;
    }

    public void setInd01(Double ind01) {
        this.ind01 = ind01;
    }

    public Double getInd02() {
        return ind02;
    }

    public void setInd02(Double ind02) {
        this.ind02 = ind02;
    }

    public Double getInd03() {
        return ind03;
    }

    public void setInd03(Double ind03) {
        this.ind03 = ind03;
    }

    public Double getInd04() {
        return ind04;
    }

    public void setInd04(Double ind04) {
        this.ind04 = ind04;
    }

    public Double getInd05() {
        return ind05;
    }

    public void setInd05(Double ind05) {
        this.ind05 = ind05;
    }

    public Double getInd06() {
        return ind06;
    }

    public void setInd06(Double ind06) {
        this.ind06 = ind06;
    }

    public Double getInd07() {
        return ind07;
    }

    public void setInd07(Double ind07) {
        this.ind07 = ind07;
    }

    public Double getInd08() {
        return ind08;
    }

    public void setInd08(Double ind08) {
        this.ind08 = ind08;
    }

    public Double getInd09() {
        return ind09;
    }

    public void setInd09(Double ind09) {
        this.ind09 = ind09;
    }

    public Double getInd10() {
        return ind10;
    }

    public void setInd10(Double ind10) {
        this.ind10 = ind10;
    }

    public Double getInd11() {
        return ind11;
    }

    public void setInd11(Double ind11) {
        this.ind11 = ind11;
    }

    public Double getInd12() {
        return ind12;
    }

    public void setInd12(Double ind12) {
        this.ind12 = ind12;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Short.hashCode returns the value, so ejercicio 15 hashes to 15 and an unset key hashes
        // to 0.
        hash += (ejercicio != null ? ejercicio.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tinp)) {
            return false;
        }
        Tinp other = (Tinp) object;
        // Short.equals is true only for another Short of the same value. Two objects with null
        // keys compare equal here, since neither branch fires.
        if ((this.ejercicio == null && other.ejercicio != null) || (this.ejercicio != null && !this.ejercicio.equals(other.ejercicio))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, not the twelve values.
        return "dd.local.jpa.apl.Tinp[ ejercicio=" + ejercicio + " ]";
    }
    
}
