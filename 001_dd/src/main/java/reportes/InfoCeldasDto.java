/*
 * Collects spreadsheet cell descriptions and a count of rows used, which starts at one. UnirInfo
 * merges another instance by appending its cells and keeping the larger row count. AgregarCeldas
 * only appends cells.
 */
package reportes;

import java.util.ArrayList;
import java.util.List;

import utilidades.excel.CellInfo;

public class InfoCeldasDto {
	private List<CellInfo> listaCeldas;
	private int filasUtilizadas;
	
	public InfoCeldasDto() {
		listaCeldas = new ArrayList<CellInfo>();
		filasUtilizadas = 1;
	}
	
	public void UnirInfo(InfoCeldasDto infoCeldasDto) {
		// A null or empty list from the other instance is skipped, but its row count is still
		// compared.
		if(infoCeldasDto.getListaCeldas() != null && !infoCeldasDto.getListaCeldas().isEmpty()) {
			this.listaCeldas.addAll(infoCeldasDto.getListaCeldas());
		}
		if(infoCeldasDto.getFilasUtilizadas()> this.filasUtilizadas) {
			this.filasUtilizadas = infoCeldasDto.getFilasUtilizadas();
		}
	}
	
	public void AgregarCeldas(List<CellInfo> celdas) {
		if(celdas != null && !celdas.isEmpty()) {
			this.listaCeldas.addAll(celdas);
		}
	}

	public List<CellInfo> getListaCeldas() {
		return listaCeldas;
	}

	public void setListaCeldas(List<CellInfo> listaCeldas) {
		this.listaCeldas = listaCeldas;
	}

	public int getFilasUtilizadas() {
		return filasUtilizadas;
	}

	public void setFilasUtilizadas(int filasUtilizadas) {
		this.filasUtilizadas = filasUtilizadas;
	}
}
