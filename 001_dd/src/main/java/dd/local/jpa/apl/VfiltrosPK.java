/*
 * Embeddable composite key of four ints: IDFILTRO, IDUSUARIO, IDSISTEMA and IDEMPRESA. Vfiltros
 * uses it as its embedded id. equals and hashCode both cover all four values, so the same filter
 * id under a different user, system or company is a distinct key.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class VfiltrosPK implements Serializable 
{
	private static final long serialVersionUID = 1L;
	@Column(name = "IDFILTRO")
    private int idfiltro;
	@Column(name = "IDUSUARIO")
    private int idusuario;
	@Column(name = "IDSISTEMA")
    private int idsistema;
	@Column(name = "IDEMPRESA")
    private int idempresa;
	
	/**
	 * The persistence provider needs this no-arg constructor, and all four ids start at 0.
	 */
	public VfiltrosPK() 
	{    	
	}
	
	public VfiltrosPK(int idfiltro, int idusuario, int idsistema, int idempresa)
	{
		this.idfiltro = idfiltro;
		this.idusuario = idusuario;
		this.idsistema = idsistema;
		this.idempresa = idempresa;
	}

	public int getIdfiltro() {
		return this.idfiltro;
	}

	public void setIdfiltro(int idfiltro) {
		this.idfiltro = idfiltro;
	}

	public int getIdusuario() {
		return idusuario;
	}

	public void setIdusuario(int idusuario) {
		this.idusuario = idusuario;
	}

	public int getIdsistema() {
		return idsistema;
	}

	public void setIdsistema(int idsistema) {
		this.idsistema = idsistema;
	}

	public int getIdempresa() {
		return idempresa;
	}

	public void setIdempresa(int idempresa) {
		this.idempresa = idempresa;
	}

	/**
	 * Hashes the same four fields that equals checks; for example, keys (1,2,3,4) and (1,2,3,5)
	 * differ only in idempresa, so they are unequal even if their hashes collide.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getIdfiltro(), getIdusuario(), getIdsistema(),getIdempresa());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact class, so a subclass instance never compares equal to a plain key.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final VfiltrosPK other = (VfiltrosPK) obj;
		if(!(Objects.equals(this.getIdfiltro(), other.getIdfiltro())
				&& Objects.equals(this.getIdusuario(), other.getIdusuario())
				&& Objects.equals(this.getIdsistema(), other.getIdsistema())
				&& Objects.equals(this.getIdempresa(), other.getIdempresa()))){
			return false;
		}
		return true;
	}
}
