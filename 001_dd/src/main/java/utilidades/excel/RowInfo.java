/*
 * Groups the cells of one spreadsheet row with its zero-based index and an optional row-merge
 * count. setInfo stores a copy of the given cells and, when a merge count is set, pushes that
 * count into every cell.
 */
package utilidades.excel;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa una fila de la Excel
 */
public class RowInfo {

	private int rowindex;
	private int combinedrows;
	private List<CellInfo> info;
	
	public RowInfo() {
		setInfo(new ArrayList<CellInfo>());
	}
	
	public RowInfo(int rowindex) {
		this.rowindex = rowindex;
		setInfo(new ArrayList<CellInfo>());
	}
	
	/**
	 * Fila que combina sus celdas en varias filas; se aplica a las celdas que se asignen con setInfo
	 */
	public RowInfo(int rowindex, int combinedrows) {
		this.rowindex = rowindex;
		this.combinedrows = combinedrows;
		setInfo(new ArrayList<CellInfo>());
	}
	
	/**
	 * Stores the given list itself without copying it and does not apply any merge count.
	 */
	public RowInfo(int rowindex, List<CellInfo> info) {
		this.rowindex = rowindex;
		this.info = info;
	}
	
	/**
	 * Overwrites combinedrows on each cell object now in the list. With rowindex 5 and rows 2,
	 * every cell then merges rows 5 to 6.
	 */
	public void combinarFilas(int rows) {
		combinedrows = rows;
		for (CellInfo c : info) {
			c.setCombinedrows(rows);
		}
	}

	public int getRowindex() {
		return rowindex;
	}

	public void setRowindex(int rowindex) {
		this.rowindex = rowindex;
	}

	public List<CellInfo> getInfo() {
		return info;
	}

	public void setInfo(List<? extends CellInfo> info) {
		// A copy is stored, so later changes to the caller's list are not seen here, although the
		// cell objects are shared.
		this.info = new ArrayList<CellInfo>(info);
		if (combinedrows > 0) {
			combinarFilas(combinedrows);
		}
	}

	public int getCombinedrows() {
		return combinedrows;
	}

	/**
	 * Updates only this field; the cells keep their old value until setInfo or combinarFilas is
	 * called again.
	 */
	public void setCombinedrows(int combinedrows) {
		this.combinedrows = combinedrows;
	}

}
