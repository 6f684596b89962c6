/*
 * Sorts the people grid: compare finds the field named sortField on CatPersonasGrid by reflection
 * on each call, compares both values as Comparable and negates the result unless sortOrder is
 * ASCENDING.
 */
package jsf.emp.model;

import java.lang.reflect.Field;
import java.util.Comparator;

import jsf.util.CatPersonasGrid;

import org.primefaces.model.SortOrder;

/**
 * Ordena el grid del catálogo de personas por el campo de la columna elegida.
 */
public class LazyCatPersonasSorter implements Comparator<CatPersonasGrid> {

    private String sortField;

    private SortOrder sortOrder;

    public LazyCatPersonasSorter(String sortField, SortOrder sortOrder) {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    public int compare(CatPersonasGrid o1, CatPersonasGrid o2) {
        try {
            Field field = CatPersonasGrid.class.getDeclaredField(this.sortField);
            field.setAccessible(true);
            Object value1 = field.get(o1);
            Object value2 = field.get(o2);
            int value = ((Comparable) value1).compareTo(value2);
            // Any other order, UNSORTED included, flips the sign: a raw result of 1 returns -1.
            return SortOrder.ASCENDING.equals(sortOrder) ? value : -1 * value;
        } catch (Exception e) {
            // An unknown field, a null first value or a value that is not Comparable all land
            // here, so that pair sorts as equal.
            System.err.println("OCURRIO UN ERROR AL EJECUTAR EL ORDENADOR DEL GRID DE PERSONAS:");
            System.err.println(e.toString());
            return 0;
        }
    }

}
