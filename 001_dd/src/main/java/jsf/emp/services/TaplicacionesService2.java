/*
 * Saves and calculates payment applications (Taplicaciones) against an income voucher, and gets
 * its database connection and voucher lookups from a TcomprobanteService. guardarAplicacion opens
 * its own Hibernate session and transaction on each call. It inserts a new application, or first
 * merges an edited one onto its stored row through verificarInstancia, then updates the linked
 * income and credit-note vouchers. The calculation helpers change the passed entities in memory
 * (totals, amounts, status) and persist nothing until guardarAplicacion runs. crearAplicacion,
 * eliminarAplicacion and actualizarAplicacion throw here and need a subclass override.
 */
package jsf.emp.services;

import com.itextpdf.tool.xml.exceptions.NotImplementedException;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

public abstract class TaplicacionesService2 {

	/**
	 * Supplies the company connection and voucher queries; it can be replaced after construction
	 * through setTcservice.
	 */
	protected TcomprobanteService tcservice;
	
	public TaplicacionesService2(TcomprobanteService service) {
		tcservice = service;
		
	}
	
	/**
	 * Codes stored in an application's estatus; calcularMontosEgreso sets 7 when both balances are
	 * equal and not positive, and 5 when neither balance allows an amount.
	 */
	public interface ESTATUS_APL
	{
		final int REGISTRO_NUEVO = 1;
		final int REGISTRO_NUEVO_PAGO = 2;
		final int REGISTRO_NUEVO_EGRESO = 3;
		final int APLICACION_YA_EXISTENTE = 4;
		final int SIN_SALDO_SUFICIENTE = 5;
		final int DOCUMENTO_REFERENCIADO_A_APL_CAPTURADA = 6;
		final int NO_GENERA_APLICACION = 7; //Cuando el monto aplicado es 0 (cero)
	}
	
	public void guardarAplicacion(Taplicaciones apl)
	{
		Session ses = null;
		
		try{
			HibernateSF conexionempresa = tcservice.getConexionempresa();
			// With no connection or no income voucher the method returns silently, saves nothing
			// and raises no error.
			if(conexionempresa != null && apl.getIdcfdiingreso() != null)
			{
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				// A null id means a new row, so save assigns the id; otherwise the detached object
				// is first copied onto the loaded row and that instance is updated.
				if(apl.getIdtaplicaciones() == null)
					ses.save(apl);
				else
				{
					apl = verificarInstancia(apl);
					ses.update(apl);
				}
				
				// The income voucher is updated in the same transaction, so in-memory changes such
				// as the totalAplicado set by calcularTotalAplicado commit together with the
				// application.
				ses.update(apl.getIdcfdiingreso());
				
				if(apl.getIdcfdiegreso() != null)
					ses.update(apl.getIdcfdiegreso());
	
				ses.getTransaction().commit();
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(ses != null)
				ses.getTransaction().rollback();
			throw new IllegalStateException("No fue posible guardar la aplicación: " + e.getMessage(), e);
		}finally{
			if(ses!=null)
				ses.close();
		}
	}
	
	/**
	 * Loads the stored row with the same id in a short separate session, copies every editable
	 * field from apl onto it and returns the loaded instance; with no connection, no id, no stored
	 * row or a load error it returns the original apl unchanged.
	 */
	private Taplicaciones verificarInstancia(Taplicaciones apl) {
		Session ses = null;
		Taplicaciones aplres = apl;
		
		try{
			HibernateSF conexionempresa = tcservice.getConexionempresa();
			if(conexionempresa != null)
			{
				if(apl != null && apl.getIdtaplicaciones() != null)
				{
					ses = conexionempresa.getSessionFactory().openSession();
					ses.beginTransaction();
					Taplicaciones aplfind = (Taplicaciones) ses.get(Taplicaciones.class, apl.getIdtaplicaciones());
					ses.getTransaction().commit();
					if(aplfind != null)
					{
						aplfind.setAplicacionmultiple(apl.getAplicacionmultiple());
						aplfind.setCuentabenef(apl.getCuentabenef());
						aplfind.setCuentaordenante(apl.getCuentaordenante());
						aplfind.setDirectoodocumento(apl.getDirectoodocumento());
						aplfind.setEstatus(apl.getEstatus());
						aplfind.setFechaaplicacion(apl.getFechaaplicacion());
						aplfind.setFechapago(apl.getFechapago());
						aplfind.setFechapagoaux(apl.getFechapagoaux());
						aplfind.setFormapagop(apl.getFormapagop());
						aplfind.setIdcfdiegreso(apl.getIdcfdiegreso());
						aplfind.setIdcfdiingreso(apl.getIdcfdiingreso());
						aplfind.setIdcfdipago(apl.getIdcfdipago());
						aplfind.setImpsaldoant(apl.getImpsaldoant());
						aplfind.setImpsaldoinsoluto(apl.getImpsaldoinsoluto());
						aplfind.setMetodopago(apl.getMetodopago());
						aplfind.setMoneda(apl.getMoneda());
						aplfind.setMonto(apl.getMonto());
						aplfind.setNombancben(apl.getNombancben());
						aplfind.setNombancoordext(apl.getNombancoordext());
						aplfind.setNumcheque(apl.getNumcheque());
						aplfind.setRfcemisorctaben(apl.getRfcemisorctaben());
						aplfind.setRfcemisorctaord(apl.getRfcemisorctaord());
						aplfind.setTipotransaccion(apl.getTipotransaccion());
						aplfind.setUuiddocumento(apl.getUuiddocumento());  
						
						aplres = aplfind;
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(ses != null)
				ses.getTransaction().rollback();
		}finally{
			if(ses!=null)
				ses.close();
		}
		
		return aplres;
	}
	
	public List<Taplicaciones> listarAplPorCfdi(Tcomprobante compr)
	{
		return tcservice.buscarAplicacionesbyIngreso(compr);
	}
	
	/**
	 * Counts every returned application regardless of estatus and adds one; for example three
	 * recorded applications give 4, and a null or empty list gives 1.
	 */
	public int obtenerNumParcialidad(Tcomprobante comp)
	{
		List<Taplicaciones> listaApl = tcservice.buscarAplicacionesbyIngreso(comp);
		if(listaApl != null && !listaApl.isEmpty())
		{
			return listaApl.size()+1;
		}
		else
		{
			return 1;
		}
	}
	
	public List<Taplicaciones> crearAplicacion(Taplicaciones apl){
		throw new NotImplementedException("Método no implementado en la clase abstracta");
	}
	
	public void eliminarAplicacion(Taplicaciones apl) {
		throw new NotImplementedException("Método no implementado en la clase abstracta");
	}
	
	public void actualizarAplicacion() {
		throw new NotImplementedException("Método no implementado en la clase abstracta");
	};
	
	/**
	 * Sums the monto of every application whose estatus is not 0, grouped by whether it links a
	 * credit note, a payment voucher or neither, and stores the sum as the income voucher's
	 * totalAplicado. nuevo adds apl's own monto for one not yet in the stored list; stored 100 and
	 * 50 plus a new 30 gives 180.
	 */
	public Taplicaciones calcularTotalAplicado(Taplicaciones apl, boolean nuevo)
	{
		List<Taplicaciones> listaApl = listarAplPorCfdi(apl.getIdcfdiingreso());
		Double montoEgresos = 0.0;
		Double montoPagos = 0.0;
		Double montoCapturas = 0.0;
		Double totalAplicar = 0.0;
		//Calculando el monto aplicado
		for(Taplicaciones aplx : listaApl )
		{
			if(aplx.getEstatus() == 0) continue; // las canceladas ya no cuentan
			if(aplx.getIdcfdiegreso() != null)
				montoEgresos += aplx.getMonto();
			else if(aplx.getIdcfdipago() != null)
				montoPagos += aplx.getMonto();
			else
				montoCapturas += aplx.getMonto();
		}
		
		totalAplicar = montoPagos + montoCapturas + montoEgresos + (nuevo ? apl.getMonto(): 0);
		apl.getIdcfdiingreso().setTotalAplicado(totalAplicar);
		
		return apl;
	}
	
	/**
	 * Takes the smaller of the credit-note and income balances as the amount to apply and adds it
	 * to the credit note's totalAplicado; a credit balance of 500 against an income balance of 300
	 * gives monto 300 and raises totalAplicado by 300.
	 */
	protected void calcularMontosEgreso(Taplicaciones apl)
	{
		double montoapl = 0.0;
		BigDecimal nuevosaldoegreso = BigDecimal.ZERO;
		BigDecimal saldoegreso = apl.getIdcfdiegreso().getSaldo();
		BigDecimal saldoingreso = apl.getIdcfdiingreso().getSaldo();
		//COMPARAR CUAL ES EL MAYOR PARA QUE CALCULE CUANTO SE PUEDE APLICAR EN LA APLICACION
		if(saldoegreso.compareTo(saldoingreso) == 1)
		{
			montoapl = saldoingreso.doubleValue();
			nuevosaldoegreso = new BigDecimal((apl.getIdcfdiegreso().getTotalAplicado() == null ? 0.0 : apl.getIdcfdiegreso().getTotalAplicado()) + montoapl);
		}
		else if(saldoegreso.compareTo(saldoingreso) == 0 && saldoingreso.doubleValue() > 0)
		{
			montoapl = saldoingreso.doubleValue();
			nuevosaldoegreso = new BigDecimal((apl.getIdcfdiegreso().getTotalAplicado() == null ? 0.0 : apl.getIdcfdiegreso().getTotalAplicado()) + montoapl);
		}
		else if(saldoegreso.compareTo(saldoingreso) == 0 && saldoingreso.doubleValue() <= 0)
		{
			apl.setEstatus(ESTATUS_APL.NO_GENERA_APLICACION);
		}
		else if(saldoegreso.compareTo(saldoingreso) == -1 && saldoegreso.doubleValue() > 0)
		{
			montoapl = saldoegreso.doubleValue();
			nuevosaldoegreso = new BigDecimal((apl.getIdcfdiegreso().getTotalAplicado() == null ? 0.0 : apl.getIdcfdiegreso().getTotalAplicado()) + montoapl);
		}
		else
		{
			apl.setEstatus(ESTATUS_APL.SIN_SALDO_SUFICIENTE);
		}

		// In both status branches montoapl and nuevosaldoegreso stay zero, so monto becomes 0 and
		// the credit note's totalAplicado is set to 0.
		apl.setMonto(montoapl);
		apl.getIdcfdiegreso().setTotalAplicado(nuevosaldoegreso.doubleValue());
	}
	
	/**
	 * Returns the paid amount and the balances of the first related document whose UUID matches
	 * comp's, ignoring case and outer spaces, under the keys MONTO, SALDO ANTERIOR and SALDO
	 * INSOLUTO; with no detail, no list or no match all three are 0.0.
	 */
	protected Map<String,Double> obtenerMontosAplicacion(TdetallePagos det, Tcomprobante comp)
	{
		double monto = 0.0;
		double saldoant = 0.0;
		double saldoinsoluto = 0.0;
		Map<String, Double> montos = new HashMap<>();
		
		if(det == null || det.getTcfdiRelacionadosList() == null || det.getTcfdiRelacionadosList().isEmpty())
		{
			
		}
		else
		{
			for(TcfdiRelacionados rel : det.getTcfdiRelacionadosList())
			{
				if(comp.getUuid().trim().equalsIgnoreCase(rel.getUuid().trim()))
				{
					monto = rel.getImppagado();
					saldoant = rel.getImpsaldoant();
					saldoinsoluto = rel.getImpsaldoinsoluto();
					break;
				}
			}
		}
		montos.put("MONTO", monto);
		montos.put("SALDO ANTERIOR", saldoant);
		montos.put("SALDO INSOLUTO", saldoinsoluto);
		return montos;
	}

	/**
	 * Matches the method-of-payment text case-insensitively against the code pue or its long
	 * description, with or without the accent; null never matches.
	 */
	public boolean hasPue(String metodopago)
	{
		Set<String> pue = new HashSet<String>(Arrays.asList("pue","pago en una sola exhibición","pago en una sola exhibicion"));
		metodopago = metodopago == null ? "" : metodopago;
		return pue.contains(metodopago.toLowerCase());
	}
	
	/**
	 * Subtracts monto from the income voucher's balance and allows the application when the result
	 * does not exceed the voucher total; a balance of 1000, a monto of 200 and a total of 1000
	 * give 800, so it is allowed.
	 */
	protected boolean sePuedeAplicar(Taplicaciones apl)
	{
		BigDecimal totalaaplicar = apl.getIdcfdiingreso().getSaldo().subtract(new BigDecimal(apl.getMonto()));
		
		if(totalaaplicar.doubleValue() <= apl.getIdcfdiingreso().getTotal())
			return true;
		else
			return false;
	}
	
	/**
	 * Copies the editable fields but, unlike verificarInstancia, leaves the voucher links,
	 * numcheque and uuiddocumento of anterior as they were.
	 */
	protected void conciliarInfo(Taplicaciones anterior , Taplicaciones update)
	{
		anterior.setMonto(update.getMonto());
		anterior.setImpsaldoant(update.getImpsaldoant());
		anterior.setImpsaldoinsoluto(update.getImpsaldoinsoluto());
		anterior.setAplicacionmultiple(update.getAplicacionmultiple());
		anterior.setCuentabenef(update.getCuentabenef());
		anterior.setCuentaordenante(update.getCuentaordenante());
		anterior.setDirectoodocumento(update.getDirectoodocumento());
		anterior.setTipotransaccion(update.getTipotransaccion());
		anterior.setEstatus(update.getEstatus());
		anterior.setFechaaplicacion(update.getFechaaplicacion());
		anterior.setFechapago(update.getFechapago());
		anterior.setFechapagoaux(update.getFechapagoaux());
		anterior.setFormapagop(update.getFormapagop());
		anterior.setMoneda(update.getMoneda());
		anterior.setNombancben(update.getNombancben());
		anterior.setNombancoordext(update.getNombancoordext());
		anterior.setMetodopago(update.getMetodopago());
		anterior.setRfcemisorctaben(update.getRfcemisorctaben());
		anterior.setRfcemisorctaord(update.getRfcemisorctaord());
	}

	public TcomprobanteService getTcservice() {
		return tcservice;
	}

	public void setTcservice(TcomprobanteService tcservice) {
		this.tcservice = tcservice;
	}
	
}
