/*
 * Describes one spreadsheet cell before it is written: its value, zero-based column, cell format,
 * optional cell style, merge spans and a fit flag. The constructors are overloads that set
 * different subsets of these values, and the rest default to no merge, fit enabled and no style.
 * The spreadsheet writer reads the format to decide which Java type the value must have and
 * applies a merged region when either span is greater than 1.
 */
package utilidades.excel;

import com.c2k.utils.util.C2KUtilConstantes;

import org.apache.poi.ss.usermodel.CellStyle;

/**
 * Representa una celda de la Excel
 */
public class CellInfo {

	/**
	 * Its required type depends on the format: String or XSSFRichTextString for TEXTO, String or
	 * Date for FECHA, Float for NUMERO and Double for MONEDA; only a String can yield true for
	 * BOOLEANO.
	 */
	private Object valor;
	private int colindex; // columna en la que será colocado
	/**
	 * A value of 0 or 1 leaves the cell unmerged; a value of n > 1 merges n columns starting at
	 * colindex.
	 */
	private int combinedcols;
	private C2KUtilConstantes.XLS_CELL_FORMAT formato;
	private CellStyle estilo;
	/**
	 * No constructor sets this field, and the writer takes the row number from the enclosing
	 * RowInfo, not from here.
	 */
	private int rowindex;
	/**
	 * Works like combinedcols but downward from the row: 0 or 1 means no merge.
	 */
	private int combinedrows;
	private boolean ajustarcelda;

	/**
	 * Defaults to the TEXTO format with no style, so the value must be text when the sheet is
	 * written.
	 */
	public CellInfo(Object valor, int colindex) {
		this.valor = valor;
		this.formato = C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO;
		this.colindex = colindex;
		combinedrows = 0;
		combinedcols = 0;
		ajustarcelda = true;
	}

	public CellInfo(Object valor, int colindex, C2KUtilConstantes.XLS_CELL_FORMAT formato) {
		this.valor = valor;
		this.formato = formato;
		this.colindex = colindex;
		combinedrows = 0;
		combinedcols = 0;
		ajustarcelda = true;
	}

	public CellInfo(Object valor, int colindex, C2KUtilConstantes.XLS_CELL_FORMAT formato, CellStyle estilo) {
		this.valor = valor;
		this.formato = formato;
		this.colindex = colindex;
		combinedrows = 0;
		combinedcols = 0;
		ajustarcelda = true;
		this.estilo = estilo;
	}
	
	/**
	 * Ints are positional: here the fifth argument is combinedrows.
	 */
	public CellInfo(Object valor, int colindex, C2KUtilConstantes.XLS_CELL_FORMAT formato, CellStyle estilo, int combinedrows) {
		this.valor = valor;
		this.formato = formato;
		this.colindex = colindex;
		this.combinedrows = combinedrows;
		combinedcols = 0;
		ajustarcelda = true;
		this.estilo = estilo;
	}
	
	/**
	 * Here combinedcols comes before the format, which differs from the later overloads, so
	 * arguments are easy to swap by mistake.
	 */
	public CellInfo(Object valor, int colindex, int combinedcols, C2KUtilConstantes.XLS_CELL_FORMAT formato, CellStyle estilo) {
		this.valor = valor;
		this.formato = formato;
		this.colindex = colindex;
		combinedrows = 0;
		this.combinedcols = combinedcols;
		ajustarcelda = true;
		this.estilo = estilo;
	}

	public CellInfo(Object valor, int colindex, int combinedcols, C2KUtilConstantes.XLS_CELL_FORMAT formato, CellStyle estilo, int combinedrows) {
		this.valor = valor;
		this.formato = formato;
		this.colindex = colindex;
		this.combinedrows = combinedrows;
		this.combinedcols = combinedcols;
		ajustarcelda = true;
		this.estilo = estilo;
	}
	
	/**
	 * Only this overload lets ajustarcelda start as false; every other constructor sets it to
	 * true.
	 */
	public CellInfo(Object valor, int colindex, C2KUtilConstantes.XLS_CELL_FORMAT formato, CellStyle estilo, int combinedrows, int combinedcols, boolean ajustarcelda) {
		this.valor = valor;
		this.formato = formato;
		this.estilo = estilo;
		this.colindex = colindex;
		this.combinedrows = combinedrows;
		this.combinedcols = combinedcols;
		this.ajustarcelda = ajustarcelda;
	}

	public Object getValor() {
		return valor;
	}

	public void setValor(Object valor) {
		this.valor = valor;
	}

	public C2KUtilConstantes.XLS_CELL_FORMAT getFormato() {
		return formato;
	}

	public void setFormato(C2KUtilConstantes.XLS_CELL_FORMAT formato) {
		this.formato = formato;
	}

	public CellStyle getEstilo() {
		return estilo;
	}

	public void setEstilo(CellStyle estilo) {
		this.estilo = estilo;
	}

	public int getColindex() {
		return colindex;
	}

	public void setColindex(int colindex) {
		this.colindex = colindex;
	}

	public int getCombinedcols() {
		return combinedcols;
	}

	public void setCombinedcols(int combinedcols) {
		this.combinedcols = combinedcols;
	}

	public boolean isAjustarcelda() {
		return ajustarcelda;
	}

	public void setAjustarcelda(boolean ajustarcelda) {
		this.ajustarcelda = ajustarcelda;
	}

	public int getCombinedrows() {
		return combinedrows;
	}

	public void setCombinedrows(int combinedrows) {
		this.combinedrows = combinedrows;
	}

	public int getRowindex() {
		return rowindex;
	}

	public void setRowindex(int rowindex) {
		this.rowindex = rowindex;
	}

	
	
}
