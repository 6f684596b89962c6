package session.facade;

import javax.persistence.EntityManager;

/**
 * Base de las fachadas JPA: guarda el EntityManager de la conexión (de ManagerConexion)
 * y la llave de la conexión. Cada fachada lo obtiene en iniciliza; si aún no lo tiene
 * o ya se cerró, getEntityManager llama a iniciliza.
 *
 * @param <T> entidad de la fachada
 */
public abstract class AbstractFacade<T> implements InterfaceFacade {

    private final Class<T> entityClass;
    private Integer miKey;
    private EntityManager em;

    public AbstractFacade(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    protected void setMiKey(Integer miKey) {
        this.miKey = miKey;
    }

    protected void setEm(EntityManager em) {
        this.em = em;
    }

    protected EntityManager getEntityManager() {
        if (em == null || !em.isOpen()) {
            iniciliza(miKey);
        }
        return em;
    }
}
