/*
 * Maps TINDICES_NACIONALESPC rows to objects holding an assigned integer key, an ejercicio number,
 * twelve nullable Double values in columns INDICE_01 to INDICE_12, and a creation timestamp. Named
 * JPQL queries select rows by any one of these fields, and the class is a JAXB XML root element.
 * Only idindiceNacionalpc tells rows apart in equals and hashCode; ejercicio takes no part in
 * identity.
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
@Table(name = "TINDICES_NACIONALESPC", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // There is no ORDER BY, so rows come back in whatever order the database returns them.
    @NamedQuery(name = "TindicesNacionalespc.findAll", query = "SELECT t FROM TindicesNacionalespc t"),
    @NamedQuery(name = "TindicesNacionalespc.findByIdindiceNacionalpc", query = "SELECT t FROM TindicesNacionalespc t WHERE t.idindiceNacionalpc = :idindiceNacionalpc"),
    @NamedQuery(name = "TindicesNacionalespc.findByEjercicio", query = "SELECT t FROM TindicesNacionalespc t WHERE t.ejercicio = :ejercicio"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice01", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice01 = :indice01"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice02", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice02 = :indice02"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice03", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice03 = :indice03"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice04", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice04 = :indice04"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice05", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice05 = :indice05"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice06", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice06 = :indice06"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice07", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice07 = :indice07"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice08", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice08 = :indice08"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice09", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice09 = :indice09"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice10", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice10 = :indice10"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice11", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice11 = :indice11"),
    @NamedQuery(name = "TindicesNacionalespc.findByIndice12", query = "SELECT t FROM TindicesNacionalespc t WHERE t.indice12 = :indice12"),
    @NamedQuery(name = "TindicesNacionalespc.findByFechaCreacion", query = "SELECT t FROM TindicesNacionalespc t WHERE t.fechaCreacion = :fechaCreacion")})
public class TindicesNacionalespc implements Serializable {

    private static final long serialVersionUID = 1L;
    // The id has no generator, so the caller assigns idindiceNacionalpc before persisting.
    // Persisting a second object with the same id is rejected.
    @Id
    @Basic(optional = false)
    @Column(name = "IDINDICE_NACIONALPC")
    private Integer idindiceNacionalpc;
    private Integer ejercicio;
    // The twelve values use the Double wrapper type, so a column with no value reads as null, not
    // 0.0. Unboxing a null getter result into a double throws NullPointerException.
    @Column(name = "INDICE_01")
    private Double indice01;
    @Column(name = "INDICE_02")
    private Double indice02;
    @Column(name = "INDICE_03")
    private Double indice03;
    @Column(name = "INDICE_04")
    private Double indice04;
    @Column(name = "INDICE_05")
    private Double indice05;
    @Column(name = "INDICE_06")
    private Double indice06;
    @Column(name = "INDICE_07")
    private Double indice07;
    @Column(name = "INDICE_08")
    private Double indice08;
    @Column(name = "INDICE_09")
    private Double indice09;
    @Column(name = "INDICE_10")
    private Double indice10;
    @Column(name = "INDICE_11")
    private Double indice11;
    @Column(name = "INDICE_12")
    private Double indice12;
    // TemporalType.TIMESTAMP stores the time of day as well as the date.
    @Column(name = "FECHA_CREACION")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

    // JPA and JAXB use this no-argument constructor to create instances before they fill the
    // fields.
    public TindicesNacionalespc() {
    }

    // Sets only the id; every other field stays null until set.
    public TindicesNacionalespc(Integer idindiceNacionalpc) {
        this.idindiceNacionalpc = idindiceNacionalpc;
    }

    public Integer getIdindiceNacionalpc() {
        return idindiceNacionalpc;
    }

    public void setIdindiceNacionalpc(Integer idindiceNacionalpc) {
        this.idindiceNacionalpc = idindiceNacionalpc;
    }

    public Integer getEjercicio() {
        return ejercicio;
    }

    public void setEjercicio(Integer ejercicio) {
        this.ejercicio = ejercicio;
    }

    public Double getIndice01() {
        return indice01;
    }

    public void setIndice01(Double indice01) {
        this.indice01 = indice01;
    }

    public Double getIndice02() {
        return indice02;
    }

    public void setIndice02(Double indice02) {
        this.indice02 = indice02;
    }

    public Double getIndice03() {
        return indice03;
    }

    public void setIndice03(Double indice03) {
        this.indice03 = indice03;
    }

    public Double getIndice04() {
        return indice04;
    }

    public void setIndice04(Double indice04) {
        this.indice04 = indice04;
    }

    public Double getIndice05() {
        return indice05;
    }

    public void setIndice05(Double indice05) {
        this.indice05 = indice05;
    }

    public Double getIndice06() {
        return indice06;
    }

    public void setIndice06(Double indice06) {
        this.indice06 = indice06;
    }

    public Double getIndice07() {
        return indice07;
    }

    public void setIndice07(Double indice07) {
        this.indice07 = indice07;
    }

    public Double getIndice08() {
        return indice08;
    }

    public void setIndice08(Double indice08) {
        this.indice08 = indice08;
    }

    public Double getIndice09() {
        return indice09;
    }

    public void setIndice09(Double indice09) {
        this.indice09 = indice09;
    }

    public Double getIndice10() {
        return indice10;
    }

    public void setIndice10(Double indice10) {
        this.indice10 = indice10;
    }

    public Double getIndice11() {
        return indice11;
    }

    public void setIndice11(Double indice11) {
        this.indice11 = indice11;
    }

    public Double getIndice12() {
        return indice12;
    }

    public void setIndice12(Double indice12) {
        this.indice12 = indice12;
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
        // The hash is the id's hash, or 0 when the id is unset. For id 7 it is 7, since
        // Integer.hashCode returns the value.
        hash += (idindiceNacionalpc != null ? idindiceNacionalpc.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TindicesNacionalespc)) {
            return false;
        }
        TindicesNacionalespc other = (TindicesNacionalespc) object;
        // Returns false when exactly one id is null or the two Integers differ. Ids 7 and 7 give
        // true even if every indice differs.
        if ((this.idindiceNacionalpc == null && other.idindiceNacionalpc != null) || (this.idindiceNacionalpc != null && !this.idindiceNacionalpc.equals(other.idindiceNacionalpc))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, so two objects with different values but the same id print alike.
        return "dd.local.jpa.apl.TindicesNacionalespc[ idindiceNacionalpc=" + idindiceNacionalpc + " ]";
    }
    
}
