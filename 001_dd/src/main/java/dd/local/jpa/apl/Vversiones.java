/*
 * Maps a read-only view that lists, for each system, the versions that apply to it: the initial
 * and final version text, their control values and the system's name. @Table gives no name, so JPA
 * uses the entity name Vversiones as the table name. A VversionesPK made of version id and system
 * id identifies each row. Data is read through the named queries, and setter changes are never
 * written back.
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
 * Vista para conocer las versiones generales y válidas para un sistema en específico
 */
@Entity
@Immutable
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Every filter is an exact equality on one field. The version and control values are Strings,
    // so findByVersionInicial and the similar queries compare text, not numeric order.
    // findByIdversion binds a whole VversionesPK, so it matches on the system id as well as the
    // version id.
    @NamedQuery(name = "Vversiones.findAll", query = "SELECT v FROM Vversiones v")
    , @NamedQuery(name = "Vversiones.findByIdversion", query = "SELECT v FROM Vversiones v WHERE v.primarykey = :primarykey")
    , @NamedQuery(name = "Vversiones.findByVersionInicial", query = "SELECT v FROM Vversiones v WHERE v.versionInicial = :versionInicial")
    , @NamedQuery(name = "Vversiones.findByControlInicial", query = "SELECT v FROM Vversiones v WHERE v.controlInicial = :controlInicial")
    , @NamedQuery(name = "Vversiones.findByVersionFinal", query = "SELECT v FROM Vversiones v WHERE v.versionFinal = :versionFinal")
    , @NamedQuery(name = "Vversiones.findByControlFinal", query = "SELECT v FROM Vversiones v WHERE v.controlFinal = :controlFinal")
    , @NamedQuery(name = "Vversiones.findByNombreSistema", query = "SELECT v FROM Vversiones v WHERE v.nombreSistema = :nombreSistema")})
public class Vversiones implements Serializable {
    private static final long serialVersionUID = 1L;

    // Because the key pairs the version id with the system id, the same version id can appear in
    // several rows, once per system.
    @EmbeddedId
    private VversionesPK primarykey;
    
    @Column(name = "VERSION_INICIAL")
    private String versionInicial;
    @Column(name = "CONTROL_INICIAL")
    private String controlInicial;
    @Column(name = "VERSION_FINAL")
    private String versionFinal;
    @Column(name = "CONTROL_FINAL")
    private String controlFinal;
    @Column(name = "NOMBRE_SISTEMA")
    private String nombreSistema;

    public Vversiones() {
    }

    public VversionesPK getPrimarykey() {
        return primarykey;
    }

    // Under @Immutable, values set on a managed instance are not flushed.
    public void setPrimarykey(VversionesPK primarykey) {
        this.primarykey = primarykey;
    }

    public String getVersionInicial() {
        return versionInicial;
    }

    public void setVersionInicial(String versionInicial) {
        this.versionInicial = versionInicial;
    }

    public String getControlInicial() {
        return controlInicial;
    }

    public void setControlInicial(String controlInicial) {
        this.controlInicial = controlInicial;
    }

    public String getVersionFinal() {
        return versionFinal;
    }

    public void setVersionFinal(String versionFinal) {
        this.versionFinal = versionFinal;
    }

    public String getControlFinal() {
        return controlFinal;
    }

    public void setControlFinal(String controlFinal) {
        this.controlFinal = controlFinal;
    }

    public String getNombreSistema() {
        return nombreSistema;
    }

    public void setNombreSistema(String nombreSistema) {
        this.nombreSistema = nombreSistema;
    }

}
