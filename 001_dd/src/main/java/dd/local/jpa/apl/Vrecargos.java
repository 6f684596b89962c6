/*
 * Read-only entity that holds, for each idrecargo, an ejercicio value and twelve Double columns,
 * RECARGO_01 through RECARGO_12. Each of the twelve has its own getter, setter and named query,
 * and there is no indexed accessor. Code that picks a slot by number must therefore call the
 * matching method itself, for example getRecargo07 for slot 7. All named queries use exact
 * equality, including those on the Double columns. findByEjercicio may return several rows, while
 * findByIdrecargo returns at most one.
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
 * With no table name given, the table defaults to Vrecargos, and Hibernate ignores changes made to
 * loaded instances.
 */
@Entity
@Immutable
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Every recargo query compares floating values for exact equality, so binding 1.5 matches a
    // stored 1.5 but not 1.4999; findByIdrecargo binds an Integer matching the @Id.
    @NamedQuery(name = "Vrecargos.findAll", query = "SELECT v FROM Vrecargos v"),
    @NamedQuery(name = "Vrecargos.findByIdrecargo", query = "SELECT v FROM Vrecargos v WHERE v.idrecargo = :idrecargo"),
    @NamedQuery(name = "Vrecargos.findByEjercicio", query = "SELECT v FROM Vrecargos v WHERE v.ejercicio = :ejercicio"),
    @NamedQuery(name = "Vrecargos.findByRecargo01", query = "SELECT v FROM Vrecargos v WHERE v.recargo01 = :recargo01"),
    @NamedQuery(name = "Vrecargos.findByRecargo02", query = "SELECT v FROM Vrecargos v WHERE v.recargo02 = :recargo02"),
    @NamedQuery(name = "Vrecargos.findByRecargo03", query = "SELECT v FROM Vrecargos v WHERE v.recargo03 = :recargo03"),
    @NamedQuery(name = "Vrecargos.findByRecargo04", query = "SELECT v FROM Vrecargos v WHERE v.recargo04 = :recargo04"),
    @NamedQuery(name = "Vrecargos.findByRecargo05", query = "SELECT v FROM Vrecargos v WHERE v.recargo05 = :recargo05"),
    @NamedQuery(name = "Vrecargos.findByRecargo06", query = "SELECT v FROM Vrecargos v WHERE v.recargo06 = :recargo06"),
    @NamedQuery(name = "Vrecargos.findByRecargo07", query = "SELECT v FROM Vrecargos v WHERE v.recargo07 = :recargo07"),
    @NamedQuery(name = "Vrecargos.findByRecargo08", query = "SELECT v FROM Vrecargos v WHERE v.recargo08 = :recargo08"),
    @NamedQuery(name = "Vrecargos.findByRecargo09", query = "SELECT v FROM Vrecargos v WHERE v.recargo09 = :recargo09"),
    @NamedQuery(name = "Vrecargos.findByRecargo10", query = "SELECT v FROM Vrecargos v WHERE v.recargo10 = :recargo10"),
    @NamedQuery(name = "Vrecargos.findByRecargo11", query = "SELECT v FROM Vrecargos v WHERE v.recargo11 = :recargo11"),
    @NamedQuery(name = "Vrecargos.findByRecargo12", query = "SELECT v FROM Vrecargos v WHERE v.recargo12 = :recargo12")})

public class Vrecargos implements Serializable {

    private static final long serialVersionUID = 1L;
    // With no @Column, the id and ejercicio columns take JPA's default names from their fields.
    @Id
    @Basic(optional = false)
    private Integer idrecargo;
    private Integer ejercicio;
    // Wrapper Doubles let a NULL column load as null, and unboxing such a value into a double
    // throws a NullPointerException; the same holds for all twelve columns.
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

    public Integer getIdrecargo() {
        return idrecargo;
    }

    public void setIdrecargo(Integer idrecargo) {
        this.idrecargo = idrecargo;
    }

    // May return null, because the field is an Integer and nothing marks the column as non-null.
    public Integer getEjercicio() {
        return ejercicio;
    }

    public void setEjercicio(Integer ejercicio) {
        this.ejercicio = ejercicio;
    }

    // Returns the RECARGO_01 value as loaded, or null; the other eleven getters behave the same
    // way for their own columns.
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
}
