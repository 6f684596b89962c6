/*
 * Maps the TAVISOSPAQUETESSYNC table as a JPA and JAXB entity. Each row holds free-text tipo and
 * detalle values tied to exactly one Tpaquetessolicitud through the IDPAQUETE column. The key
 * comes from a database sequence at persist time. Equality and hashing use tipo, detalle and the
 * linked Tpaquetessolicitud, but not the key.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * allocationSize = 1 makes each insert draw its own value from GEN_TAVISOSPAQUETESSYNC_ID. findAll
 * is the only named query, with no parameters.
 */
@Entity
@Table(name = "TAVISOSPAQUETESSYNC")
@SequenceGenerator(name = "SEQ_Tavisospaquetessync", sequenceName = "GEN_TAVISOSPAQUETESSYNC_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tavisospaquetessync.findAll", query = "SELECT t FROM Tavisospaquetessync t")})
public class Tavisospaquetessync implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @GeneratedValue(generator = "SEQ_Tavisospaquetessync")
    @Column(name = "IDAVISOPAQUETE")
    private Integer idavisopaquete;
    @Column(name = "TIPO")
    private String tipo;
    @Column(name = "DETALLE")
    private String detalle;    
    // The many-to-one uses JPA's default eager fetch, so the linked Tpaquetessolicitud is loaded
    // with this row. optional = false requires it to be set before persisting.
    @JoinColumn(name = "IDPAQUETE", referencedColumnName = "IDPAQUETE")
    @ManyToOne(optional = false)
    private Tpaquetessolicitud idpaquete;

    public Tavisospaquetessync() {
    }

    public Tavisospaquetessync(Integer idavisopaquete) {
        this.idavisopaquete = idavisopaquete;
    }

    // Sets every field, including the key. When the key is left null, the sequence supplies it at
    // persist time.
    public Tavisospaquetessync(Integer idavisopaquete, String tipo, String detalle, Tpaquetessolicitud idpaquete) {
        this.idavisopaquete = idavisopaquete;
        this.tipo = tipo;
        this.detalle = detalle;
        this.idpaquete = idpaquete;
    }

    public Integer getIdavisopaquete() {
        return idavisopaquete;
    }

    public void setIdavisopaquete(Integer idavisopaquete) {
        this.idavisopaquete = idavisopaquete;
    }

    public Tpaquetessolicitud getIdpaquete() {
        return idpaquete;
    }

    public void setIdpaquete(Tpaquetessolicitud idpaquete) {
        this.idpaquete = idpaquete;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }
    
    // Includes idpaquete, so the result depends on Tpaquetessolicitud's own hashCode. The key is
    // excluded to match equals.
    @Override
    public int hashCode() {
        return Objects.hash(detalle, idpaquete, tipo);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Tavisospaquetessync other = (Tavisospaquetessync) obj;
        // Matches the hashCode field set. Nulls compare equal to each other, and idpaquete is
        // compared through its own equals.
        if (
            Objects.equals(detalle, other.detalle) && 
            Objects.equals(idpaquete, other.idpaquete) && 
            Objects.equals(tipo, other.tipo)) {
            return true;
        }
        return false;
    }

    // Concatenating idpaquete calls Tpaquetessolicitud's toString on the linked object.
    @Override
    public String toString() {
        return "Tavisospaquetessync [idavisopaquete=" + idavisopaquete + 
                ", tipo=" + tipo + 
                ", detalle=" + detalle + 
                ", idpaquete=" + idpaquete + "]";
    }        
}
