/*
 * Maps one row per ejercicio value holding seventeen nullable Double fields. The named queries
 * select by the key or by exact equality on any single field. Nothing generates the key: callers
 * set ejercicio, for example through the one-argument constructor, before persisting. Equality,
 * hashing and toString all depend on that key alone.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
	// The Double finders use '=', so they need the exact stored binary value. A value that went
	// through rounding, such as 0.1 + 0.2, does not match a stored 0.3. Null fields never match
	// any parameter.
	@NamedQuery(name = "Tfacact.findAll", query = "SELECT t FROM Tfacact t"),
	@NamedQuery(name = "Tfacact.findByEjercicio", query = "SELECT t FROM Tfacact t WHERE t.ejercicio = :ejercicio"),
	@NamedQuery(name = "Tfacact.findByF100", query = "SELECT t FROM Tfacact t WHERE t.f100 = :f100"),
	@NamedQuery(name = "Tfacact.findByF050", query = "SELECT t FROM Tfacact t WHERE t.f050 = :f050"),
	@NamedQuery(name = "Tfacact.findByF035", query = "SELECT t FROM Tfacact t WHERE t.f035 = :f035"),
	@NamedQuery(name = "Tfacact.findByF030", query = "SELECT t FROM Tfacact t WHERE t.f030 = :f030"),
	@NamedQuery(name = "Tfacact.findByF025", query = "SELECT t FROM Tfacact t WHERE t.f025 = :f025"),
	@NamedQuery(name = "Tfacact.findByF020", query = "SELECT t FROM Tfacact t WHERE t.f020 = :f020"),
	@NamedQuery(name = "Tfacact.findByF016", query = "SELECT t FROM Tfacact t WHERE t.f016 = :f016"),
	@NamedQuery(name = "Tfacact.findByF015", query = "SELECT t FROM Tfacact t WHERE t.f015 = :f015"),
	@NamedQuery(name = "Tfacact.findByF012", query = "SELECT t FROM Tfacact t WHERE t.f012 = :f012"),
	@NamedQuery(name = "Tfacact.findByF011", query = "SELECT t FROM Tfacact t WHERE t.f011 = :f011"),
	@NamedQuery(name = "Tfacact.findByF010", query = "SELECT t FROM Tfacact t WHERE t.f010 = :f010"),
	@NamedQuery(name = "Tfacact.findByF009", query = "SELECT t FROM Tfacact t WHERE t.f009 = :f009"),
	@NamedQuery(name = "Tfacact.findByF008", query = "SELECT t FROM Tfacact t WHERE t.f008 = :f008"),
	@NamedQuery(name = "Tfacact.findByF007", query = "SELECT t FROM Tfacact t WHERE t.f007 = :f007"),
	@NamedQuery(name = "Tfacact.findByF006", query = "SELECT t FROM Tfacact t WHERE t.f006 = :f006"),
	@NamedQuery(name = "Tfacact.findByF005", query = "SELECT t FROM Tfacact t WHERE t.f005 = :f005"),
	@NamedQuery(name = "Tfacact.findByFter", query = "SELECT t FROM Tfacact t WHERE t.fter = :fter")})
public class Tfacact implements Serializable
{
	private static final long serialVersionUID = 1L;
	// A Short key limits ejercicio to the range -32768 to 32767.
	@Id
	@Basic(optional = false)
	private Short ejercicio;
	// Fields without @Column map to columns of the same name. The wrapper type Double lets a null
	// column load as null instead of 0.0.
	private Double f100;
	private Double f050;
	private Double f035;
	private Double f030;
	private Double f025;
	private Double f020;
	private Double f016;
	private Double f015;
	private Double f012;
	private Double f011;
	private Double f010;
	private Double f009;
	private Double f008;
	private Double f007;
	private Double f006;
	private Double f005;
	private Double fter;

	public Tfacact()
	{
	}

	public Tfacact(Short ejercicio)
	{
		this.ejercicio = ejercicio;
	}

	public Short getEjercicio()
	{
		return ejercicio;
	}

	public void setEjercicio(Short ejercicio)
	{
		this.ejercicio = ejercicio;
	}

	public Double getF100()
	{
		return f100;
	}

	public void setF100(Double f100)
	{
		this.f100 = f100;
	}

	public Double getF050()
	{
		return f050;
	}

	public void setF050(Double f050)
	{
		this.f050 = f050;
	}

	public Double getF035()
	{
		return f035;
	}

	public void setF035(Double f035)
	{
		this.f035 = f035;
	}

	public Double getF030()
	{
		return f030;
	}

	public void setF030(Double f030)
	{
		this.f030 = f030;
	}

	public Double getF025()
	{
		return f025;
	}

	public void setF025(Double f025)
	{
		this.f025 = f025;
	}

	public Double getF020()
	{
		return f020;
	}

	public void setF020(Double f020)
	{
		this.f020 = f020;
	}

	public Double getF016()
	{
		return f016;
	}

	public void setF016(Double f016)
	{
		this.f016 = f016;
	}

	public Double getF015()
	{
		return f015;
	}

	public void setF015(Double f015)
	{
		this.f015 = f015;
	}

	public Double getF012()
	{
		return f012;
	}

	public void setF012(Double f012)
	{
		this.f012 = f012;
	}

	public Double getF011()
	{
		return f011;
	}

	public void setF011(Double f011)
	{
		this.f011 = f011;
	}

	public Double getF010()
	{
		return f010;
	}

	public void setF010(Double f010)
	{
		this.f010 = f010;
	}

	public Double getF009()
	{
		return f009;
	}

	public void setF009(Double f009)
	{
		this.f009 = f009;
	}

	public Double getF008()
	{
		return f008;
	}

	public void setF008(Double f008)
	{
		this.f008 = f008;
	}

	public Double getF007()
	{
		return f007;
	}

	public void setF007(Double f007)
	{
		this.f007 = f007;
	}

	public Double getF006()
	{
		return f006;
	}

	public void setF006(Double f006)
	{
		this.f006 = f006;
	}

	public Double getF005()
	{
		return f005;
	}

	public void setF005(Double f005)
	{
		this.f005 = f005;
	}

	public Double getFter()
	{
		return fter;
	}

	public void setFter(Double fter)
	{
		this.fter = fter;
	}

	@Override
	public int hashCode()
	{
		int hash = 0;
		// The hash is the Short's own hash, which equals its int value, so ejercicio 5 hashes to 5
		// and a null key hashes to 0.
		hash += (ejercicio != null ? ejercicio.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object)
	{
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Tfacact)) {
			return false;
		}
		Tfacact other = (Tfacact) object;
		// Two instances with the same ejercicio are equal whatever their Double fields hold, and
		// two with null keys are equal too. A null argument fails the instanceof check and returns
		// false.
		if ((this.ejercicio == null && other.ejercicio != null) || (this.ejercicio != null && !this.ejercicio.equals(other.ejercicio))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// Prints only the key, e.g. "dd.local.jpa.apl.Tfacact[ ejercicio=5 ]".
		return "dd.local.jpa.apl.Tfacact[ ejercicio=" + ejercicio + " ]";
	}
}
