/*
 * Serves the aplicaciones grid one page at a time from a list held in memory. Each load filters
 * the rows by reading the AplicacionesGrid fields named by the filter keys, sorts them through
 * comparar when a sort field is given, records the filtered count as the row count and returns the
 * requested page. Rows are identified by the id of the application they wrap.
 */
package jsf.emp.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jsf.util.AplicacionesGrid;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;

/**
 * Modelo lazy del grid de aplicaciones de un comprobante de ingreso: filtra, ordena y pagina la
 * lista en memoria.
 */
public class TaplicacionesDataLazy extends LazyDataModel<AplicacionesGrid> {

    private static final long serialVersionUID = 1L;

    private List<AplicacionesGrid> datasource;

    public TaplicacionesDataLazy(List<AplicacionesGrid> datasource) {
        this.datasource = datasource;
    }

    @Override
    public AplicacionesGrid getRowData(String rowKey) {
        // Linear scan that compares the id as text with the key, which is the same value getRowKey
        // hands out. Returns null when no row matches.
        for (AplicacionesGrid apl : datasource) {
            if (String.valueOf(apl.getApp().getIdtaplicaciones()).equals(rowKey)) {
                return apl;
            }
        }
        return null;
    }

    @Override
    public Object getRowKey(AplicacionesGrid apl) {
        return apl.getApp().getIdtaplicaciones();
    }

    @Override
    public List<AplicacionesGrid> load(int first, int pageSize, String sortField, SortOrder sortOrder, Map<String, Object> filters) {
        List<AplicacionesGrid> data = new ArrayList<>();

        // filtros: el nombre de la columna es el nombre del campo
        for (AplicacionesGrid apl : datasource) {
            boolean coincide = true;
            if (filters != null) {
                for (Map.Entry<String, Object> filtro : filters.entrySet()) {
                    try {
                        // The filter key must name a declared field. The field value, turned to
                        // text and lowercased, must contain the filter text, so "abc" matches
                        // "xABCy". A null filter value lets the row pass, and a missing field
                        // drops it.
                        Field field = AplicacionesGrid.class.getDeclaredField(filtro.getKey());
                        field.setAccessible(true);
                        String fieldValue = String.valueOf(field.get(apl)).toLowerCase();
                        coincide = filtro.getValue() == null || fieldValue.contains(filtro.getValue().toString().toLowerCase());
                    } catch (Exception e) {
                        System.err.println("OCURRIO UN ERROR AL APLICAR EL FILTRO DEL GRID DE APLICACIONES:");
                        System.err.println(e.toString());
                        coincide = false;
                    }
                    if (!coincide) {
                        break;
                    }
                }
            }
            if (coincide) {
                data.add(apl);
            }
        }

        // ordenamiento por el campo de la columna
        if (sortField != null) {
            Collections.sort(data, (o1, o2) -> comparar(o1, o2, sortField, sortOrder));
        }

        // paginacion
        int datasize = data.size();
        this.setRowCount(datasize);

        // With 23 rows, pageSize 10 and first 20, subList(20, 30) throws and the catch returns
        // rows 20 to 22. If filtering left fewer rows than first, say first 30, the start becomes
        // (22 / 10) * 10 = 20, which is the last page.
        if (datasize > pageSize) {
            try {
                return data.subList(first, first + pageSize);
            } catch (IndexOutOfBoundsException e) {
                int inicio = first < datasize ? first : ((datasize - 1) / pageSize) * pageSize;
                return data.subList(inicio, datasize);
            }
        } else {
            // When all rows fit in one page, the whole filtered list is returned whatever first
            // is.
            return data;
        }
    }

    /**
     * Compares the named field by its natural order, and any order other than ASCENDING reverses
     * the result. A null value or a missing field ends in the catch and gives 0, so such pairs
     * count as equal.
     */
    private static int comparar(AplicacionesGrid o1, AplicacionesGrid o2, String sortField, SortOrder sortOrder) {
        try {
            Field field = AplicacionesGrid.class.getDeclaredField(sortField);
            field.setAccessible(true);
            int value = ((Comparable) field.get(o1)).compareTo(field.get(o2));
            return SortOrder.ASCENDING.equals(sortOrder) ? value : -1 * value;
        } catch (Exception e) {
            System.err.println("OCURRIO UN ERROR AL EJECUTAR EL ORDENADOR DEL GRID DE APLICACIONES:");
            System.err.println(e.toString());
            return 0;
        }
    }
}
