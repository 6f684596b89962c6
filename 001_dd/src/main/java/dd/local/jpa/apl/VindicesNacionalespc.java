/*
 * Read-only JPA entity for VINDICES_NACIONALESPC. Each row is identified by the embedded
 * VindicesNacionalespcPK and carries twelve nullable Double columns, INDICE_01 through INDICE_12.
 * Hibernate's @Immutable keeps setter changes from being flushed as updates, and @XmlRootElement
 * lets JAXB marshal a row. The getter and setter pairs are plain field accessors with no
 * arithmetic, range check or defaulting, so a NULL column reaches callers as null.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * The table is named explicitly, while the empty catalog and schema fall back to the connection
 * defaults.
 */
@Entity
@Immutable
@Table(name = "VINDICES_NACIONALESPC", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "VindicesNacionalespc.findAll", query = "SELECT v FROM VindicesNacionalespc v")
    , @NamedQuery(name = "VindicesNacionalespc.findByIdindiceNacionalpc", query = "SELECT v FROM VindicesNacionalespc v WHERE v.primarykey = :primarykey")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice01", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice01 = :indice01")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice02", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice02 = :indice02")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice03", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice03 = :indice03")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice04", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice04 = :indice04")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice05", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice05 = :indice05")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice06", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice06 = :indice06")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice07", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice07 = :indice07")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice08", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice08 = :indice08")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice09", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice09 = :indice09")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice10", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice10 = :indice10")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice11", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice11 = :indice11")
    , @NamedQuery(name = "VindicesNacionalespc.findByIndice12", query = "SELECT v FROM VindicesNacionalespc v WHERE v.indice12 = :indice12")})
public class VindicesNacionalespc implements Serializable {

    private static final long serialVersionUID = 1L;
    // No constructor is declared, so the implicit public no-arg one serves JPA and leaves every
    // field null. The key's column mapping comes from VindicesNacionalespcPK.
    @EmbeddedId
    private VindicesNacionalespcPK primarykey;
    // A boxed Double keeps a NULL INDICE_01 as null instead of 0.0, and the same holds for
    // indice02 through indice12.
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

    // Returns the stored key reference itself, not a copy.
    public VindicesNacionalespcPK getPrimarykey() {
        return primarykey;
    }
   
    public void setPrimarykey(VindicesNacionalespcPK primarykey) {
        this.primarykey = primarykey;
    }

    // Unboxing the result, as in double d = getIndice01(), throws NullPointerException when the
    // column was NULL, so check for null first; this applies to all twelve getters.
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

    // The suffixes run from 01 to 12 with two digits to match the INDICE_NN column names, and no
    // accessor takes the index as a number.
    public Double getIndice12() {
        return indice12;
    }

    public void setIndice12(Double indice12) {
        this.indice12 = indice12;
    }
    
}
