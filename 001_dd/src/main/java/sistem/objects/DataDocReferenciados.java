package sistem.objects;

import dd.local.jpa.emp.Tcomprobante;

import java.util.LinkedList;
import java.util.List;

/**
 * Clase que uso para construir la relacion de comprobantes 
 * relacionados
 *
 */
public class DataDocReferenciados {
	/* Almaceno en una 2da lista, los diferentes caminos
	 *  (la 1 es aquella donde esta contenida lo relacionados de una factura en especifico) 
	 */
	private List<List<Tcomprobante>> listalinked = new LinkedList<List<Tcomprobante>>();
	public DataDocReferenciados(){}
	
	/**
	 * Agrego una nueva lista a la lista de listas.
	 * @param obj Lista con grupo de documentos relcaioandos por un mismo documento identificador
	 * @param ischeckbloque Si es verdadero se agrega a las listas existentes, de lo contrario
	 * se eliminan las anteriores antes de agregarla
	 */
	public void agregarLista(List<Tcomprobante> obj, boolean ischeckbloque) {
		// With false, every earlier list is discarded, so afterwards the structure holds exactly
		// this one list.
		if(ischeckbloque) {
			listalinked.add(obj);
		}else {
			listalinked.clear();
			listalinked.add(obj);
		}
	}
	/**
	 * Elimina y devuelve la ultima lista de comprobantes, o devuelve la primera sin eliminarla.
	 * Aqui almaceno los valores q seran utilizados para generar el documento relacion
	 * @param remove si es verdadero elimina y devuelve la ultima lista, si no devuelve la primera
	 * @return la lista obtenida o null si no hay listas
	 */
	public List<Tcomprobante> obtenerUltimo(boolean remove){
		// Returns null when empty. With remove set it pops the last list; otherwise it returns the
		// first without removing it.
		List<Tcomprobante> tc = null;
		if(listalinked.isEmpty())return tc;
		if(remove) {
			tc = listalinked.remove(listalinked.size()-1);
		}else {
			tc = listalinked.get(0);
		}
		return tc;
	}
	/**
	 * Returns the internal list itself, so callers' changes alter this object.
	 */
	public List<List<Tcomprobante>> getListalinked() {
		return listalinked;
	}
	
}
