/*
 * Reads Tpersonas records through Hibernate sessions from the company connection passed at
 * construction. Each query opens its own session and transaction, commits, and closes in finally.
 * On a failure it prints the stack trace, rolls back, and returns whatever list it holds. With no
 * connection, an empty list is returned.
 */
package jsf.emp.services;

import dd.local.jpa.emp.Tpersonas;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

public class CatPersonasService {
	
	private HibernateSF conexionempresa;

	public CatPersonasService(HibernateSF conexionempresa) {
		this.conexionempresa = conexionempresa;
	}

	/**
	 * Returns every person except those with the given RFC, ordered by name ascending.
	 */
	public List<Tpersonas> getPersonas(String rfc) {
		List<Tpersonas> personas = new ArrayList<>();
		Session ses = null;
		try {
			if(conexionempresa !=null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				String hql = "FROM Tpersonas tp WHERE tp.rfc <> :rfc ORDER BY tp.nombre ASC";
				Query q = ses.createQuery(hql);
				q.setParameter("rfc", rfc);
				personas = q.list();
				ses.getTransaction().commit();
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(ses!=null)
				ses.getTransaction().rollback();
		}finally {
			if(ses!=null)
				ses.close();
		}
		
		return personas;
	}
	
	/**
	 * Returns each person who is the emitter of at least one Tcomprobante, once each, ordered by
	 * name descending.
	 */
	public List<Tpersonas> getEmisores() {
		List<Tpersonas> emisores = new ArrayList<>();
		Session ses = null;
		try {
			if(conexionempresa !=null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				String hql = "SELECT DISTINCT tp FROM Tpersonas tp INNER JOIN Tcomprobante as tc ON tp.idpersona=tc.idemisor ORDER BY tp.nombre DESC";
				Query q = ses.createQuery(hql);
				emisores = q.list();
				ses.getTransaction().commit();
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(ses!=null)
				ses.getTransaction().rollback();
		}finally {
			if(ses!=null)
				ses.close();
		}
		
		return emisores;
	}
	
	/**
	 * Same as getEmisores but joins on the receptor column, so it lists people who received at
	 * least one comprobante.
	 */
	public List<Tpersonas> getReceptores() {
		List<Tpersonas> receptores = new ArrayList<>();
		Session ses = null;
		try {
			if(conexionempresa !=null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				String hql = "SELECT DISTINCT tp FROM Tpersonas tp INNER JOIN Tcomprobante as tc ON tp.idpersona=tc.idreceptor ORDER BY tp.nombre DESC";
				Query q = ses.createQuery(hql);
				receptores = q.list();
				ses.getTransaction().commit();
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(ses!=null)
				ses.getTransaction().rollback();
		}finally {
			if(ses!=null)
				ses.close();
		}
		
		return receptores;
	}

}
