/*
 * Holds one postal address row of TDOMICILIO, with ten free-text columns, each exposed by a getter
 * and a setter, and a key drawn from GEN_TDOMICILIO_ID. The findAll named query loads every row
 * with no filter. Equality and hashing are built from the ten address fields only, so two rows
 * holding the same address are treated as the same value whatever their keys.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Domicilio de una persona (CFDI 3.2).
 */
@Entity
@Table(name = "TDOMICILIO")
@SequenceGenerator(name = "SEQ_Tdomicilio", sequenceName = "GEN_TDOMICILIO_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
		// The query has no ORDER BY, so the rows come back in whatever order the database yields.
		@NamedQuery(name = "Tdomicilio.findAll", query = "SELECT t FROM Tdomicilio t") })
public class Tdomicilio implements Serializable {

	private static final long serialVersionUID = 1L;

	// Drawn from GEN_TDOMICILIO_ID on insert, one value per call because allocationSize is 1;
	// setIddomicilio is the only other place in this class that changes it.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tdomicilio")
	@Column(name = "IDDOMICILIO")
	private Integer iddomicilio;

	@Column(name = "CALLE")
	private String calle;

	@Column(name = "NO_EXTERIOR")
	private String noExterior;

	@Column(name = "NO_INTERIOR")
	private String noInterior;

	@Column(name = "COLONIA")
	private String colonia;

	@Column(name = "LOCALIDAD")
	private String localidad;

	@Column(name = "REFERENCIA")
	private String referencia;

	@Column(name = "MUNICIPIO")
	private String municipio;

	@Column(name = "ESTADO")
	private String estado;

	@Column(name = "PAIS")
	private String pais;

	@Column(name = "CODIGO_POSTAL")
	private String codigoPostal;

	public Tdomicilio() {
	}

	public Integer getIddomicilio() {
		return iddomicilio;
	}

	public void setIddomicilio(Integer iddomicilio) {
		this.iddomicilio = iddomicilio;
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getNoExterior() {
		return noExterior;
	}

	public void setNoExterior(String noExterior) {
		this.noExterior = noExterior;
	}

	public String getNoInterior() {
		return noInterior;
	}

	public void setNoInterior(String noInterior) {
		this.noInterior = noInterior;
	}

	public String getColonia() {
		return colonia;
	}

	public void setColonia(String colonia) {
		this.colonia = colonia;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	// All ten address fields feed the hash, so changing one of them, for example codigoPostal,
	// while the object sits in a HashSet or is a HashMap key leaves it under its old hash, where
	// lookups no longer find it.
	@Override
	public int hashCode() {
		return Objects.hash(calle, noExterior, noInterior, colonia, localidad, referencia, municipio, estado, pais, codigoPostal);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tdomicilio other = (Tdomicilio) obj;
		return Objects.equals(calle, other.calle)
				&& Objects.equals(noExterior, other.noExterior)
				&& Objects.equals(noInterior, other.noInterior)
				&& Objects.equals(colonia, other.colonia)
				&& Objects.equals(localidad, other.localidad)
				&& Objects.equals(referencia, other.referencia)
				&& Objects.equals(municipio, other.municipio)
				&& Objects.equals(estado, other.estado)
				&& Objects.equals(pais, other.pais)
				&& Objects.equals(codigoPostal, other.codigoPostal);
	}

	@Override
	public String toString() {
		// Unlike equals, the text starts with the key, which prints as null before the row is
		// persisted.
		return new StringBuilder("Tdomicilio [")
				.append("iddomicilio=").append(iddomicilio)
				.append(", calle=").append(calle)
				.append(", noExterior=").append(noExterior)
				.append(", noInterior=").append(noInterior)
				.append(", colonia=").append(colonia)
				.append(", localidad=").append(localidad)
				.append(", referencia=").append(referencia)
				.append(", municipio=").append(municipio)
				.append(", estado=").append(estado)
				.append(", pais=").append(pais)
				.append(", codigoPostal=").append(codigoPostal)
				.append("]").toString();
	}

}
