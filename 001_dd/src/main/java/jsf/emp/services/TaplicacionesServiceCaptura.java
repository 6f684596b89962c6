/*
 * Creates manually captured applications. It adds the new amount to the income comprobante's total
 * applied, then saves the application and comprobante, and returns null instead of a list.
 */
package jsf.emp.services;

import dd.local.jpa.emp.Taplicaciones;

import java.util.List;

public class TaplicacionesServiceCaptura extends TaplicacionesService2 {

	public TaplicacionesServiceCaptura(TcomprobanteService service) {
		super(service);
	}

	@Override
	public List<Taplicaciones> crearAplicacion(Taplicaciones apl){
		
		calcularTotalAplicado(apl, true);
		guardarAplicacion(apl);
		
		return null;
	}
}
