/*
 * Embeddable composite key built from three int columns: IDEMPRESA, IDGRUPO_EMPRESA and IDUSUARIO.
 * An entity uses it as its embedded id. equals and hashCode both derive from the stored id values,
 * so two keys built from the same numbers match in hash-based collections and in the persistence
 * context. It implements Serializable as JPA requires of composite keys.
 */
package dd.local.jpa.apl;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class VempresasGruposPK implements Serializable
{
	private static final long serialVersionUID = 1L;
    @Column(name = "IDEMPRESA")
    private int idempresa;
    @Column(name = "IDGRUPO_EMPRESA")
    private int idgrupoempresa;
    @Column(name = "IDUSUARIO")
    private int idusuario;
    
	/**
	 * The persistence provider needs this no-arg constructor to create the key before it fills the
	 * fields, and all three ids start at 0.
	 */
	public VempresasGruposPK() 
	{    	
	}
	
	public VempresasGruposPK(int idempresa, int idgrupoempresa, int idusuario)
	{
		this.idempresa = idempresa;
		this.idgrupoempresa = idgrupoempresa;
		this.idusuario = idusuario;
	}
	
	public int getIdempresa() {
		return idempresa;
	}
	public void setIdempresa(int idempresa) {
		this.idempresa = idempresa;
	}
	public int getIdgrupoempresa() {
		return idgrupoempresa;
	}
	public void setIdgrupoempresa(int idgrupoempresa) {
		this.idgrupoempresa = idgrupoempresa;
	}

	public int getIdusuario() {
		return idusuario;
	}

	public void setIdusuario(int idusuario) {
		this.idusuario = idusuario;
	}

	/**
	 * Hashes the three ids, so keys with equal ids produce equal hash codes.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getIdempresa(), getIdgrupoempresa(), getIdusuario());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact class rather than instanceof, so an instance of a subclass never
		// equals a plain key.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final VempresasGruposPK other = (VempresasGruposPK) obj;
		if(!(Objects.equals(this.getIdempresa(), other.getIdempresa())
				&& Objects.equals(this.getIdgrupoempresa(), other.getIdgrupoempresa())
				&& Objects.equals(this.getIdgrupoempresa(), other.getIdgrupoempresa())
				&& Objects.equals(this.getIdusuario(), other.getIdusuario()))){
			return false;
		}
		return true;
	}

	/**
	 * Intended for logging; for example, key (1, 2, 3) prints Llave compuesta [idempresa=1,
	 * idgrupoempresa=2, idusuario=3].
	 */
	@Override
	public String toString() {
		return new StringBuilder("Llave compuesta [idempresa=").append(idempresa)
									   .append(", idgrupoempresa=").append(idgrupoempresa)
									   .append(", idusuario=").append(idusuario).append("]").toString();
	}
    
    
}
