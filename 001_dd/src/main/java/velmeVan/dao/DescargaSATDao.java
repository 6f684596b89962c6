/*
 * Fetches, through a caller-supplied Hibernate session, the one Tparametros row named
 * DESCARGASASYNC_CONF; uniqueResult yields null when none exists.
 */
package velmeVan.dao;

import dd.local.jpa.emp.Tparametros;

import org.hibernate.Query;
import org.hibernate.Session;

public class DescargaSATDao {

	public Tparametros getConfiguracion(Session ses) {

		Tparametros tp = null;

		String hql = "FROM Tparametros t WHERE t.nombre = :nombre";
		Query q = ses.createQuery(hql);
		q.setParameter("nombre", "DESCARGASASYNC_CONF");
		tp = (Tparametros) q.uniqueResult();

		return tp;
	}
}
