/*
 * Turns a CFDI 4.0 XML string into a Tcomprobante entity graph ready to persist. inflaCfdi drives
 * the work in a fixed order. It unmarshals the text with JAXB, then resolves or creates the issuer
 * and receiver Tpersonas in its own Hibernate session, then sets a classification letter from the
 * numeric type. Last, it copies header data, addenda, complements, concepts, taxes and related
 * CFDIs onto the entity. Products, property-tax accounts and payroll receivers are looked up
 * through the inherited tcserv service and saved as soon as they are missing. Complement nodes are
 * routed by their qualified node name to Complementos.Llenado handlers.
 */
package utilidades.IdentificaInflaXlml;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.sun.org.apache.xerces.internal.dom.ElementNSImpl;

import core.cfdis.Complementos;
import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.emp.TInformacionGlobal;
import dd.local.jpa.emp.TacuentaTerceros;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.Tcuentapredial;
import dd.local.jpa.emp.Timpuestos;
import dd.local.jpa.emp.TimpuestosConceptos;
import dd.local.jpa.emp.TimpuestosRetenciones;
import dd.local.jpa.emp.TimpuestosTraslados;
import dd.local.jpa.emp.Tinfoaduanera;
import dd.local.jpa.emp.Tpartes;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Tproductos;
import dd.local.jpa.emp.Treceptornomina;
import dd.local.jpa.emp.Trelacionados;

import exceptiones.ExceptionControlada;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import jsf.emp.services.TcomprobanteService;

import mx.gob.sat.cfd._4.Comprobante;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

/**
 * Reader for version 4.0 documents. It adds no fields of its own, and every tcserv call below uses
 * a member that is not declared in this class.
 */
public class Comprobante40 extends IdentificaInflaXml
{
		
	/**
	 * Hands the service to the superclass, which is where the inherited members used below are
	 * declared.
	 */
	public Comprobante40(TcomprobanteService serv) {
		super(serv);
	}

	/**
	 * fillPersonas must run before llenarCFDI40, because the payroll step there reads
	 * comp.getIdreceptor(). Encoding, JAXB and IllegalArgumentException failures are reported to
	 * the caller only as ExceptionControlada with a generic message and code 0.
	 */
	@Override
	public Tcomprobante inflaCfdi(int tipo, String XML, String mirfc, HibernateSF conexionempresa) throws ExceptionPocoEsperada, ExceptionControlada
	{
		Tcomprobante  comp = new Tcomprobante();		
		
		try {
			// If unmarshalling yields null, fillPersonas throws IllegalArgumentException, which
			// the third catch turns into the generic ExceptionControlada.
			Comprobante cfdi =serializeComprobante(XML);			
			
			comp = fillPersonas(cfdi,comp,mirfc,conexionempresa);
			comp = setClasificacionComprobante(tipo, comp);
			comp = llenarCFDI40(comp,cfdi, XML);		
			
		} catch (UnsupportedEncodingException ne) {	ne.printStackTrace(); throw new ExceptionControlada(0, "No fue posible procesar el XML"); } 
		catch (JAXBException jax) { jax.printStackTrace(); throw new ExceptionControlada(0, "No fue posible procesar el XML"); } 
		catch (IllegalArgumentException ill) { ill.printStackTrace(); throw new ExceptionControlada(0, "No fue posible procesar el XML"); }
		catch(Exception e) {			
			// Any other failure, including the ExceptionControlada that fillPersonas or
			// llenarCFDI40 throw with their own messages, is printed and rethrown unchanged.
			// Java's precise rethrow lets this compile under the declared throws clause.
			e.printStackTrace();
			throw e;
		}
					
		return comp;
	}
	
	/**
	 * Builds a new JAXBContext on every call and parses the string's UTF-8 bytes into the
	 * generated 4.0 Comprobante class.
	 */
	private Comprobante serializeComprobante(String xml) throws UnsupportedEncodingException, JAXBException
	{
		JAXBContext jaxbContext  = JAXBContext.newInstance(Comprobante.class);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		return (Comprobante) unmarshaller.unmarshal(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}
	
	/**
	 * Accepts the document only when miRFC, trimmed and compared without case, matches the issuer
	 * or receiver RFC; miRFC " abc " matches issuer "ABC". Otherwise it throws an
	 * ExceptionControlada naming both RFCs. Exceptions raised inside the session block are printed
	 * and rolled back, not propagated, so out can come back without issuer or receiver set.
	 */
	private Tcomprobante fillPersonas(Comprobante cfdi40,Tcomprobante out,String miRFC,HibernateSF conexionempresa) throws ExceptionControlada
	{
		if(cfdi40!=null) {
			String rfc_emisor   =   cfdi40.getEmisor().getRfc().trim();
			String rfc_receptor = cfdi40.getReceptor().getRfc().trim();			
			
			// A document whose issuer and receiver are both this company counts as issued, because
			// isemitido checks the issuer first.
			boolean is_cfdi_esta_empresa = rfc_emisor.equalsIgnoreCase(miRFC.trim()) || rfc_receptor.equalsIgnoreCase(miRFC.trim());
			if(is_cfdi_esta_empresa)
			{
				boolean isemitido = miRFC.trim().equalsIgnoreCase(rfc_emisor);
				Session ses=null;
				try {						
					// With a null connection no persons are resolved and emitidoRecibido is left
					// untouched, but the method still returns out.
					if(conexionempresa!=null)
					{							
						// Opens a separate session and transaction for the person lookups. It is
						// closed in finally, independent of the tcserv calls made later.
						ses  =  conexionempresa.getSessionFactory().openSession();						
						ses.beginTransaction();
						
						// An absent or empty name falls back to the trimmed RFC. CR and LF each
						// become a space, so "A\r\nB" is stored as "A  B" with two spaces.
						String  nombre_emisor = cfdi40.getEmisor().getNombre()!=null && !cfdi40.getEmisor().getNombre().isEmpty() ? cfdi40.getEmisor().getNombre() :  cfdi40.getEmisor().getRfc().trim();							
								nombre_emisor = nombre_emisor.replace("\r", " ").replace("\n", " ");
						// A null result from the inherited getPersona, called with the session,
						// RFC, cleaned name and esGenerico flag, means the issuer is created
						// below.
						Tpersonas emisor = getPersona(ses,rfc_emisor,nombre_emisor,esGenerico(rfc_emisor));
			
						if(emisor==null)
						{
							emisor = new Tpersonas();
							emisor.setRfc(rfc_emisor);
							emisor.setNombre(nombre_emisor);
							// A new issuer's regime defaults to empty. Only a self-issued
							// document, where issuer RFC equals receiver RFC, copies the receiver
							// node's fiscal address and regime onto it.
							emisor.setRegimenFiscalReceptor("");
							if(emisor.getRfc().trim().equalsIgnoreCase(cfdi40.getReceptor().getRfc().trim()))
							{
								emisor.setDomicilioFiscalReceptor(cfdi40.getReceptor().getDomicilioFiscalReceptor().trim());
								emisor.setRegimenFiscalReceptor(cfdi40.getReceptor().getRegimenFiscalReceptor());
							}							
							if(cfdi40.getEmisor().getFacAtrAdquirente()!=null)
								cfdi40.getEmisor().getFacAtrAdquirente().isEmpty();							
							// The insert joins the open transaction and becomes permanent only at
							// the commit below.
							ses.saveOrUpdate(emisor);
						}	
						out.setIdemisor(emisor);
												
						String nombre_receptor  = cfdi40.getReceptor().getNombre()!=null && !cfdi40.getReceptor().getNombre().isEmpty() ? cfdi40.getReceptor().getNombre() : cfdi40.getReceptor().getRfc().trim();							
							   nombre_receptor	= nombre_receptor.replace("\r", " ").replace("\n", " ");
						// The receiver goes through the same lookup-or-create step with its own
						// cleaned name.
						Tpersonas receptor  = getPersona(ses,rfc_receptor, nombre_receptor ,esGenerico(cfdi40.getReceptor().getRfc()));
						if(receptor==null)
						{
							 receptor = new Tpersonas();
							 receptor.setRfc(rfc_receptor );  
							 receptor.setNombre(nombre_receptor);							 
								
							 // ResidenciaFiscal is optional in the XML. Its enum value is stored,
							 // or an empty string when it is absent.
							 String residencia_fiscal =    
									cfdi40.getReceptor().getResidenciaFiscal()==null?
									"":
									cfdi40.getReceptor().getResidenciaFiscal().value();
							 String num_reg_id_trib =  cfdi40.getReceptor().getNumRegIdTrib();
	
							 receptor.setResidenciaFiscal(residencia_fiscal);
							 receptor.setNumRegIdTrib(num_reg_id_trib);
							 receptor.setDomicilioFiscalReceptor(cfdi40.getReceptor().getDomicilioFiscalReceptor().trim());
							 // A new receiver is stored with an empty regime. The document's own
							 // receiver regime goes onto the comprobante in llenarCFDI40 instead.
							 receptor.setRegimenFiscalReceptor( "" );	 
							 							 
							 ses.saveOrUpdate(receptor);							 					
						}				  
						out.setIdreceptor(receptor);	
						
						out.setEmitidoRecibido(isemitido);			
						
						// Reached only when every step above succeeded. The persons were already
						// set on out, so they stay attached even if a later failure rolls the
						// transaction back.
						ses.getTransaction().commit();
					}
				}catch(Exception e) {
					e.printStackTrace();
				  // Rolls back any unsaved person inserts. The exception is then dropped, and the
				  // method goes on to return out.
				  if(ses!=null)
					  ses.getTransaction().rollback();
				}finally {						
					// Flushes and closes the session opened above on both the success and the
					// failure path.
					if(ses!=null) {
						ses.flush();
						ses.close();							
					}						
				}		
			}
			else
				throw new ExceptionControlada(0, "El documento no es de esta empresa, le pertenece a " + rfc_emisor + " o a " + rfc_receptor);
		}
		else {
			throw new IllegalArgumentException("No fue posible procesar el XML");
		}
		return out;		
	}
	
	/**
	 * Maps the caller's numeric type to a letter: 1, 2 and 8 give 'T'; 3 gives 'R'; 4, 5, 6 and 10
	 * give 'N'; 7 and 9 give 'P'. For example, tipo 6 yields 'N'. Any other value leaves the
	 * classification as it was.
	 */
	private Tcomprobante setClasificacionComprobante(int tipo,Tcomprobante comp)
	{
		switch(tipo)
		{
			case  1:
			case  2:
			case  8: comp.setClasificacionComprobante('T'); break;
			case  3: comp.setClasificacionComprobante('R'); break;		
			case  4:
			case  5: 
			case  6: 
			case 10: comp.setClasificacionComprobante('N'); break;
			case  7:
			case  9: comp.setClasificacionComprobante('P'); break;
		}
		return comp;
	}
	
	/**
	 * Copies the parsed document onto comp in sequence. It expects fillPersonas to have set the
	 * receiver already, because the payroll check dereferences it.
	 */
	private Tcomprobante llenarCFDI40(Tcomprobante comp,Comprobante cfd40,String xmlcompleto) throws ExceptionControlada
	{
		// The certificate text is stored as bytes from the no-argument getBytes, which uses the
		// platform default charset.
		comp.setCertificado(cfd40.getCertificado().getBytes());
		comp.setCondicionesPago(cfd40.getCondicionesDePago());
		comp.setDescargadoSat(false);
		comp.setDescuento(cfd40.getDescuento()==null ? 0.0: cfd40.getDescuento().doubleValue());
		comp.setEstatus(true);
		comp.setFechaCancelacion(null);
		// A missing Fecha falls back to the current time. Otherwise the XMLGregorianCalendar is
		// converted through GregorianCalendar to epoch milliseconds.
		comp.setFecha(new Date( cfd40.getFecha()==null ? new java.util.Date().getTime() : cfd40.getFecha().toGregorianCalendar().getTime().getTime()));
					
		// Year and month come from a Calendar in the default time zone. Calendar.MONTH is
		// zero-based, so a March date stores mes 2.
		Calendar fecha = Calendar.getInstance();
		fecha.setTime(comp.getFecha());

		comp.setAnno(fecha.get(Calendar.YEAR));
		comp.setMes(fecha.get(Calendar.MONTH));					
		comp.setFechaRegDb(new Date());			
		comp.setFolio(cfd40.getFolio());		
		comp.setFormaPago(cfd40.getFormaPago());
		comp.setLugarExpedicion(cfd40.getLugarExpedicion());		
		
		// The payment method enum becomes its value string, or an empty string when absent. An
		// absent or empty currency is stored as "MXN".
		comp.setMetodoPago(cfd40.getMetodoPago()==null?"":cfd40.getMetodoPago().value());			
		comp.setMoneda(cfd40.getMoneda()==null || cfd40.getMoneda().value().isEmpty() ? "MXN" : cfd40.getMoneda().value());
			
		comp.setMotivoDescuento("");
		comp.setNoCertificado(cfd40.getNoCertificado());
		comp.setNumCtaPago("");
			
		comp.setSello(cfd40.getSello());		
		comp.setSerie(cfd40.getSerie()==null?"":cfd40.getSerie());
		comp.setSubTotal(cfd40.getSubTotal()==null?0.0:cfd40.getSubTotal().doubleValue());
		comp.setExportacion(cfd40.getExportacion());
		
		// Global information is copied only when the node exists; otherwise tinformacionglobal
		// stays unset.
		if(cfd40.getInformacionGlobal()!=null) {
			TInformacionGlobal ig = new TInformacionGlobal();
			ig.setAnio(cfd40.getInformacionGlobal().getAño());
			ig.setMeses(cfd40.getInformacionGlobal().getMeses());
			ig.setPeriodicidad(cfd40.getInformacionGlobal().getPeriodicidad());
			comp.setTinformacionglobal(ig);
		}	
		
		if(cfd40.getEmisor().getRegimenFiscal()!=null) {					
			comp.setRegimenFiscal(cfd40.getEmisor().getRegimenFiscal());
		}				
		
		if(cfd40.getReceptor().getRegimenFiscalReceptor()!=null) {					
			comp.setRegimenFiscalReceptor(cfd40.getReceptor().getRegimenFiscalReceptor());
		}	
		
		// Each non-null addenda entry is cast to the Xerces DOM class ElementNSImpl, so an entry
		// of any other type throws ClassCastException.
		if(cfd40.getAddenda()!=null && !cfd40.getAddenda().getAny().isEmpty()) {			
			for(Object elemento :cfd40.getAddenda().getAny()) { if(elemento!=null){ ElementNSImpl elemNSI = (ElementNSImpl)elemento; if(elemNSI!=null) llenarAddenda(comp, elemNSI); } }
		}
		
		if(cfd40.getComplemento()!=null && !cfd40.getComplemento().getAny().isEmpty())
		{
			// Complements are passed tfdVersion 1, so a TimbreFiscalDigital node uses the 1.1
			// handler. comp is replaced by each handler's return value, so every complement builds
			// on the previous one's result.
			for(Object elemento :cfd40.getComplemento().getAny()) { if(elemento!=null){ ElementNSImpl elemNSI = (ElementNSImpl)elemento;if(elemNSI!=null) comp=llenarComplemento(comp, elemNSI,xmlcompleto,1); } }
		}
		
		// Runs only when the receiver carries a Treceptornomina without an id yet. It is matched
		// by CURP: an existing row replaces it, otherwise it is saved. Either way the receiver is
		// saved again so it points at the stored record.
		if(comp.getIdreceptor().getIdreceptornomina()!=null) {
			if(comp.getIdreceptor().getIdreceptornomina().getIdreceptornomina()==null) {
				Treceptornomina rNom = (Treceptornomina)tcserv.buscarEn(Treceptornomina.class,comp.getIdreceptor().getIdreceptornomina().getCurp(), "curp", false);
				if( rNom ==null ) tcserv.save(comp.getIdreceptor().getIdreceptornomina()); else comp.getIdreceptor().setIdreceptornomina(rNom);
				tcserv.save(comp.getIdreceptor());
			}
		}
			
		// compareTo is used rather than equals so that "0.00" also counts as zero; equals would
		// compare scale too. A missing TipoCambio defaults to 1.0 on the next line.
		if(cfd40.getTipoCambio()!=null && cfd40.getTipoCambio().compareTo(BigDecimal.ZERO) == 0) throw new ExceptionControlada(0,"Contiene un tipo de cambio no valido: 0");
		
		comp.setTipoCambio(cfd40.getTipoCambio()==null ? 1.0 :  cfd40.getTipoCambio().doubleValue() );
		// Keeps only the first character of the document type value, so "I" becomes 'I'.
		comp.setTipoComprobante(cfd40.getTipoDeComprobante().value().charAt(0));		
		comp.setTotal(cfd40.getTotal()==null ? 0.0 : cfd40.getTotal().doubleValue());			
		// All tax totals are reset to 0.0 here. The per-tax loops further down add to whatever
		// value is currently stored.
		comp.setTotalImpRet(0.0);
		comp.setTotalImpTras(0.0);				
			
		comp.setTotalIeps(0.0);
		comp.setTotalIsr(0.0);		
		comp.setTotalIvaRet(0.0);
		comp.setTotalIvaTras(0.0);							
		
		if(cfd40.getConceptos()!=null)
		{
			Set<Tconceptos> tconceptosList = new HashSet<Tconceptos>();

			for(Comprobante.Conceptos.Concepto conceptOfXml : cfd40.getConceptos().getConcepto())
			{
				// The description is trimmed, limited by recortarCampo to 998, and has CR and LF
				// turned into spaces. Products are then matched on that exact name, so identical
				// descriptions share one Tproductos row.
				String nombre  = recortarCampo(conceptOfXml.getDescripcion().trim(),998);
					   nombre = nombre.replace("\r", " ").replace("\n", " ");
					   
				Tproductos prod  = (Tproductos)tcserv.buscarEn(Tproductos.class,  nombre  ,"nombre", false);	
				if(prod == null) {
					prod = new Tproductos();
					prod.setNombre(nombre);
					tcserv.save(prod);
				}		
					
				Tconceptos partida  = new Tconceptos();
				partida.setIdcomprobante(comp);
					
				partida.setIdproducto(prod);				
				partida.setCantidad(conceptOfXml.getCantidad()==null ? 0.0 : conceptOfXml.getCantidad().doubleValue());
				partida.setDescuento(conceptOfXml.getDescuento()==null ? 0.0 : conceptOfXml.getDescuento().doubleValue());
				partida.setImporte(conceptOfXml.getImporte()==null  ? 0.0 : conceptOfXml.getImporte().doubleValue());
				partida.setNoIdentificacion(conceptOfXml.getNoIdentificacion());
				partida.setUnidad(conceptOfXml.getUnidad());		
				partida.setClaveprodserv(conceptOfXml.getClaveProdServ());							
				partida.setValorUnitario(conceptOfXml.getValorUnitario()==null  ? 0.0 : conceptOfXml.getValorUnitario().doubleValue());	
				partida.setObjetoImp(conceptOfXml.getObjetoImp());
					
				// Retentions are flagged retenidotraslado true and transfers false, and both go
				// into one set. Null Base, TasaOCuota or Importe are stored as 0.0, so a transfer
				// without rate or amount ends up with zeros.
				if(conceptOfXml.getImpuestos()!=null) {
					Set<TimpuestosConceptos> impuestoConceptosList = new HashSet<TimpuestosConceptos>();	
					if(conceptOfXml.getImpuestos().getRetenciones()!=null && conceptOfXml.getImpuestos().getRetenciones().getRetencion()!=null)	{
						for(Comprobante.Conceptos.Concepto.Impuestos.Retenciones.Retencion impRetenido  : conceptOfXml.getImpuestos().getRetenciones().getRetencion())
						{
							TimpuestosConceptos retencion = new TimpuestosConceptos();
								retencion.setRetenidotraslado(true);
								retencion.setBase(impRetenido.getBase()!=null?impRetenido.getBase().doubleValue():0.0);
								retencion.setImpuesto(impRetenido.getImpuesto());
								retencion.setTipofactor(impRetenido.getTipoFactor().toString());
								retencion.setTasaocuota(impRetenido.getTasaOCuota()!=null?impRetenido.getTasaOCuota().doubleValue():0.0);
								retencion.setImporte(impRetenido.getImporte()!=null ? impRetenido.getImporte().doubleValue() : 0.0); 
								retencion.setIdconcepto(partida);									
							impuestoConceptosList.add(retencion);
						}	
					}
					
					if(conceptOfXml.getImpuestos().getTraslados()!=null && conceptOfXml.getImpuestos().getTraslados().getTraslado()!=null)	{
						for(Comprobante.Conceptos.Concepto.Impuestos.Traslados.Traslado impTraslado : conceptOfXml.getImpuestos().getTraslados().getTraslado())
						{
							TimpuestosConceptos traslado = new TimpuestosConceptos();
								traslado.setRetenidotraslado(false);
								traslado.setBase(impTraslado.getBase()!=null?impTraslado.getBase().doubleValue():0.0);
								traslado.setImpuesto(impTraslado.getImpuesto());
								traslado.setTipofactor(impTraslado.getTipoFactor().toString());
								traslado.setTasaocuota(impTraslado.getTasaOCuota()!=null?impTraslado.getTasaOCuota().doubleValue():0.0);
								traslado.setImporte(impTraslado.getImporte()!=null ? impTraslado.getImporte().doubleValue() : 0.0); 
								traslado.setIdconcepto(partida);											
							impuestoConceptosList.add(traslado);
						}	
					}
		
					// An Impuestos node with no retentions or transfers leaves impuestosList
					// untouched instead of setting an empty set.
					if(!impuestoConceptosList.isEmpty())
						partida.setImpuestosList(impuestoConceptosList);												
				}
					
				// Third-party data is copied into a new TacuentaTerceros on every concept; no
				// existing record is looked up.
				if(conceptOfXml.getACuentaTerceros()!=null) {					
					TacuentaTerceros act = new TacuentaTerceros();
						act.setDomicilioFiscalActaTerceros(conceptOfXml.getACuentaTerceros().getDomicilioFiscalACuentaTerceros());
						act.setNombreacuentaTerceros(conceptOfXml.getACuentaTerceros().getNombreACuentaTerceros());
						act.setRegimenFiscalActaTerceros(conceptOfXml.getACuentaTerceros().getRegimenFiscalACuentaTerceros());
						act.setRfcacuentaTerceros(conceptOfXml.getACuentaTerceros().getRfcACuentaTerceros());
					partida.setIdacuentaTerceros(act);
				}
					
				if(conceptOfXml.getParte()!=null && conceptOfXml.getParte().size()>0)	{
					Set<Tpartes> tpartesList = new HashSet<Tpartes>();
					for(Comprobante.Conceptos.Concepto.Parte parteOfXml  : conceptOfXml.getParte()) {
						Tpartes parte 		= new Tpartes();
						parte.setIdconcepto(partida);
						parte.setCantidad(parteOfXml.getCantidad()==null?0.0:parteOfXml.getCantidad().doubleValue());
						parte.setDescripcion(parteOfXml.getDescripcion());
						
						  // Each part resolves its own product by trimmed description, limited to
						  // 998, with the same lookup-or-create step as the concept.
						  String nombre2  = recortarCampo(parteOfXml.getDescripcion().trim(),998);							   
						  Tproductos prod2  = (Tproductos)tcserv.buscarEn(Tproductos.class,  nombre2  ,"nombre", false);	
						  if(prod2 == null) {
							  prod2 = new Tproductos();
							  prod2.setNombre(nombre2);
							  tcserv.save(prod2);
							}		
						  parte.setIdproducto(prod2);
							
						parte.setImporte(parteOfXml.getImporte()==null?0.0:parteOfXml.getImporte().doubleValue());
						parte.setNoIdentificacion(parteOfXml.getNoIdentificacion());
						parte.setUnidad(parteOfXml.getUnidad());
						parte.setValorUnitario(parteOfXml.getValorUnitario()==null?0.0:parteOfXml.getValorUnitario().doubleValue());
						tpartesList.add(parte);
					}
					partida.setTpartesList(tpartesList);				
				}						
				//informacion predial
					for( Comprobante.Conceptos.Concepto.CuentaPredial  cuenta : conceptOfXml.getCuentaPredial() ) {	
						if(cuenta.getNumero()!=null && !cuenta.getNumero().isEmpty()) {
							
							
							String  nombre3  = recortarCampo(cuenta.getNumero().trim(),150);							   
							
							Tcuentapredial cuentaPred  = (Tcuentapredial)tcserv.buscarEn(Tcuentapredial.class,  nombre3  ,"numero", false);	
							if(cuentaPred == null) {
								cuentaPred = new Tcuentapredial();
								cuentaPred.setNumero(nombre3);
								tcserv.save(cuentaPred);
							}	
							partida.setIdcuentaPredial(cuentaPred);		
						}						
					}	
					
					// Only the pedimento number is kept; aduana is set to an empty string and
					// fecha to null.
					if(conceptOfXml.getInformacionAduanera()!=null && conceptOfXml.getInformacionAduanera().size()>0)
					{
						Set<Tinfoaduanera> tinfoaduaneraList = new HashSet<Tinfoaduanera>();
						for(Comprobante.Conceptos.Concepto.InformacionAduanera infAdu : conceptOfXml.getInformacionAduanera()) 
						{
							Tinfoaduanera tia = new Tinfoaduanera();
								tia.setIdconcepto(partida);
								tia.setAduana("");
								tia.setFecha(null);
								tia.setNumero(infAdu.getNumeroPedimento());
							tinfoaduaneraList.add(tia);
						}	
						partida.setTinfoaduaneraList(tinfoaduaneraList);
					}
					
					// Each concept-level complement element is handed to the inherited
					// llenarComplementoConcepto together with the full XML.
					if(conceptOfXml.getComplementoConcepto()!=null && conceptOfXml.getComplementoConcepto().getAny().size()>0)
					{
						for(Object elemento :conceptOfXml.getComplementoConcepto().getAny()) { if(elemento!=null){ ElementNSImpl elemNSI = (ElementNSImpl)elemento; if(elemNSI!=null) llenarComplementoConcepto(partida,elemNSI, xmlcompleto); } }
					}					
					tconceptosList.add(partida);
			}		
			comp.setTconceptosList(tconceptosList);
		}
					
		if(cfd40.getImpuestos()!=null)
		{
			// The document-level totals are copied straight from the attributes, with an absent
			// value stored as 0.0.
			comp.setTotalImpRet(cfd40.getImpuestos().getTotalImpuestosRetenidos()==null?0.0:cfd40.getImpuestos().getTotalImpuestosRetenidos().doubleValue());		
			comp.setTotalImpTras(cfd40.getImpuestos().getTotalImpuestosTrasladados()==null?0.0:cfd40.getImpuestos().getTotalImpuestosTrasladados().doubleValue());
			
			if(cfd40.getImpuestos().getRetenciones()!=null)	
				for(mx.gob.sat.cfd._4.Comprobante.Impuestos.Retenciones.Retencion impRet : cfd40.getImpuestos().getRetenciones().getRetencion()) {
					// Per-tax totals are accumulated by catalog code: retentions 002 go to IVA
					// retained and 001 to ISR; transfers 002 go to IVA transferred and 003 to
					// IEPS. For example, two 002 transfers of 16.00 and 8.00 give totalIvaTras
					// 24.0.
					if(impRet.getImpuesto().equals("002")) 		comp.setTotalIvaRet(impRet.getImporte().add(new BigDecimal(comp.getTotalIvaRet()==null?0.0:comp.getTotalIvaRet().doubleValue())).doubleValue());
					else if(impRet.getImpuesto().equals("001")) comp.setTotalIsr(impRet.getImporte().add(new BigDecimal(comp.getTotalIsr()==null?0.0:comp.getTotalIsr().doubleValue())).doubleValue());
				}
					
			if(cfd40.getImpuestos().getTraslados()!=null)	
				for(mx.gob.sat.cfd._4.Comprobante.Impuestos.Traslados.Traslado impTras : cfd40.getImpuestos().getTraslados().getTraslado()) {
					// A null transfer amount is replaced by zero on the parsed object itself, so
					// the addition below cannot hit null and the later loop over the same list
					// also reads 0.
					if (impTras.getImporte() == null) impTras.setImporte(BigDecimal.ZERO);
					if(impTras.getImpuesto().equals("002")) 		comp.setTotalIvaTras(impTras.getImporte().add(new BigDecimal(comp.getTotalIvaTras()==null?0.0:comp.getTotalIvaTras().doubleValue())).doubleValue());
					if(impTras.getImpuesto().equals("003")) 	comp.setTotalIeps(impTras.getImporte().add(new BigDecimal(comp.getTotalIeps()==null?0.0:comp.getTotalIeps().doubleValue())).doubleValue());
			}
						
			// Timpuestos repeats the document totals and holds one row per retention and per
			// transfer, each linked back through setIdimpuesto.
			Timpuestos impuestos = new Timpuestos();								
			double totalimpret  = cfd40.getImpuestos().getTotalImpuestosRetenidos()==null?0.0:cfd40.getImpuestos().getTotalImpuestosRetenidos().doubleValue();					
			double totalimptras = cfd40.getImpuestos().getTotalImpuestosTrasladados()==null?0.0:cfd40.getImpuestos().getTotalImpuestosTrasladados().doubleValue();						
			impuestos.setTotalimpret(totalimpret);
			impuestos.setTotalimptras(totalimptras);								
			
			Set<TimpuestosRetenciones> retenciones = new HashSet<TimpuestosRetenciones>() ;
			Set<TimpuestosTraslados>     traslados = new HashSet<TimpuestosTraslados>();
			
			if(cfd40.getImpuestos().getRetenciones()!=null)
			{
				for(Comprobante.Impuestos.Retenciones.Retencion  retencion :cfd40.getImpuestos().getRetenciones().getRetencion())
				{
					TimpuestosRetenciones ret = new TimpuestosRetenciones();							
						ret.setIdimpuesto(impuestos);
						ret.setImporte(retencion.getImporte().doubleValue());							
						ret.setImpuesto(retencion.getImpuesto());
					retenciones.add(ret);
				}		
				impuestos.setImpretenciones(retenciones);
			}
			
			if(cfd40.getImpuestos().getTraslados()!=null)
			{
				for(Comprobante.Impuestos.Traslados.Traslado traslado :cfd40.getImpuestos().getTraslados().getTraslado())
				{
					TimpuestosTraslados tras = new TimpuestosTraslados();							
						tras.setBase(traslado.getBase().doubleValue());
						tras.setIdimpuesto(impuestos);
						tras.setImporte(traslado.getImporte()==null?0.0:traslado.getImporte().doubleValue());                   
						tras.setImpuesto(traslado.getImpuesto());
						tras.setTasaocuota(traslado.getTasaOCuota()==null?0.0:traslado.getTasaOCuota().doubleValue());
						tras.setTipofactor(traslado.getTipoFactor().value());							
					traslados.add(tras);
				}		
				impuestos.setImptraslados(traslados);
			}
			comp.setIdimpuestos(impuestos);
		}
		
		// Each CfdiRelacionados group becomes a Trelacionados with its relation type, and each
		// UUID becomes a TcomprobantesRelacionados linked to both the group and the comprobante. A
		// group is added to cr only inside the UUID loop, so a group without UUIDs is never
		// attached.
		if(cfd40.getCfdiRelacionados()!=null && !cfd40.getCfdiRelacionados().isEmpty() )
		{		
			Set<Trelacionados> cr = new HashSet<Trelacionados>();
			Set<TcomprobantesRelacionados> tcrTodos = new HashSet<TcomprobantesRelacionados>();
			for(Comprobante.CfdiRelacionados rel : cfd40.getCfdiRelacionados()) {
				Trelacionados trelacionados = new Trelacionados();
					trelacionados.setTcomprobantesRelacionadosList(new HashSet<TcomprobantesRelacionados>());
					trelacionados.setTipoRelacion(rel.getTipoRelacion());
					trelacionados.setIdcomprobante(comp);
					
					for(Comprobante.CfdiRelacionados.CfdiRelacionado  cfdiRelacionado : rel.getCfdiRelacionado()) {
						TcomprobantesRelacionados tcr = new TcomprobantesRelacionados();
							tcr.setIdrelacionado(trelacionados);
							tcr.setIdcomprobante(comp); 
							tcr.setUuid(cfdiRelacionado.getUUID());															
						trelacionados.getTcomprobantesRelacionadosList().add(tcr);
						cr.add(trelacionados);
					}
				comp.setTrelacionadosList(cr);
				// tcrTodos collects the UUID rows of all groups, so the comprobante's flat list
				// ends up with every related UUID.
				tcrTodos.addAll(trelacionados.getTcomprobantesRelacionadosList());
				comp.setTcomprobantesRelacionadosList(tcrTodos);
			}
		}
		
		// The receiver's usage enum is stored as its value string, and a missing version is stored
		// as an empty string.
		comp.setUsoCfdiReceptor(cfd40.getReceptor().getUsoCFDI().value());
		comp.setVersion(cfd40.getVersion()==null ? "" :cfd40.getVersion());	
		
		return comp;
	}

	/**
	 * Logs the node name, then picks a handler by the qualified name including its prefix;
	 * "pago20:Pagos", for example, selects Pagos20. The same namespace under a different prefix
	 * therefore falls to OtroComplemento. For the timbre, tfdVersion 0 selects 1.0 and any other
	 * value selects 1.1.
	 */
	@Override
	public Tcomprobante llenarComplemento(Tcomprobante comprobante, ElementNSImpl elemNSI,String xmlCompleto,int tfdVersion) 
	{	
		Complementos.Llenado llenado = null;		
		String temp = elemNSI.getNodeName();	
		
		Bitacora.getUnicaInstancia().escribeLog("COMPLEMENTO => " + temp);		
		
		Complementos comp = new Complementos();
		switch(temp)
		{
			case	"pago10:Pagos"	   : llenado = comp.new Pagos10(); break;
			case	"pago20:Pagos"	   : llenado = comp.new Pagos20(); break;
			case	"nomina:Nomina"    : llenado = comp.new Nomina11(); break;				
			case	"nomina12:Nomina"  : llenado = comp.new Nomina12(); break;
			case 	"tfd:TimbreFiscalDigital": llenado = tfdVersion==0?comp.new TimbreFiscalDigital10():comp.new TimbreFiscalDigital11(); break;
			default:     llenado = comp.new OtroComplemento(tcserv);	
		}
		
		return llenado.llenarComplemento(comprobante, elemNSI, xmlCompleto);			
	}		
}
