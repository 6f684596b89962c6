/*
 * Backs a PrimeFaces lazy table of Tcomprobante rows for one document type and direction, fetching
 * one page at a time through Hibernate. Each load builds a cache key from the paging, sorting,
 * filter, month, year and poliza settings, and reuses the last page when the key is unchanged.
 * Otherwise it first runs an aggregate query that fills datos and the row count, then runs the
 * page query; both use the same WHERE criteria. A non-empty keyword in filtro replaces the column
 * filters with an OR search over the user's keyword-filterable columns. Column configuration comes
 * from the session's Control and is chosen by tipo_filtro.
 */
package jsf.emp.model;

import config.Control;

import dd.local.jpa.emp.Tcomprobante;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.vw.ComprobanteProvider;
import jsf.vw.DDConstantes.TIPOS_FILTROS;

import org.hibernate.Query;
import org.hibernate.Session;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.DataCount;
import sistem.objects.SesionOb;

import vista.apoyo.Columnas;

public class ComprobanteDataLazy extends LazyDataModel<Tcomprobante> {

	private static final long serialVersionUID = 1L;
	/**
	 * Rows of the last fetched page. It is null until the first load with flagMap set, and an
	 * empty list after a failed page query.
	 */
	public List<Tcomprobante> items = null;

	private String filtro = "";
	/**
	 * hashCodeAll is the key of the current load request and hashCodePag is the key of the page
	 * held in items; equal values let load return items as is. Zero in hashCodePag marks the
	 * cached page as stale.
	 */
	private int hashCodeAll = 0;
	private int hashCodePag = 0;

	/**
	 * Month and year filters. A mes of 99 or a year of 0 skips that criterion. Both must be
	 * non-null by the time load queries, since they are compared as ints.
	 */
	private Integer mes;
	private Integer year;
	/**
	 * filtrarPolizas: empty means no filter, "C" keeps rows that have linked documents, and any
	 * other value keeps rows without them. filtroPoliza is a substring matched against the
	 * referencia of linked documents.
	 */
	private String filtrarPolizas = "";
	private String filtroPoliza = "";

	private List<Columnas> colsconfig;

	/**
	 * Visibility flags in the same order as colsconfig. refreshCols rebuilds them together with
	 * filtrablecolumns.
	 */
	private List<Boolean> columnTogComproTradicional = null;
	private TIPOS_FILTROS tipo_filtro;
	/**
	 * Computed once in the constructor from tipo_filtro. It decides which party's RFC and name the
	 * keyword search uses.
	 */
	private boolean isEmitido = false;
	private DataCount datos = new DataCount();
	private Control c = null;

	/**
	 * Gate for load: while false, load returns the current items without touching the database.
	 */
	private boolean flagMap;
	private Map<String, Object> tmp_map = new ConcurrentHashMap<>();

	private List<String> filtrablecolumns;

	private HibernateSF conexionempresa;

	/**
	 * Must run inside a JSF request with an existing HTTP session, because the session id locates
	 * the SesionOb whose Control supplies the user's column configuration. c and tipo_filtro are
	 * assigned before refreshCols because column selection reads both.
	 */
	public ComprobanteDataLazy(String queryFijo, TIPOS_FILTROS tipo_filtro) {
		FacesContext context = FacesContext.getCurrentInstance();
		Application application = context.getApplication();
		SesionManager sesm = SesionManager.getInstance();
		ComprobanteProvider cprov = application.evaluateExpressionGet(context, "#{comprobanteProvider}",
				ComprobanteProvider.class);
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext()
				.getSession(false);
		SesionOb sesionob = sesm.getSesionFromUUID(session.getId());
		c = sesionob.getC();
		this.tipo_filtro = tipo_filtro;
		refreshCols();
		isEmitido = (tipo_filtro.name().contains("EMITIDO") | tipo_filtro.name().contains("EMITIDA"));
		conexionempresa = cprov.getTcompservice().getConexionempresa();
	}

	/**
	 * Searches only the page currently in items, comparing the string form of each id with rowKey.
	 * Returns null when the row is not on that page.
	 */
	@Override
	public Tcomprobante getRowData(String rowKey) {
		for (Tcomprobante object : items) {
			if (("" + object.getIdcomprobante()).equals(rowKey))
				return object;
		}
		return null;
	}

	@Override
	public Object getRowKey(Tcomprobante object) {
		return object.getIdcomprobante();
	}

	/**
	 * Keyword search and column filters are exclusive: a non-empty filtro discards the filters
	 * passed in. obtenerTotales runs before obtenerComps, so the row count is set from the same
	 * criteria before the page is fetched.
	 */
	public List<Tcomprobante> load(int first, int pageSize, String sortField, SortOrder sortOrder,
			Map<String, Object> filters) {
		if (flagMap) {

			int[] range = new int[] { first, pageSize };
			// Si los parámetros de la consulta no cambiaron se reutiliza la página anterior
			hashCodeAll = (first + filtro + pageSize + sortField + sortOrder.name() + filters + mes + year
					+ filtrarPolizas + filtroPoliza).hashCode();

			System.out.println("hashCodeAll ->" + hashCodeAll + "<-");
			System.out.println("hashCodePag ->" + hashCodePag + "<-");
			if (hashCodePag == hashCodeAll) {
				return items;
			} else {
				hashCodePag = hashCodeAll;
			}

			boolean palabraclave = false;

			// With a keyword, the incoming map is replaced and palabraclave makes the query
			// builders OR the entries instead of AND-ing them.
			if (filtro != null && !filtro.isEmpty()) {
				tmp_map = misFiltrosComprobantes();
				filters = tmp_map;
				palabraclave = true;
			}

			// Without a user sort, the highest ids come first.
			if (sortField == null) {
				sortField = "idcomprobante";
				sortOrder = SortOrder.DESCENDING;
			}

			obtenerTotales(filters, palabraclave);

			// The paginator's total is the COUNT from the aggregate query, not the size of the
			// page.
			setRowCount(BigDecimal.valueOf(datos.getCount()).intValue());

			obtenerComps(first, pageSize, sortField, sortOrder, filters, palabraclave);
		}

		return items;
	}

	/**
	 * Builds and runs the page query; ini is the row offset and fin is the page size given to
	 * setMaxResults. When conexionempresa is null it does nothing, leaving items unchanged. On any
	 * exception items becomes empty and hashCodePag is reset, so the next load queries again
	 * instead of reusing the failed result.
	 */
	private void obtenerComps(int ini, int fin, String sortfield, SortOrder order, Map<String, Object> filtros,
			boolean palabraclave) {
		Session ses = null;
		try {

			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();

				String hql = "FROM Tcomprobante tc WHERE";
				List<String> criteriasand = new ArrayList<>();
				List<String> criteriasor = new ArrayList<>();
				Map<String, String> parametros = new HashMap<>();
				char tipocomp = ' ';
				boolean emitido = tipo_filtro.name().contains("EMITIDO") || tipo_filtro.name().contains("EMITIDA");
				// Maps the type to its stored letter. Both directions of a type share a letter,
				// and emitido tells them apart. Types not listed leave tipocomp blank.
				switch (tipo_filtro) {
				case COMPROBANTE_EMITIDO:
				case COMPROBANTE_RECIBIDO:
					tipocomp = 'T';
					break;
				case NOMINA_EMITIDA:
				case NOMINA_RECIBIDA:
					tipocomp = 'N';
					break;
				case RETENCION_EMITIDA:
				case RETENCION_RECIBIDA:
					tipocomp = 'R';
					break;
				case PAGO_EMITIDO:
				case PAGO_RECIBIDO:
					tipocomp = 'P';
					break;
				case INGRESO_RECIBIDO:
				case INGRESO_EMITIDA:
					tipocomp = 'I';
					break;
				default:
					break;

				}

				// Ingreso rows are matched on tipoComprobante and all others on
				// clasificacionComprobante. The leading space is needed because hql ends in WHERE
				// without one. This criterion is always added, so the WHERE clause is never empty.
				// Example: COMPROBANTE_EMITIDO with mes 3, year 0 and no other filters gives "FROM
				// Tcomprobante tc WHERE tc.clasificacionComprobante = 'T' AND tc.emitidoRecibido =
				// true AND tc.mes = 3" before ordering.
				if (tipocomp != 'I')
					criteriasand.add(
							" tc.clasificacionComprobante = '" + tipocomp + "' AND tc.emitidoRecibido = " + emitido);
				else
					criteriasand.add(" tc.tipoComprobante = '" + tipocomp + "' AND tc.emitidoRecibido = " + emitido);

				if (!filtros.isEmpty()) {
					Iterator<Entry<String, Object>> iterator = filtros.entrySet().iterator();
					// Keyword entries go to the OR group, each as a contains match on its property
					// path.
					if (palabraclave) {
						while (iterator.hasNext()) {
							Entry<String, Object> entry = iterator.next();
							String key = entry.getKey();
							Object value = entry.getValue();
							criteriasor.add("tc." + key + " LIKE " + parametro(parametros, value));
						}
					} else {
						while (iterator.hasNext()) {
							Entry<String, Object> entry = iterator.next();
							String key = entry.getKey();
							Object value = entry.getValue();
							// ESTATUS and DESCARGADOSAT turn the text "true" into 1 and anything
							// else into 0, VALIDADO inserts the value as written, and SALDO adds
							// no criterion.
							switch (key.toUpperCase()) {
							case "ESTATUS":
								int status = String.valueOf(value).equalsIgnoreCase("true") ? 1 : 0;
								criteriasand.add("tc.estatus = " + status + "");
								continue;
							case "VALIDADO":
								criteriasand.add("tc.validado = " + String.valueOf(value) + "");
								continue;
							case "DESCARGADOSAT":
								int descargadosat = String.valueOf(value).equalsIgnoreCase("true") ? 1 : 0;
								criteriasand.add("tc.descargadoSat = " + descargadosat + "");
								continue;
							default:
								if (!key.equalsIgnoreCase("SALDO"))
									criteriasand.add("tc." + key + " LIKE " + parametro(parametros, value));
								break;
							}
						}
					}
				}

				// 99 means all months and 0 means all years.
				if (mes != 99)
					criteriasand.add("tc.mes = " + mes);
				if (year != 0) {
					criteriasand.add("tc.anno = " + year);
				}
				if (!filtrarPolizas.isEmpty()) {
					// EXISTS ELEMENTS tests whether the linked document collection is non-empty.
					if (filtrarPolizas.equalsIgnoreCase("C"))
						criteriasand.add("EXISTS ELEMENTS(tc.tdocumentosList)");
					else
						criteriasand.add("NOT EXISTS ELEMENTS(tc.tdocumentosList)");
				}
				if (!filtroPoliza.isEmpty()) {
					// Correlated subquery that keeps tc only if one of its linked documents has a
					// referencia containing filtroPoliza.
					criteriasand.add("EXISTS (SELECT tc2 FROM Tcomprobante tc2 JOIN tc2.tdocumentosList d WHERE tc2 = tc AND d.referencia LIKE " + parametro(parametros, filtroPoliza) + ")");
				}

				hql += String.join(" AND ", criteriasand);

				// The OR group is appended as one parenthesized term joined by AND, so it only
				// narrows the fixed type and direction criteria.
				if (!criteriasor.isEmpty()) {
					hql += " AND (";
					hql += String.join(" OR ", criteriasor);
					hql += ")";
				}

				// Any order other than ASCENDING, including UNSORTED, sorts descending.
				if (order.equals(SortOrder.ASCENDING))
					hql += " ORDER BY tc." + sortfield + " ASC";
				else
					hql += " ORDER BY tc." + sortfield + " DESC";
				System.out.println(hql);
				Query q = ses.createQuery(hql);
				// Every bound value comes from parametro as a string, so setString covers each
				// parameter.
				for (Entry<String, String> p : parametros.entrySet())
					q.setString(p.getKey(), p.getValue());
				q.setFirstResult(ini);
				q.setMaxResults(fin);
				items = q.list();
				ses.getTransaction().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			items = new ArrayList<>();
			// Clearing the cache key makes the next load retry.
			hashCodePag = 0;
			if (ses != null)
				ses.getTransaction().rollback();
		} finally {
			if (ses != null) {
				ses.flush();
				ses.close();
			}

		}
	}

	/**
	 * Runs one aggregate query over the same criteria as obtenerComps, without ordering or paging,
	 * and stores the count and sums in datos. On failure datos keeps its previous value. Filter
	 * logic changed in one method must be changed in the other, or the row count and totals will
	 * disagree with the page.
	 */
	private void obtenerTotales(Map<String, Object> filtros, boolean palabraclave) {
		Session ses = null;
		try {

			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();

				// The last column is the outstanding balance: total minus totalAplicado over all
				// matching rows.
				String hql = "SELECT COUNT(tc), SUM(tc.total), SUM(tc.subTotal), SUM(tc.totalImpTras), SUM(tc.totalImpRet), SUM(tc.descuento), SUM(tc.totalAplicado), (SUM(tc.total) - SUM(tc.totalAplicado)) FROM Tcomprobante tc WHERE";
				List<String> criteriasand = new ArrayList<>();
				List<String> criteriasor = new ArrayList<>();
				Map<String, String> parametros = new HashMap<>();
				char tipocomp = ' ';

				boolean emitido = tipo_filtro.name().contains("EMITIDO") || tipo_filtro.name().contains("EMITIDA");
				switch (tipo_filtro) {
				case COMPROBANTE_EMITIDO:
				case COMPROBANTE_RECIBIDO:
					tipocomp = 'T';
					break;
				case NOMINA_EMITIDA:
				case NOMINA_RECIBIDA:
					tipocomp = 'N';
					break;
				case RETENCION_EMITIDA:
				case RETENCION_RECIBIDA:
					tipocomp = 'R';
					break;
				case PAGO_EMITIDO:
				case PAGO_RECIBIDO:
					tipocomp = 'P';
					break;
				case INGRESO_RECIBIDO:
				case INGRESO_EMITIDA:
					tipocomp = 'I';
					break;
				default:
					break;

				}

				if (tipocomp != 'I')
					criteriasand.add(
							" tc.clasificacionComprobante = '" + tipocomp + "' AND tc.emitidoRecibido = " + emitido);
				else
					criteriasand.add(" tc.tipoComprobante = '" + tipocomp + "' AND tc.emitidoRecibido = " + emitido);

				if (!filtros.isEmpty()) {
					Iterator<Entry<String, Object>> iterator = filtros.entrySet().iterator();
					if (palabraclave) {
						while (iterator.hasNext()) {
							Entry<String, Object> entry = iterator.next();
							String key = entry.getKey();
							Object value = entry.getValue();
							criteriasor.add("tc." + key + " LIKE " + parametro(parametros, value));
						}
					} else {
						while (iterator.hasNext()) {
							Entry<String, Object> entry = iterator.next();
							String key = entry.getKey();
							Object value = entry.getValue();
							switch (key.toUpperCase()) {
							case "ESTATUS":
								int status = String.valueOf(value).equalsIgnoreCase("true") ? 1 : 0;
								criteriasand.add("tc.estatus = " + status + "");
								continue;
							case "VALIDADO":
								criteriasand.add("tc.validado = " + String.valueOf(value) + "");
								continue;
							case "DESCARGADOSAT":
								int descargadosat = String.valueOf(value).equalsIgnoreCase("true") ? 1 : 0;
								criteriasand.add("tc.descargadoSat = " + descargadosat + "");
								continue;
							default:
								if (!key.equalsIgnoreCase("SALDO"))
									criteriasand.add("tc." + key + " LIKE " + parametro(parametros, value));
								break;
							}
						}
					}
				}

				if (mes != 99)
					criteriasand.add("tc.mes = " + mes);
				if (year != 0) {
					criteriasand.add("tc.anno = " + year);
				}
				if (!filtrarPolizas.isEmpty()) {
					if (filtrarPolizas.equalsIgnoreCase("C"))
						criteriasand.add("EXISTS ELEMENTS(tc.tdocumentosList)");
					else
						criteriasand.add("NOT EXISTS ELEMENTS(tc.tdocumentosList)");
				}
				if (!filtroPoliza.isEmpty()) {
					criteriasand.add("EXISTS (SELECT tc2 FROM Tcomprobante tc2 JOIN tc2.tdocumentosList d WHERE tc2 = tc AND d.referencia LIKE " + parametro(parametros, filtroPoliza) + ")");
				}

				hql += String.join(" AND ", criteriasand);

				if (!criteriasor.isEmpty()) {
					hql += " AND (";
					hql += String.join(" OR ", criteriasor);
					hql += ")";
				}

				Query q = ses.createQuery(hql);
				for (Entry<String, String> p : parametros.entrySet())
					q.setString(p.getKey(), p.getValue());
				Object[] rs = (Object[]) q.uniqueResult();
				if (rs != null) {
					// SUM yields null when no row matches, so each null column becomes 0. COUNT is
					// read as a long and the sums as doubles.
					long count = rs[0] == null ? 0 : (long) rs[0];
					double total = rs[1] == null ? 0 : (double) rs[1];
					double subtotal = rs[2] == null ? 0 : (double) rs[2];
					double totalimptras = rs[3] == null ? 0 : (double) rs[3];
					double totalimpret = rs[4] == null ? 0 : (double) rs[4];
					double descuento = rs[5] == null ? 0 : (double) rs[5];
					double totalapl = rs[6] == null ? 0 : (double) rs[6];
					double saldo = rs[7] == null ? 0 : (double) rs[7];
					datos = new DataCount(count, total, subtotal, totalimptras, totalimpret, descuento, totalapl, saldo);
				} else
					datos = new DataCount();

				ses.getTransaction().commit();

			}
		} catch (Exception e) {
			e.printStackTrace();
			if (ses != null)
				ses.getTransaction().rollback();
		} finally {
			if (ses != null) {
				ses.flush();
				ses.close();
			}

		}
	}

	/**
	 * Names each parameter by the map's current size, so successive calls for one query produce
	 * p0, p1 and so on without collisions. The value is wrapped in % for a contains match, and the
	 * placeholder is cast to string. Example: on an empty map with value "ABC" it stores p0 =
	 * "%ABC%" and returns "CAST(:p0 AS string)".
	 */
	private static String parametro(Map<String, String> parametros, Object value) {
		String nombre = "p" + parametros.size();
		parametros.put(nombre, "%" + value + "%");
		return "CAST(:" + nombre + " AS string)";
	}

	/**
	 * Calendar.MONTH is zero-based, so January gives 0 here; the value is stored unchanged as mes.
	 */
	public void indicaFecha() {
		Calendar hoy = Calendar.getInstance();
		mes = hoy.get(Calendar.MONTH);
		year = hoy.get(Calendar.YEAR);
	}

	/**
	 * Clears both poliza filters and invalidates the cached page so the next load queries again.
	 */
	public void limpiar() {
		filtrarPolizas = "";
		filtroPoliza = "";
		importaronComprobantes();
	}

	/**
	 * Zeroing both keys makes the next load compare against 0, so it refetches unless its own key
	 * happens to hash to 0.
	 */
	public void importaronComprobantes() {
		hashCodeAll = 0;
		hashCodePag = 0;
	}

	public String getFiltro() {
		return filtro;
	}

	public void setFiltro(String filtro) {
		this.filtro = filtro;
	}

	public Integer getMes() {
		return mes;
	}

	public void setMes(Integer mes) {
		this.mes = mes;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public String getFiltrarPolizas() {
		return filtrarPolizas;
	}

	public void setFiltrarPolizas(String filtrarPolizas) {
		this.filtrarPolizas = filtrarPolizas;
	}

	public String getFiltroPoliza() {
		return filtroPoliza;
	}

	public void setFiltroPoliza(String filtroPoliza) {
		this.filtroPoliza = filtroPoliza;
	}

	public DataCount getDatos() {
		return datos;
	}

	public void setDatos(DataCount datos) {
		this.datos = datos;
	}

	/**
	 * Builds the keyword map for load. Each column with filtroclave set and an id outside the
	 * excluded set maps to filtro. The person columns point at the counterpart party: the receptor
	 * for emitted documents and the emisor for received ones. Example: an emitted view with
	 * rfcpersona filterable yields the entry idreceptor.rfc mapped to filtro. Duplicate keys
	 * overwrite each other.
	 */
	public Map<String, Object> misFiltrosComprobantes() {
		Map<String, Object> filters = new ConcurrentHashMap<>();
		String rfc = isEmitido ? "idreceptor.rfc" : "idemisor.rfc";
		String rz = isEmitido ? "idreceptor.nombre" : "idemisor.nombre";
		Set<String> columnas_excluidas = new HashSet<>(Arrays.asList("xmlexist", "saldo", "pagomonto",
				"tdocumentosList", "estatus", "descargadoSat", "validado", "trelacionados"));
		for (Columnas col : colsconfig) {
			if (!(col.getFiltroclave() && !columnas_excluidas.contains(col.getId())))
				continue;
			switch (col.getId()) {
			case "rfcpersona":
				filters.put(rfc, filtro);
				break;
			case "nombrepersona":
				filters.put(rz, filtro);
				break;
			default:
				filters.put(col.getId(), filtro);
				break;
			}
		}
		return filters;
	}

	/**
	 * Call this after the source of colsconfig changes, such as a new tipo_filtro, since the
	 * toggles and filterable ids are derived from it.
	 */
	public void refreshCols() {
		inicializaCols();
		inicizalizaColumnToggle();
	}

	/**
	 * Ingreso types and any type not listed fall back to the emitted comprobante columns.
	 */
	private void inicializaCols() {
		switch (tipo_filtro) {
		case COMPROBANTE_EMITIDO:
			colsconfig = c.getuserConfig().getColumnasem();
			break;
		case COMPROBANTE_RECIBIDO:
			colsconfig = c.getuserConfig().getColumnasrec();
			break;
		case NOMINA_EMITIDA:
			colsconfig = c.getuserConfig().getColumnasemnomina();
			break;
		case NOMINA_RECIBIDA:
			colsconfig = c.getuserConfig().getColumnasrecnomina();
			break;
		case RETENCION_EMITIDA:
			colsconfig = c.getuserConfig().getColumnasemretenciones();
			break;
		case RETENCION_RECIBIDA:
			colsconfig = c.getuserConfig().getColumnasrecretenciones();
			break;
		case PAGO_EMITIDO:
			colsconfig = c.getuserConfig().getColumnasempagos();
			break;
		case PAGO_RECIBIDO:
			colsconfig = c.getuserConfig().getColumnasrecpagos();
			break;
		default:
			colsconfig = c.getuserConfig().getColumnasem();
			break;
		}
	}

	/**
	 * Each visibility flag sits at the same index as its column in colsconfig.
	 */
	private void inicizalizaColumnToggle() {
		columnTogComproTradicional = new ArrayList<>();
		filtrablecolumns = new ArrayList<>();
		for (Columnas col : colsconfig) {
			columnTogComproTradicional.add(col.isVisibilidad());
			if (col.getFiltroclave())
				filtrablecolumns.add(col.getId());
		}
	}

	public List<Boolean> getColumnTogComproTradicional() {
		return columnTogComproTradicional;
	}

	public void setColumnTogComproTradicional(List<Boolean> columnTogComproTradicional) {
		this.columnTogComproTradicional = columnTogComproTradicional;
	}

	public List<Tcomprobante> getItems() {
		return items;
	}

	public boolean isFlagMap() {
		return flagMap;
	}

	public void setFlagMap(boolean flagMap) {
		this.flagMap = flagMap;

	}

	public List<Columnas> getColsconfig() {
		return colsconfig;
	}

	/**
	 * Replacing the list does not rebuild the toggle flags or the filterable ids; refreshCols does
	 * that from tipo_filtro.
	 */
	public void setColsconfig(List<Columnas> colsconfig) {
		this.colsconfig = colsconfig;
	}

	public List<String> getFiltrablecolumns() {
		return filtrablecolumns;
	}

	public void setFiltrablecolumns(List<String> filtrablecolumns) {
		this.filtrablecolumns = filtrablecolumns;
	}

	public TIPOS_FILTROS getTipo_filtro() {
		return tipo_filtro;
	}

	/**
	 * Does not recompute isEmitido or the column configuration. refreshCols reloads the columns
	 * for the new type.
	 */
	public void setTipo_filtro(TIPOS_FILTROS tipo_filtro) {
		this.tipo_filtro = tipo_filtro;
	}

}
