package jpa;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Catálogo de códigos postales (base de aplicaciones), que TcodigospostalesFacade
 * busca por código postal o por asentamiento (colonia) y municipio.
 * El municipio va en la misma tabla (columnas IDMUNICIPIO y MUNICIPIO).
 */
@Entity
@Table(name = "TCODIGOSPOSTALES")
public class Tcodigospostales implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "IDCODIGOPOSTAL", nullable = false)
    private Integer idcodigopostal;
    @Column(name = "CODIGOPOSTAL", length = 5)
    private String codigopostal;
    @Column(name = "NOMASENTAMIENTO", length = 200)
    private String nomasentamiento;
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "idmunicipio", column = @Column(name = "IDMUNICIPIO")),
        @AttributeOverride(name = "nombre", column = @Column(name = "MUNICIPIO", length = 100))})
    private Municipio idmunicipio;

    /** Municipio del asentamiento. */
    @Embeddable
    public static class Municipio implements Serializable {

        private static final long serialVersionUID = 1L;

        private Integer idmunicipio;
        private String nombre;
    }
}
