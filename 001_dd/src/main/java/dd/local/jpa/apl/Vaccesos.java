/*
 * Maps each row of the Vaccesos table to a read-only object identified by a two-column composite
 * key, and offers named JPQL queries that each filter on one attribute by equality. Hibernate's
 * Immutable marker keeps changes made through the setters of a loaded instance from being written
 * back, so the setters only shape detached copies. Equality, hashing and the text form all use the
 * same nine fields, so two instances built from the same row compare equal.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.Immutable;

/**
 * The Table annotation gives no table name, so the table name is taken from the entity name
 * Vaccesos.
 */
@Immutable
@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({ 
	@NamedQuery(name = "Vaccesos.findAll", query = "SELECT v FROM Vaccesos v")
	, @NamedQuery(name = "Vaccesos.findByIdacceso", query = "SELECT v FROM Vaccesos v WHERE v.primarykey = :primarykey")
	, @NamedQuery(name = "Vaccesos.findByNumero", query = "SELECT v FROM Vaccesos v WHERE v.numero = :numero")
	, @NamedQuery(name = "Vaccesos.findByNombre", query = "SELECT v FROM Vaccesos v WHERE v.nombre = :nombre")
	, @NamedQuery(name = "Vaccesos.findByAcceso", query = "SELECT v FROM Vaccesos v WHERE v.acceso = :acceso")
	, @NamedQuery(name = "Vaccesos.findByGrupo", query = "SELECT v FROM Vaccesos v WHERE v.grupo = :grupo")
	, @NamedQuery(name = "Vaccesos.findByActivo", query = "SELECT v FROM Vaccesos v WHERE v.activo = :activo")
	, @NamedQuery(name = "Vaccesos.findByTipo", query = "SELECT v FROM Vaccesos v WHERE v.tipo = :tipo")
	, @NamedQuery(name = "Vaccesos.findByNombreSistema", query = "SELECT v FROM Vaccesos v WHERE v.nombreSistema = :nombreSistema")
	, @NamedQuery(name = "Vaccesos.findByFechaCreacion", query = "SELECT v FROM Vaccesos v WHERE v.fechaCreacion = :fechaCreacion")
})
public class Vaccesos implements Serializable {
	private static final long serialVersionUID = 1L;

	// The row's identity is the IDACCESO and IDSISTEMA pair together, held in VaccesosPK and
	// compared by value.
	@EmbeddedId
	private VaccesosPK primarykey;
	@Column(name = "NUMERO")
	private Integer  numero;
	@Column(name = "NOMBRE")
	private String nombre;
	@Column(name = "ACCESO")
	private String acceso;
	@Column(name = "GRUPO")
	private String grupo;
	// activo and tipo are nullable Short wrappers, so a NULL column reads as null rather than 0.
	@Column(name = "ACTIVO")
	private Short activo;
	@Column(name = "TIPO")
	private Short tipo;
	@Column(name = "NOMBRE_SISTEMA")
	private String nombreSistema;
	// TIMESTAMP keeps the time of day as well as the date, so equals and findByFechaCreacion
	// depend on the full value kept by Date.
	@Column(name = "FECHA_CREACION")
	@Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreacion;

	public VaccesosPK getPrimarykey() {
		return primarykey;
	}

	public void setPrimarykey(VaccesosPK primarykey) {
		this.primarykey = primarykey;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getAcceso() {
		return acceso;
	}

	public void setAcceso(String acceso) {
		this.acceso = acceso;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public Short getActivo() {
		return activo;
	}

	public void setActivo(Short activo) {
		this.activo = activo;
	}

	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	public String getNombreSistema() {
		return nombreSistema;
	}

	public void setNombreSistema(String nombreSistema) {
		this.nombreSistema = nombreSistema;
	}

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	@Override
	public int hashCode() {
		// Hashes the same nine fields that equals compares, which keeps the contract that equal
		// instances share a hash; a null field contributes 0 to Objects.hash.
		return Objects.hash(acceso, activo, fechaCreacion, grupo, nombre, nombreSistema, numero, primarykey, tipo);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because this is an exact class comparison, an instance of any subclass never equals a
		// plain Vaccesos, even when every field matches.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Vaccesos other = (Vaccesos) obj;
		// Every field must match, the key included, and Objects.equals treats two nulls as equal;
		// two rows that share a key but differ in, say, nombre are unequal.
		if (Objects.equals(acceso, other.acceso) && Objects.equals(activo, other.activo)
				&& Objects.equals(fechaCreacion, other.fechaCreacion) && Objects.equals(grupo, other.grupo)
				&& Objects.equals(nombre, other.nombre) && Objects.equals(nombreSistema, other.nombreSistema)
				&& Objects.equals(numero, other.numero) && Objects.equals(primarykey, other.primarykey)
				&& Objects.equals(tipo, other.tipo)) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Null fields print as "null", and the key is rendered through VaccesosPK.toString.
		return new StringBuilder().append("Vaccesos [primarykey=").append(primarykey).append(", numero=").append(numero)
				.append(", nombre=").append(nombre).append(", acceso=").append(acceso).append(", grupo=").append(grupo)
				.append(", activo=").append(activo).append(", tipo=").append(tipo).append(", nombreSistema=")
				.append(nombreSistema).append(", fechaCreacion=").append(fechaCreacion).append("]").toString();
	}
}
