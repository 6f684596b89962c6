/*
 * Builds a query string over one entity, aliased t0. A caller-given query is returned as is.
 * Otherwise crear joins optional FROM text, a WHERE clause and an optional ORDER BY. filtroCampos
 * turns the filter map into case- and accent-insensitive LIKE conditions or boolean equalities.
 * orden writes the sort clause.
 */
package utilidades;

import java.util.Iterator;
import java.util.Map;

public class CreaQuery {
	
	/**
	 * If campoOrden is null, no ORDER BY is added; otherwise ordenT must not be null, and "ENDING"
	 * is cut from it, so "DESCENDING" becomes "DESC".
	 */
	public String crear(String entytinombre, String ordenT, String campoOrden, Map<String, Object> filters,
			String queryFijo, String from, String query, boolean usarAND) {
		if(query != null && !query.isEmpty())
			return query;
		
		// Nulls become empty strings so the isEmpty checks below can pick the branch.
		queryFijo = queryFijo == null ? "" : queryFijo;
		from = from == null ? "" : from;
		
		if (campoOrden != null) {
			if (!queryFijo.isEmpty()) {
				// The fixed condition is added after the filter conditions, or becomes the whole
				// WHERE clause when no filter applies.
				String where = filtroCampos(filters, usarAND);
				if (where.isEmpty())
					where = "WHERE " + queryFijo;
				else
					where += "AND " + queryFijo;
				// The from text goes in verbatim between the alias and the WHERE clause, so the
				// caller supplies its own spacing.
				if(from.isEmpty())
					return "SELECT t0 FROM " + entytinombre + " t0 " + where + orden(campoOrden, ordenT.replace("ENDING", ""));
				else
					return "SELECT t0 FROM " + entytinombre + " t0 " + from + where + orden(campoOrden, ordenT.replace("ENDING", ""));
			} else {
				if(from.isEmpty())
					return "SELECT t0 FROM " + entytinombre + " t0 " + filtroCampos(filters, usarAND) + orden(campoOrden, ordenT.replace("ENDING", ""));
				else
					return "SELECT t0 FROM " + entytinombre + " t0 " + from + filtroCampos(filters, usarAND) + orden(campoOrden, ordenT.replace("ENDING", ""));
			}
		} else
			if (!queryFijo.isEmpty()) {
				String where = filtroCampos(filters, usarAND);
				if (where.isEmpty())
					where = "WHERE " + queryFijo;
				else
					where += " AND " + queryFijo;
				if(from.isEmpty())
					return "SELECT t0 FROM " + entytinombre + " t0 " + where;
				else
					return "SELECT t0 FROM " + entytinombre + " t0 " + from + where;
			}else {
				if(from.isEmpty())
					return "SELECT t0 FROM " + entytinombre + " t0 " + filtroCampos(filters, usarAND);
				else
					return "SELECT t0 FROM " + entytinombre + " t0 " + from + filtroCampos(filters, usarAND);
			}
	}

	/**
	 * "saldo", in any case, sorts by the computed difference total minus totalAplicado; for
	 * example ("fecha", "DESC") gives " ORDER BY t0.fecha DESC".
	 */
	private String orden(String campoOrden, String ordenT) {
		String orderby = " ORDER BY ";
		if (campoOrden.equalsIgnoreCase("saldo"))
			orderby += "(t0.total - t0.totalAplicado) " + ordenT;
		else
			orderby += "t0." + campoOrden + " " + ordenT;
		return orderby;
	}

	/**
	 * Each condition ends in a three-character connector once trailing spaces are counted, and the
	 * last three characters are cut before the closing parenthesis is added. For example {nombre:
	 * "josé"} searches for "JOSE" both anywhere and as a prefix.
	 */
	private String filtroCampos(Map<String, Object> filters, boolean usarAND) {
		if (filters != null && (filters.size() != 0)) {
			String where = "WHERE (";
			Iterator<String> it = filters.keySet().iterator();
			while (it.hasNext()) {
				try {
					String filterProperty = it.next(); 
					Object filterValue = filters.get(filterProperty);
					// A null value throws here; the catch skips that entry.
					String filValString = filterValue.toString();   //se convierte a string 
					// These two properties are compared as booleans, and only when the text is
					// exactly "true" or "false"; any other value drops the filter.
					if(filterProperty.equals("estatus") || filterProperty.equals("descargadoSat")){
						if((filValString.equals("true") || filValString.equals("false"))){
							where += " t0." + filterProperty + " = " + filterValue + (usarAND ? " AND" : " OR ");
						}
					}else{
						// comillas duplicadas para que el valor no rompa el literal de la consulta
						filValString=filValString.toUpperCase()
									.replace("Á", "A")
									.replace("É", "E")
						            .replace("Í", "I")
						            .replace("Ó", "O")
						            .replace("Ú", "U")
						            .replace("'", "''");
						where += " ("
								+ " REPLACE (REPLACE (REPLACE (REPLACE (REPLACE ( UPPER (t0." + filterProperty + ")"
								+ ", 'Ú', 'U'), 'Ó', 'O'), 'Í', 'I'), 'É', 'E'), 'Á', 'A') LIKE '%" + filValString + "%' OR "
								+ " REPLACE (REPLACE (REPLACE (REPLACE (REPLACE ( UPPER (t0." + filterProperty + ")"
								+ ", 'Ú', 'U'), 'Ó', 'O'), 'Í', 'I'), 'É', 'E'), 'Á', 'A') LIKE '" + filValString + "%' ) "+(usarAND ? "AND" : "OR ");
					}
				} catch (Exception e) {
					continue;
				}
			}
			// If every entry was skipped, no WHERE clause is produced at all.
			if (where.equals("WHERE ("))
				return ("");
			return (where.substring(0, where.length() - 3) + ") ");
		} else
			return ("");
	}
}
