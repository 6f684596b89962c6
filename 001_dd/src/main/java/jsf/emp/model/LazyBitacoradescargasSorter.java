/*
 * Sorts DescargasGrid rows by the field named at construction. Each comparison reads that field by
 * reflection and compares the values as Comparable. Any exception is printed to standard error and
 * counted as equal.
 */
package jsf.emp.model;

import velmeVan.pojos.DescargasGrid;

import java.lang.reflect.Field;
import java.util.Comparator;

import org.primefaces.model.SortOrder;

public class LazyBitacoradescargasSorter implements Comparator<DescargasGrid> {

		private String sortField;

		private SortOrder sortOrder;

		public LazyBitacoradescargasSorter(String sortField, SortOrder sortOrder) {
			this.sortField = sortField;
			this.sortOrder = sortOrder;
		}  

		public int compare(DescargasGrid o1, DescargasGrid o2) {
			try {
				Field field = DescargasGrid.class.getDeclaredField(this.sortField);
				field.setAccessible(true);
				Object value1 = field.get(o1);
				Object value2 = field.get(o2);
				int value = ((Comparable)value1).compareTo(value2);
				// Unlike the bank sorter, only ASCENDING keeps the natural order, so a null or
				// UNSORTED order sorts descending.
				return SortOrder.ASCENDING.equals(sortOrder) ? value : -1 * value;
			}
			catch(Exception e) {
				System.err.println("OCURRIO UN ERROR AL EJECUTAR EL ORDENADOR DE SOLICITUDES DE DESCARGAS:");
				System.err.println(e.toString());
				return 0;
			}
		}

}
