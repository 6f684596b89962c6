/*
 * Reads, converts, saves and deletes download log records (Tbitacoradescargas) through Hibernate
 * sessions opened from the company connection. Each public method opens its own session, runs its
 * work inside a transaction and closes the session in a finally block, so no session outlives a
 * call. The read methods return an empty list, after logging, when the connection is null or the
 * query fails. The grid methods reuse those reads and wrap each record in a DescargasGrid for the
 * table. The deprecated methods share one caller-supplied session: missing parameter rows are
 * inserted first, then the guardarInBD flag is read.
 */
package velmeVan.services;

import dd.local.jpa.emp.Tbitacoradescargas;
import dd.local.jpa.emp.Tparametros;

import velmeVan.pojos.DescargasGrid;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

public class DescargaService {
	/**
	 * All database work in this class goes through this connection; when it is null, the read and
	 * delete methods skip the database entirely.
	 */
	private HibernateSF conexionempresa;
	/**
	 * Kept and exposed through its accessors, but no method here queries it.
	 */
	private HibernateSF conexionbase0;

	public DescargaService(HibernateSF conexionempresa, HibernateSF conexionbd0) {
		this.setConexionempresa(conexionempresa);
		this.setConexionbase0(conexionbd0);
	}

	/**
	 * Obtiene los registros de la bitacora de descarga
	 * 
	 * @return List<Tbitacoradescargas>
	 */
	public List<Tbitacoradescargas> getItemsBitacoraDescarga() {
		// Starting from an empty list means callers always get a non-null list, even when the
		// connection is null or the query throws.
		List<Tbitacoradescargas> items = new ArrayList<>();
		Session ses = null;
		try {
			if (conexionempresa != null) {
				ses = this.conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				Query q = ses.getNamedQuery("Tbitacoradescargas.findAll");
				items = q.list();
				ses.getTransaction().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[DescargaService] getItemsBitacoraDescarga -> Error al obtener"
					+ " los items. Detalle:");
			Bitacora.getUnicaInstancia().escribeError(e.getMessage());
			// At this point items is still empty if list() threw, or holds the fetched rows if
			// only the commit failed; the finally block still runs before this return.
			return items;
		} finally {
			// The session may be null here if openSession itself failed or the connection was
			// null, hence the guard.
			if (ses != null) {
				ses.flush();
				ses.close();
			}
		}
		return items;
	}

	/**
	 * Obtiene los registros de la bitacora segun su tipo
	 * 
	 * @return List<Tbitacoradescargas>
	 */
	public List<Tbitacoradescargas> getItemsTbitacoradescargasByTipo(String tipo) {
		List<Tbitacoradescargas> items = new ArrayList<Tbitacoradescargas>();
		Session ses = null;
		try {
			if (conexionempresa != null) {
				ses = this.conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				Query q = ses.getNamedQuery("Tbitacoradescargas.findByTipo");
				// The named query's :tipo parameter is bound as a string, so only records with
				// exactly this tipo come back.
				q.setString("tipo", tipo);
				items = q.list();
				ses.getTransaction().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[DescargaService] getItemsTbitacoradescargasByTipo ->"
					+ " Error al obtener los items. Detalle:");
			Bitacora.getUnicaInstancia().escribeError(e.getMessage());
			return items;
		} finally {
			if (ses != null) {
				ses.flush();
				ses.close();
			}
		}
		return items;
	}

	/**
	 * Transforma la lista de bitacora de descarga a la lista para la tabla
	 * 
	 * @return List<DescargasGrid>
	 */
	public List<DescargasGrid> getItemsDescargaGrid() {
		List<DescargasGrid> items = new ArrayList<>();
		// Read errors are already logged inside the query method, so a failure here just yields an
		// empty grid list.
		List<Tbitacoradescargas> itemsBitacora = this.getItemsBitacoraDescarga();
		for (Tbitacoradescargas solicitud : itemsBitacora) {
			DescargasGrid grid = new DescargasGrid(solicitud);
			items.add(grid);
		}
		return items;
	}

	/**
	 * Transforma la lista de bitacora de descarga por tipo a la lista para la
	 * tabla
	 * 
	 * @return List<DescargasGrid>
	 */
	public List<DescargasGrid> getItemsDescargaGridByTipo(String tipo) {
		List<DescargasGrid> items = new ArrayList<>();
		// Same conversion as getItemsDescargaGrid, limited to the records of one tipo.
		List<Tbitacoradescargas> itemsBitacora = this.getItemsTbitacoradescargasByTipo(tipo);
		for (Tbitacoradescargas solicitud : itemsBitacora) {
			DescargasGrid grid = new DescargasGrid(solicitud);
			items.add(grid);
		}
		return items;
	}

	public void eliminarSolicitud(Tbitacoradescargas solicitud) {
		Session ses = null;
		try {
			if (conexionempresa != null) {
				ses = this.conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				// Hibernate deletes by the entity's identifier, so the passed object must carry
				// its id; failures are logged and not rethrown, so callers cannot tell whether the
				// row was removed.
				ses.delete(solicitud);
				ses.getTransaction().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError(new StringBuilder(
					"[DescargaService] eliminarSolicitud -> Error al eliminar la solicitud ")
							.append(solicitud.getIdbitacoradescarga()).append(" Detalle:").toString());
			Bitacora.getUnicaInstancia().escribeError(e.getMessage());
		} finally {
			if (ses != null) {
				ses.close();
			}
		}
	}

	@Deprecated
	public void verificarParametrosDescarga(Session ses) {
		// The three parameter names that must exist in Tparametros; one query fetches whichever of
		// them are already stored.
		List<String> valores = Arrays.asList("guardarInBD", "archivoCert", "archivoKey");
		String hql = "FROM Tparametros tp WHERE tp.nombre IN (:values)";
		Query q = ses.createQuery(hql);
		q.setParameterList("values", valores);
		List<Tparametros> params = q.list();
		// Se guardan en BD los parametros que falten
		for (String valor : valores) {
			// Matches by exact name against the fetched rows; only names with no match get a new
			// row.
			Tparametros param = params.stream().filter(p -> p.getNombre().equals(valor)).findAny().orElse(null);
			if (param == null) {
				param = new Tparametros();
				switch (valor) {
				case "guardarInBD":
					param.setDescripcion("Check para guardar certificados en BD");
					param.setNombre(valor);
					param.setTipovar('I');
					break;
				case "archivoCert":
					param.setDescripcion("Archivo del certificado de la empresa");
					param.setNombre(valor);
					param.setTipovar('M');
					break;
				case "archivoKey":
					param.setDescripcion("Archivo del key de la empresa");
					param.setNombre(valor);
					param.setTipovar('M');
					break;
				default:
					break;
				}
				// Saved inside the caller's transaction, so the caller must have begun one and
				// must commit it for the rows to persist.
				ses.save(param);
			}
		}
	}

	@Deprecated
	public boolean getPassRender() {
		boolean passrender = false;
		Session ses = null;
		try {
			if (this.conexionempresa != null) {
				ses = this.conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				// The first transaction commits the inserted parameters before the second one
				// reads guardarInBD from the same session.
				this.verificarParametrosDescarga(ses);
				ses.getTransaction().commit();
				ses.flush();
				ses.beginTransaction();
				int temppassrender = this.consultarParamGuardarInBD(ses);
				ses.getTransaction().commit();
				// Any non-zero stored value turns the flag on: 1 gives true, while 0, a null value
				// or a missing row gives false.
				passrender = (temppassrender != 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia()
					.escribeError("[DescargaService] getPassRender -> Error al obtener el dato para"
							+ " mostrar password. Detalle:");
			Bitacora.getUnicaInstancia().escribeError(e.getMessage());
			if (ses != null) {
				ses.getTransaction().rollback();
			}
			return passrender;
		} finally {
			if (ses != null) {
				ses.flush();
				ses.close();
			}
		}
		return passrender;
	}

	@Deprecated
	public int consultarParamGuardarInBD(Session ses) {
		int guardarindb = 0;
		String hql = "FROM Tparametros tp WHERE tp.nombre = :nombre";
		Query q = ses.createQuery(hql);
		q.setParameter("nombre", "guardarInBD");
		// Capping the query at one row keeps uniqueResult from throwing when several rows share
		// the name guardarInBD.
		q.setMaxResults(1);
		Tparametros param = (Tparametros) q.uniqueResult();
		if (param != null) {
			// A stored null value counts the same as 0.
			guardarindb = (param.getValori() == null ? 0 : param.getValori().intValue());
		}
		return guardarindb;
	}

	/**
	 * Guarda o actualiza la solicituda de descarga
	 */
	public void guardarOActualizarSolicitud(Tbitacoradescargas bitacora) {
		Session ses = null;
		try {
			ses = this.conexionempresa.getSessionFactory().openSession();
			ses.beginTransaction();
			// saveOrUpdate inserts a new record or updates an existing one, depending on whether
			// Hibernate sees the entity as already saved.
			ses.saveOrUpdate(bitacora);
			ses.getTransaction().commit();
		} catch (Exception e) {
			Bitacora.getUnicaInstancia().escribeError("[DescargaService] guardarOActualizarSolicitud ->"
					+ " Error al verificar la solicitud de descarga. Detalle:");
			Bitacora.getUnicaInstancia().escribeError(e.getMessage());
			e.printStackTrace();
			if (ses != null) {
				ses.getTransaction().rollback();
			}
			// Unlike the read methods, a failure here is rolled back and then raised to the caller
			// with a message that can be shown to the user.
			throw new IllegalArgumentException("Error al guardar/actualizar la solicitud de descarga en base de datos."
					+ " Intente nuevamente.");
		} finally {
			if (ses != null) {
				ses.flush();
				ses.close();
			}
		}
	}

	/**
	 * Verifica solicitudes de descarga
	 * 
	 * @param fechainicial
	 *            {@link java.util.Date} Fecha inicial de descarga
	 * @param fechafinal
	 *            {@link java.util.Date} Fecha final de descarga
	 * @param tipoSol
	 *            Tipo de la solicitud
	 * @return {@link List<Tbitacoradescargas>} Lista de solicitudes existentes
	 */
	public List<Tbitacoradescargas> findSolExistentes(Date fechainicial, Date fechafinal, String tipoSol) {
		List<Tbitacoradescargas> solexistentes = new ArrayList<>();
		Session ses = null;
		try {
			HibernateSF conexionempresa = this.getConexionempresa();
			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				
				// Formatting to yyyy-MM-dd drops the time of day, so requests are compared by
				// calendar day only.
				DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				
				// A record matches only when its start day, its end day and its tipo all equal the
				// given ones; a different time on the same day still matches.
				String query = "SELECT t FROM Tbitacoradescargas t WHERE cast(t.consultafechaini as date) = cast( :finicial as date) "
                        + "AND cast(t.consultafechafin as date) = cast(:ffinal as date) AND t.tipo = :tipo";
				Query q = ses.createQuery(query);
				
				q.setParameter("finicial", f.format(fechainicial));
				q.setParameter("ffinal", f.format(fechafinal));
				q.setString("tipo", tipoSol);

				solexistentes = q.list();
				ses.getTransaction().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (ses != null) {
				ses.getTransaction().rollback();
			}
			// Errors here are only printed, not logged to Bitacora, and the caller gets an empty
			// list.
			return solexistentes;
		} finally {
			if (ses != null) {
				ses.close();
			}
		}
		return solexistentes;
	}

	public HibernateSF getConexionbase0() {
		return conexionbase0;
	}

	public void setConexionbase0(HibernateSF conexionbase0) {
		this.conexionbase0 = conexionbase0;
	}

	public HibernateSF getConexionempresa() {
		return conexionempresa;
	}

	public void setConexionempresa(HibernateSF conexionempresa) {
		this.conexionempresa = conexionempresa;
	}

}
