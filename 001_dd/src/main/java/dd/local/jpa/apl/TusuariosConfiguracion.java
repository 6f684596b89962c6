/*
 * Holds one stored configuration text per user, system and class name, keyed by the embedded
 * three-part TusuariosConfiguracionPK. The two many-to-one links to Tusuarios and Tsistemas load
 * eagerly but are read-only. Their IDUSUARIO and IDSISTEMA columns are written from the key, so
 * the key must carry the ids of the same user and system the links point to. Named queries filter
 * on one key part or on totalColumnas, and equality rests wholly on the key.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "TUSUARIOS_CONFIGURACION", catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
  // Key parts are reached through the embedded id path, for example
  // t.tusuariosConfiguracionPK.idsistema. findByIdusuario returns every system and class entry for
  // one user.
  @NamedQuery(name = "TusuariosConfiguracion.findAll", query = "SELECT t FROM TusuariosConfiguracion t")
  , @NamedQuery(name = "TusuariosConfiguracion.findByIdusuario", query = "SELECT t FROM TusuariosConfiguracion t WHERE t.tusuariosConfiguracionPK.idusuario = :idusuario")
  , @NamedQuery(name = "TusuariosConfiguracion.findByIdsistema", query = "SELECT t FROM TusuariosConfiguracion t WHERE t.tusuariosConfiguracionPK.idsistema = :idsistema")
  , @NamedQuery(name = "TusuariosConfiguracion.findByNombreClase", query = "SELECT t FROM TusuariosConfiguracion t WHERE t.tusuariosConfiguracionPK.nombreClase = :nombreClase")
  , @NamedQuery(name = "TusuariosConfiguracion.findByTotalColumnas", query = "SELECT t FROM TusuariosConfiguracion t WHERE t.totalColumnas = :totalColumnas")
})
public class TusuariosConfiguracion implements Serializable {

    private static final long serialVersionUID = 1L;
    // The idusuario and idsistema fields of this composite key map to the same IDUSUARIO and
    // IDSISTEMA columns the two relations below join on.
    @EmbeddedId
    protected TusuariosConfiguracionPK tusuariosConfiguracionPK;
    // The column count is held as a String, so findByTotalColumnas compares text and any numeric
    // use needs parsing.
    @Column(name = "TOTAL_COLUMNAS")
    private String totalColumnas;
    // The configuration body is a large text column.
    @Lob
    private String configuracion;
    // insertable and updatable false make both joins read-only, so changing tsistemas or tusuarios
    // never rewrites the row's key columns, which come only from tusuariosConfiguracionPK. EAGER
    // loads both related rows with each configuration.
    @JoinColumn(name = "IDSISTEMA", referencedColumnName = "IDSISTEMA", insertable = false, updatable = false)
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tsistemas tsistemas;
    @JoinColumn(name = "IDUSUARIO", referencedColumnName = "IDUSUARIO", insertable = false, updatable = false)
    @ManyToOne(optional = false, fetch = FetchType.EAGER)
    private Tusuarios tusuarios;

    public TusuariosConfiguracion() {
    }

    public TusuariosConfiguracion(TusuariosConfiguracionPK tusuariosConfiguracionPK) {
        this.tusuariosConfiguracionPK = tusuariosConfiguracionPK;
    }

    // Builds the key from its parts. For example, (7, 2, "X") gives a key equal to any other key
    // holding those same three values.
    public TusuariosConfiguracion(int idusuario, int idsistema, String nombreClase) {
        this.tusuariosConfiguracionPK = new TusuariosConfiguracionPK(idusuario, idsistema, nombreClase);
    }

    public TusuariosConfiguracionPK getTusuariosConfiguracionPK() {
        return tusuariosConfiguracionPK;
    }

    public void setTusuariosConfiguracionPK(TusuariosConfiguracionPK tusuariosConfiguracionPK) {
        this.tusuariosConfiguracionPK = tusuariosConfiguracionPK;
    }

    public String getTotalColumnas() {
        return totalColumnas;
    }

    public void setTotalColumnas(String totalColumnas) {
        this.totalColumnas = totalColumnas;
    }

    public String getConfiguracion() {
        return configuracion;
    }

    public void setConfiguracion(String configuracion) {
        this.configuracion = configuracion;
    }

    public Tsistemas getTsistemas() {
        return tsistemas;
    }

    public void setTsistemas(Tsistemas tsistemas) {
        this.tsistemas = tsistemas;
    }

    public Tusuarios getTusuarios() {
        return tusuarios;
    }

    public void setTusuarios(Tusuarios tusuarios) {
        this.tusuarios = tusuarios;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from the embedded key, or is 0 when the key is null.
        hash += (tusuariosConfiguracionPK != null ? tusuariosConfiguracionPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TusuariosConfiguracion)) {
            return false;
        }
        TusuariosConfiguracion other = (TusuariosConfiguracion) object;
        // Two configurations match when their keys are equal, meaning all three parts match. Two
        // configurations with null keys also compare equal.
        if ((this.tusuariosConfiguracionPK == null && other.tusuariosConfiguracionPK != null) || (this.tusuariosConfiguracionPK != null && !this.tusuariosConfiguracionPK.equals(other.tusuariosConfiguracionPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "dd.local.jpa.apl.TusuariosConfiguracion[ tusuariosConfiguracionPK=" + tusuariosConfiguracionPK + " ]";
    }

}
