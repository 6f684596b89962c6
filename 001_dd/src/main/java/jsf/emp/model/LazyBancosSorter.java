/*
 * Sorts TbancosGrid rows by the field named at construction. Each comparison reads that field by
 * reflection and compares the two values as Comparable. DESCENDING negates the result. Any
 * failure, such as an unknown field name, is printed to standard error and treated as equal.
 */
package jsf.emp.model;

import java.lang.reflect.Field;
import java.util.Comparator;

import jsf.util.TbancosGrid;

import org.primefaces.model.SortOrder;

public class LazyBancosSorter implements Comparator<TbancosGrid> {

		private String sortField;

		private SortOrder sortOrder;

		public LazyBancosSorter(String sortField, SortOrder sortOrder) {
			this.sortField = sortField;
			this.sortOrder = sortOrder;
		}  

		public int compare(TbancosGrid o1, TbancosGrid o2) {
			try {
				Field field = TbancosGrid.class.getDeclaredField(this.sortField);
				field.setAccessible(true);
				Object value1 = field.get(o1);
				Object value2 = field.get(o2);
				int value = ((Comparable)value1).compareTo(value2);
				// Only DESCENDING flips the result, so a null or UNSORTED order sorts ascending.
				return SortOrder.DESCENDING.equals(sortOrder) ? -1 * value : value;
			}
			catch(Exception e) {
				System.err.println("OCURRIO UN ERROR AL EJECUTAR EL ORDENADOR DEL GRID DE APLICACIONES:");
				System.err.println(e.toString());
				return 0;
			}
		}

}
