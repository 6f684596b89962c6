/*
 * Serves the bank catalog grid one page at a time from a list held in memory, with each bank keyed
 * by its clave. load filters by the TbancosGrid fields named by the filter keys, sorts with
 * LazyBancosSorter when a sort field is given, sets the row count to the filtered size and cuts
 * out the requested page.
 */
package jsf.emp.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jsf.util.TbancosGrid;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;

/**
 * Modelo lazy del grid del catálogo de bancos: filtra, ordena y pagina la lista en memoria.
 */
public class TbancosDataLazy extends LazyDataModel<TbancosGrid> {

    private static final long serialVersionUID = 1L;

    private List<TbancosGrid> datasource;

    public TbancosDataLazy(List<TbancosGrid> datasource) {
        this.datasource = datasource;
    }

    @Override
    public TbancosGrid getRowData(String rowKey) {
        for (TbancosGrid banco : datasource) {
            // Matches the key with equals on clave, the same value getRowKey hands out. Returns
            // null when no bank has it.
            if (banco.getClave().equals(rowKey)) {
                return banco;
            }
        }
        return null;
    }

    @Override
    public Object getRowKey(TbancosGrid banco) {
        return banco.getClave();
    }

    @Override
    public List<TbancosGrid> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
        List<TbancosGrid> data = new ArrayList<>();

        // filtros: el nombre de la columna es el nombre del campo
        for (TbancosGrid banco : datasource) {
            boolean coincide = true;
            if (filters != null) {
                for (Map.Entry<String, Object> filtro : filters.entrySet()) {
                    try {
                        // Case-insensitive substring test on the field named by the filter key. A
                        // null filter value passes, and a missing or unreadable field drops the
                        // bank.
                        Field field = TbancosGrid.class.getDeclaredField(filtro.getKey());
                        field.setAccessible(true);
                        String fieldValue = String.valueOf(field.get(banco)).toLowerCase();
                        coincide = filtro.getValue() == null || fieldValue.contains(filtro.getValue().toString().toLowerCase());
                    } catch (Exception e) {
                        System.err.println("OCURRIO UN ERROR AL APLICAR EL FILTRO DEL CATALOGO DE BANCOS:");
                        System.err.println(e.toString());
                        coincide = false;
                    }
                    if (!coincide) {
                        break;
                    }
                }
            }
            if (coincide) {
                data.add(banco);
            }
        }

        // ordenamiento
        if (sortField != null) {
            Collections.sort(data, new LazyBancosSorter(sortField, sortOrder));
        }

        // paginacion
        int datasize = data.size();
        // The row count is the filtered size, so the paginator shows pages of the matching banks
        // only.
        this.setRowCount(datasize);

        if (datasize > pageSize) {
            try {
                return data.subList(first, first + pageSize);
            } catch (IndexOutOfBoundsException e) {
                // Reached when the page runs past the end. With 15 banks, pageSize 10 and first
                // 10, rows 10 to 14 are returned. If first lies beyond the list, the last page
                // start (14 / 10) * 10 = 10 is used.
                int inicio = first < datasize ? first : ((datasize - 1) / pageSize) * pageSize;
                return data.subList(inicio, datasize);
            }
        } else {
            return data;
        }
    }
}
