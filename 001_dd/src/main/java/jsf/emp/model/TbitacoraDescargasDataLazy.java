/*
 * Lazy PrimeFaces model that filters, sorts and pages an in-memory list of DescargasGrid download
 * requests. The status, type and date selections held in the fields are packed into one extra
 * "personalizado" entry of the filter map. Each row must then pass that entry and every column
 * filter before it is kept. Matching rows are sorted with LazyBitacoradescargasSorter, counted
 * into the row count, and cut to the requested page. Rows are identified by their solicitud's
 * idbitacoradescarga.
 */
package jsf.emp.model;

import velmeVan.pojos.DescargasGrid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

public class TbitacoraDescargasDataLazy extends LazyDataModel<DescargasGrid> {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The full list received at construction. Every load works from it and never changes it.
	 */
	private List<DescargasGrid> datasource;
	/**
	 * Status group code, one of "P", "D" or "C". "all" or an empty value leaves status unfiltered.
	 */
	private String estadosol;
	private Date fechasol;
	/**
	 * Request type whose first character is compared with emitidorecibido. "all" disables the
	 * filter.
	 */
	private String tiposol;
	private MetodosGenerales gen;
	
    public TbitacoraDescargasDataLazy(List<DescargasGrid> datasource) {
        this.datasource = datasource;
        gen = new MetodosGenerales();
        estadosol = "all";
        tiposol="all";
    }

    @Override
    public DescargasGrid getRowData(String rowKey) {
        // Linear scan. It returns the first row whose id, as a string, equals the key, and null
        // when none matches.
        for(DescargasGrid tbitacoraDescargaJoin : datasource) {
            if(String.valueOf(tbitacoraDescargaJoin.getSolicitud().getIdbitacoradescarga()).equals(rowKey))
                return tbitacoraDescargaJoin;
        }

        return null;
    }

    @Override
    public Object getRowKey(DescargasGrid tbitacoraDescargaJoin) {
        return tbitacoraDescargaJoin.getSolicitud().getIdbitacoradescarga();
    }

    /**
     * Builds the custom filters first, then tests each row against every entry of filters. A row
     * is kept only if no filter sets the match flag to false, which stops that row's checks
     * through the breaks. Without any filters, every row is kept.
     */
    public List<DescargasGrid> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
        List<DescargasGrid> data = new ArrayList<DescargasGrid>();
        List<String> coincidencias = new ArrayList<>(); 
        Map<String,Object> filtros_personalizados = new HashMap<>();
        boolean coincide = false;
        
        if(estadosol != null && !estadosol.isEmpty()) {
        	
        	// Maps a status code to the status texts it covers. For example, "C" accepts error,
        	// rejected and expired requests. An unrecognised code leaves the list empty.
        	switch(estadosol)
        	{
        	case "P":
        		coincidencias.add("Solicitud aceptada");
        		coincidencias.add("Solicitud en proceso");
        		coincidencias.add("Solicitud validada");
        		coincidencias.add("Solicitud terminada");
        		break;
        	case "D":
        		coincidencias.add("Solicitud descargada");
        		break;
        	case "C":
        		coincidencias.add("Solicitud con error");
        		coincidencias.add("Solicitud rechazada");
        		coincidencias.add("Solicitud vencida");
        		break;
        		
        	}
        	
        	// With any value other than "all", the list is added even when it is empty, and then
        	// no row can match the status filter.
        	if(estadosol != null && !estadosol.equals("all"))
        		filtros_personalizados.put("estado",coincidencias);
        }
        
        if(tiposol != null && !tiposol.equals("all"))
        	filtros_personalizados.put("tipo",tiposol);
        
        if(fechasol != null) {
        	// The date is turned into text and later matched as a substring of each row's
        	// fechasolicitud.
        	String fecha = MetodosGenerales.displayFecha(fechasol);
        	filtros_personalizados.put("fecha", fecha);
        }
        
        
        if(!filtros_personalizados.isEmpty())
        	filters.put("personalizado", filtros_personalizados);
        
    	        
        for(DescargasGrid btd : datasource) {
        	//filtro
            if(filters != null && !filters.isEmpty()) {
                for(Iterator<String> it = filters.keySet().iterator(); it.hasNext();) {
                    try {
                        String filterProperty = it.next();
                        Object filterValue = null;
                        Field field = null;
                        String fieldValue="";
                        if(filterProperty.equals("personalizado")) {
                        	// Sub-filters are ANDed. For example, with estado P and tipo set, a
                        	// row needs both a status from the P list and the same type character.
                        	Map<String,Object> mapa_valores = (Map<String,Object>) filters.get(filterProperty);
                        	boolean coincide_filtro = true;
                        	for(Map.Entry<String,Object> entry : mapa_valores.entrySet()) {
                        		String filtro = entry.getKey();
                        		if(filtro.equals("estado")) {
                        			List<String> lista_coincidencias = (List<String>) entry.getValue();
                        			coincide_filtro = coincide_filtro && lista_coincidencias.contains(btd.getEstatus());
                        		}
                        		if(filtro.equals("fecha")) {
                        			coincide_filtro = coincide_filtro && btd.getFechasolicitud().contains(entry.getValue().toString());
                        		}
                        		if(filtro.equals("tipo")) {                        			
                        			coincide_filtro = coincide_filtro && btd.getSolicitud().getEmitidorecibido() == entry.getValue().toString().charAt(0);
                        		}
                        	}
                        	
                        	if(coincide_filtro) {
                        		
                        		coincide = true;
                        	}
                        	else {
                        		
                        		coincide = false;
                        		break;
                        	}
                        		
                        }
                        else {
                        	filterValue = filters.get(filterProperty);

                            // Ordinary column filters look up a field of the same name on the row.
                            // The check is a case-insensitive substring match against its
                            // String.valueOf text, and a null filter value always matches.
                            field = btd.getClass().getDeclaredField(filterProperty);
                            field.setAccessible(true);
                            fieldValue = String.valueOf(field.get(btd)).toLowerCase();
                            
                            if(filterValue == null || fieldValue.contains(filterValue.toString().toLowerCase())) {
                                coincide = true;
                            } else {
                                coincide = false;
                                break;
                            }
                        }
                        
                        
                        
                    } catch(Exception e) {
                    	// A failing filter is logged and counts as a mismatch at that point, but
                    	// the loop goes on to the remaining filters.
                    	Bitacora.getUnicaInstancia().escribeError(e.toString());
                       coincide = false;
                    }
                }
                if(coincide) {
                    data.add(btd);
                }
            } else {
                data.add(btd);
            }
        }
    	
		if(sortField != null) {
			Collections.sort(data, new LazyBitacoradescargasSorter(sortField, sortOrder));
		}
        
        int datasize = data.size(); 
        // The row count is set from the filtered total before paging, so the paginator sees all
        // matches and not just this page.
        this.setRowCount(datasize);

                 
        //paginar
        if(datasize > pageSize) {
            try {
                return data.subList(first, first+pageSize);
            }catch(IndexOutOfBoundsException e) {
                // Used when the page runs past the end. For 25 rows and page size 10, first 20
                // gives rows 20 to 24. A first of 30 falls back to the last page start, (24/10)*10
                // = 20.
                int inicio = first < datasize ? first : ((datasize - 1) / pageSize) * pageSize;
                return data.subList(inicio, datasize);
            }
        }
        else {
        	
            // When everything fits in one page, the whole list is returned whatever first is.
            return data;
        }
        
        
    }

	public String getEstadosol() {
		return estadosol;
	}

	public void setEstadosol(String estadosol) {
		this.estadosol = estadosol;
	}

	public Date getFechasol() {
		return fechasol;
	}

	public void setFechasol(Date fechasol) {
		this.fechasol = fechasol;
	}

	public String getTiposol() {
		return tiposol;
	}

	public void setTiposol(String tiposol) {
		this.tiposol = tiposol;
	}
	
	
	
	
	
}
