/*
 * Maps each row of TPERSONAS to a JPA entity that holds a party's tax data, with lazy many-to-one
 * links to Tdomicilio, Treceptornomina and Tregimenfiscal. Keys come from the database sequence
 * GEN_TPERSONAS_ID. Rows can be looked up by RFC through the named query Tpersonas.findByRfc.
 * Identity rests on the key alone: equals and hashCode read only idpersona, so an instance built
 * with just an id matches the loaded row that has the same id.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Emisor o receptor de comprobantes (cliente, proveedor o ambos).
 */
@Entity
@Table(name = "TPERSONAS")
@SequenceGenerator(name = "SEQ_Tpersonas", sequenceName = "GEN_TPERSONAS_ID", allocationSize = 1)
@XmlRootElement
@NamedQueries({
		// The query binds a single parameter, :rfc, and compares it with =. If the column holds
		// repeated values it returns several rows, so callers must choose between a list result
		// and a single result to suit that.
		@NamedQuery(name = "Tpersonas.findByRfc", query = "SELECT t FROM Tpersonas t WHERE t.rfc = :rfc") })
public class Tpersonas implements Serializable {

	private static final long serialVersionUID = 1L;

	// allocationSize 1 on the generator makes each insert draw a fresh value from GEN_TPERSONAS_ID
	// rather than reserving a block of values in memory.
	@Id
	@Basic(optional = false)
	@GeneratedValue(generator = "SEQ_Tpersonas")
	@Column(name = "IDPERSONA")
	private Integer idpersona;

	@Column(name = "RFC")
	private String rfc;

	@Column(name = "NOMBRE")
	private String nombre;

	@Column(name = "RESIDENCIA_FISCAL")
	private String residenciaFiscal;

	@Column(name = "NUM_REG_ID_TRIB")
	private String numRegIdTrib;

	// A single-character column mapped to the Character wrapper, so an empty column comes back as
	// null.
	@Column(name = "CLIENTE_PROVEDOR")
	private Character clienteProvedor;

	@Column(name = "TIPO_PERSONA")
	private Short tipoPersona;

	@Column(name = "SITUACION")
	private String situacion;

	// TIMESTAMP keeps both the date and the time of day.
	@Column(name = "FECHASAT")
	@Temporal(TemporalType.TIMESTAMP)
	private Date fechasat;

	@Column(name = "DOMICILIO_FISCAL_RECEPTOR")
	private String domicilioFiscalReceptor;

	@Column(name = "REGIMEN_FISCAL_RECEPTOR")
	private String regimenFiscalReceptor;

	@Column(name = "DIAS_VENCIMIENTO")
	private Integer diasVencimiento;

	// LAZY means the Tdomicilio is fetched on first access, and that access needs the persistence
	// context to still be open.
	@JoinColumn(name = "IDDOMICILIO", referencedColumnName = "IDDOMICILIO")
	@ManyToOne(fetch = FetchType.LAZY)
	private Tdomicilio iddomicilio;

	@JoinColumn(name = "IDRECEPTORNOMINA", referencedColumnName = "IDRECEPTORNOMINA")
	@ManyToOne(fetch = FetchType.LAZY)
	private Treceptornomina idreceptornomina;

	@JoinColumn(name = "IDREGIMEN_FISCAL", referencedColumnName = "IDREGIMEN_FISCAL")
	@ManyToOne(fetch = FetchType.LAZY)
	private Tregimenfiscal idregimenFiscal;

	// JPA needs a no-argument constructor to build loaded rows.
	public Tpersonas() {
	}

	// Sets only the key. For example, new Tpersonas(7) equals any loaded Tpersonas whose idpersona
	// is 7, because equals looks at nothing else.
	public Tpersonas(Integer idpersona) {
		this.idpersona = idpersona;
	}

	// The key has no setter. The provider fills it through the field, since the mapping
	// annotations sit on the fields.
	public Integer getIdpersona() {
		return idpersona;
	}

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getResidenciaFiscal() {
		return residenciaFiscal;
	}

	public void setResidenciaFiscal(String residenciaFiscal) {
		this.residenciaFiscal = residenciaFiscal;
	}

	public String getNumRegIdTrib() {
		return numRegIdTrib;
	}

	public void setNumRegIdTrib(String numRegIdTrib) {
		this.numRegIdTrib = numRegIdTrib;
	}

	public Character getClienteProvedor() {
		return clienteProvedor;
	}

	public void setClienteProvedor(Character clienteProvedor) {
		this.clienteProvedor = clienteProvedor;
	}

	// tipoPersona, diasVencimiento and idregimenFiscal have getters but no setters, so this class
	// only exposes the values loaded from the row.
	public Short getTipoPersona() {
		return tipoPersona;
	}

	public String getSituacion() {
		return situacion;
	}

	public void setSituacion(String situacion) {
		this.situacion = situacion;
	}

	public Date getFechasat() {
		return fechasat;
	}

	public void setFechasat(Date fechasat) {
		this.fechasat = fechasat;
	}

	public String getDomicilioFiscalReceptor() {
		return domicilioFiscalReceptor;
	}

	public void setDomicilioFiscalReceptor(String domicilioFiscalReceptor) {
		this.domicilioFiscalReceptor = domicilioFiscalReceptor;
	}

	public String getRegimenFiscalReceptor() {
		return regimenFiscalReceptor;
	}

	public void setRegimenFiscalReceptor(String regimenFiscalReceptor) {
		this.regimenFiscalReceptor = regimenFiscalReceptor;
	}

	public Integer getDiasVencimiento() {
		return diasVencimiento;
	}

	public Tdomicilio getIddomicilio() {
		return iddomicilio;
	}

	public void setIddomicilio(Tdomicilio iddomicilio) {
		this.iddomicilio = iddomicilio;
	}

	public Treceptornomina getIdreceptornomina() {
		return idreceptornomina;
	}

	public void setIdreceptornomina(Treceptornomina idreceptornomina) {
		this.idreceptornomina = idreceptornomina;
	}

	public Tregimenfiscal getIdregimenFiscal() {
		return idregimenFiscal;
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for a null key. Every unsaved instance therefore hashes to 0,
		// and the hash changes once the sequence assigns an id.
		return Objects.hashCode(idpersona);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tpersonas other = (Tpersonas) obj;
		// A null key equals nothing except the same instance, so two unsaved Tpersonas are
		// distinct even when all their fields match.
		return idpersona != null && idpersona.equals(other.idpersona);
	}

	@Override
	public String toString() {
		// The three associations are left out, so printing an entity does not trigger lazy
		// loading.
		return new StringBuilder("Tpersonas [")
				.append("idpersona=").append(idpersona)
				.append(", rfc=").append(rfc)
				.append(", nombre=").append(nombre)
				.append(", residenciaFiscal=").append(residenciaFiscal)
				.append(", numRegIdTrib=").append(numRegIdTrib)
				.append(", clienteProvedor=").append(clienteProvedor)
				.append(", tipoPersona=").append(tipoPersona)
				.append(", situacion=").append(situacion)
				.append(", fechasat=").append(fechasat)
				.append(", domicilioFiscalReceptor=").append(domicilioFiscalReceptor)
				.append(", regimenFiscalReceptor=").append(regimenFiscalReceptor)
				.append(", diasVencimiento=").append(diasVencimiento)
				.append("]").toString();
	}

}
