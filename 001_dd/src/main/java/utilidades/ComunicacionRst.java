/*
 * Serves the company document-and-posting requests by resolving each request's company to its
 * database connection through a ConexionManager obtained once in the constructor. Each request is
 * then either queried through a Hibernate session with GeneraPolizasCFD or forwarded to the static
 * Comunicacion calls. The session-based methods share one sequence: validate input, resolve the
 * company id, open a session and begin a transaction, do the work, roll back on any exception and
 * close the session in finally. Problems are gathered as text and turned into a -100 error on the
 * response at the end. The company id comes either from the SAS block, passed through EDC2K2 and
 * parsed as an int, or from the plain idempresa field.
 */
package utilidades;

import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.pojos.comprobante.ComprobanteRS;
import com.c2k.pojos.comprobante.GeneralRS;
import com.c2k.pojos.dd.CFLote;
import com.c2k.pojos.dd.Cfd;
import com.c2k.pojos.dd.ComunicaDocs;
import com.c2k.pojos.dd.Ctas;
import com.c2k.pojos.dd.EstatusImportacion;
import com.c2k.pojos.dd.JCargaCFD;
import com.c2k.pojos.dd.JCargaRespuesta;
import com.c2k.pojos.dd.JObtenPdfs;
import com.c2k.pojos.dd.JPdfsRespuesta;
import com.c2k.pojos.dd.JsonRespuesta;
import com.c2k.pojos.dd.ObtenCFDI;
import com.c2k.pojos.dd.PolizaCFD;
import com.c2k.rs.ERROR;
import com.c2k.rs.GENERAL;
import com.c2k.rs.RESPUESTA;
import com.sun.org.apache.xerces.internal.impl.xpath.regex.ParseException;
import com.sun.syndication.io.impl.Base64;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.apl.VempresasGrupos;

import exceptiones.ExceptionControlada;
import exceptiones.ExceptionDB;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TcomprobanteService;
import jsf.emp.services.TcomprobanteServiceProd;
import jsf.vw.DDConstantes;
import jsf.vw.UsuarioWS;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;


import utilidades.IdentificaInflaXlml.Comprobante40;

public class ComunicacionRst {
	/**
	 * Shared by every public method to look up company and base connections; it is set only by the
	 * constructor.
	 */
	private ConexionManager conm;

	/**
	 * If getInstance throws, the stack trace is printed and conm is left null; the constructor
	 * itself does not rethrow.
	 */
	public ComunicacionRst() throws ExceptionDB {
		try {
			conm = ConexionManager.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the pipe-joined UUIDs of the postings found for the request's referencia in DATA
	 * saldo, and their Base64 text in DATA value. Any failure, or an unresolved company, is
	 * reported through the GENERAL ERROR block with number -100.
	 */
	public RESPUESTA recontabiliza(ComunicaDocs comunica) {
		RESPUESTA res = new RESPUESTA();
		String errores="";
		HibernateSF conexionempresa = null;
		Session ses = null;
		try {
			conexionempresa = conm.getConexionEmpresa(comunica.getIdempresa());
			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				GeneraPolizasCFD contabiliza = new GeneraPolizasCFD();
				// The transaction only covers this lookup and is committed right away; the text
				// building below uses the connection, not the session.
				List<PolizasCF2> listaPol = contabiliza.getPolizaByReferencia(ses, comunica.getReferencia());
				ses.getTransaction().commit();
				String sCFDI_Ids = "";
				String csv = "";
				for (PolizasCF2 polizasCF2 : listaPol) {
					sCFDI_Ids += polizasCF2.getUuid() + "|";
					// Each posting adds its own text built by construyeString; the pieces are
					// concatenated with no separator added here.
					csv += polizasCF2.construyeString(conexionempresa);
				}
				Bitacora.getUnicaInstancia()
						.escribeLog(new StringBuilder("[Comunicacion] - seleccionaCFDs - SCFD : ").append(sCFDI_Ids).toString());
				// Drops the trailing pipe: UUIDs a and b give "a|b|", which becomes "a|b"; an
				// empty list gives an empty string, because substring would fail on length zero.
				res.getDATA().setSaldo(sCFDI_Ids.isEmpty()?"":sCFDI_Ids.substring(0, sCFDI_Ids.length() - 1));
				csv = Base64.encode(csv);
				res.getDATA().setValue(csv);
			} else {
				errores+="La empresa no esta bien redirigida a la base de datos.";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("Ocurrio un error al hacer el proceso de Recontabilizacion. Detalle:");
			Bitacora.getUnicaInstancia().escribeError(e.toString());
			errores+=e.getMessage();
			if(ses!=null)
				ses.getTransaction().rollback();
		}finally {
			if(ses != null)
				ses.close();
			// The error block is filled only when something was collected, so a successful call
			// leaves ERROR untouched.
			if(!errores.isEmpty()) {
				res.getGENERAL().getERROR().setNumero(-100);
				res.getGENERAL().getERROR().setProceso("Recontabilizar");
				res.getGENERAL().getERROR().setValue(errores);
			}
		} 
		return res;
	}
	
	/**
	 * Returns the documents selected by the batch filters, as produced by getComprobantesLote for
	 * the company's RFC. Errors go to a HashSet, so a repeated message appears once and the joined
	 * order is not fixed.
	 */
	public JsonRespuesta cotabilizarLote(CFLote lote) {
		JsonRespuesta res = new JsonRespuesta();
		Set<String> errores = new HashSet<>();
		Session ses = null;
		HibernateSF conexionempresa = null;
		try {
			validarInterfazCF2Lote(lote);
			ChuyCifrado ch = new ChuyCifrado();
			// When a SAS block is present its idempresa string is passed through EDC2K2 and
			// parsed; a non-numeric result throws NumberFormatException, which the catch below
			// turns into an error message.
			int idempresa = lote.getSas() != null ? Integer.parseInt(ch.EDC2K2(lote.getSas().getIdempresa(), false)) : lote.getIdempresa();
			conexionempresa = conm.getConexionEmpresa(idempresa);
			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				// The connection's extras are cast to VempresasGrupos to get the company RFC that
				// getComprobantesLote filters on.
				VempresasGrupos vemp = (VempresasGrupos)conexionempresa.getExtras();
				GeneraPolizasCFD gen = new GeneraPolizasCFD();
				res = gen.getComprobantesLote(ses, lote, vemp.getRfc());
				// An answer with neither matched documents nor documents without XML is treated as
				// an error, but whatever res holds is still returned.
				if ((res.getComprobantes() == null || res.getComprobantes().isEmpty()) &&
					(res.getSinxml() == null || res.getSinxml().isEmpty())) {
					errores.add("No hay comprobantes en Documentos Digitales registrados con la información solicitada.");
				}
			} else {
				errores.add("No fue posible acceder a la base de datos de Documentos Digitales. Parámetros recibidos incorrectos o base de datos no creada.");
			}
		} catch (Exception e) {
			Bitacora.getUnicaInstancia().escribeError(e.getMessage());
			errores.add(e.getLocalizedMessage());
			if(ses!=null)
				ses.getTransaction().rollback();
		} finally {
			if(ses != null) {
				ses.close();
			}
			if(!errores.isEmpty()) {
				// With one collected message "X" this builds "-100 - Contabilizar comprobantes en
				// lote: X"; several messages are joined with ", ".
				String tmp = String.format("%d - %s: %s", -100, "Contabilizar comprobantes en lote", 
						String.join(", ", errores));
				res.setError(tmp);
			}
		}
		return res;
	}
	
	/**
	 * Returns the documents the given user has selected, but only after confirming that the user
	 * is logged into the same company as the resolved id. Each failed check adds a distinct
	 * message instead of throwing.
	 */
	public JsonRespuesta contabilizarJSON(ComunicaDocs data) {
		JsonRespuesta res = new JsonRespuesta();
		Set<String> errores = new HashSet<>();
		HibernateSF conexionempresa = null;
		Session ses = null;
		try {
			validarInterfazContabilizar(data);
			ChuyCifrado ch = new ChuyCifrado();
			int idempresa = data.getSas() != null ? Integer.parseInt(ch.EDC2K2(data.getSas().getIdempresa(), false)) : data.getIdempresa();
			conexionempresa = conm.getConexionEmpresa(idempresa);
			if(conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				SingletonCF2 uhelper = SingletonCF2.getSingletonObject();
				// datosArregloCF2 with selector 3 and the user name yields the logged-in
				// UsuarioWS, or null when there is none.
				UsuarioWS tmpus = (UsuarioWS) uhelper.datosArregloCF2(3, null, null, data.getUsuario());
				if(tmpus != null) {
					// The resolved id, which may come from the SAS block, must equal the company
					// the user is logged into; otherwise both ids are reported.
					if(tmpus.getIdEmpresa() == idempresa) {
						GeneraPolizasCFD contabiliza = new GeneraPolizasCFD();
						// The SAS block, which may be null, is passed through to contabilidadJSON
						// together with the session and user.
						res = contabiliza.contabilidadJSON(data.getSas(),ses, data.getUsuario());
						if((res.getComprobantes() == null || res.getComprobantes().isEmpty()) &&
						   (res.getSinxml() == null || res.getSinxml().isEmpty())) {
							errores.add(new StringBuilder("El usuario ")
								.append(data.getUsuario())
								.append(" no ha seleccionado ningun comprobante de la empresa con ID ")
								.append(data.getIdempresa())
								.toString());
						}
					} else {
						errores.add(new StringBuilder("El usuario ").append(data.getUsuario())
						.append(" está en la empresa con ID ").append(tmpus.getIdEmpresa())
						.append(" en Documentos Digitales y recibió el ID ").append(idempresa)
						.toString());
					}
				} else {
					errores.add(new StringBuilder("No hay un usuario logueado en la empresa con ID ")
							.append(idempresa).toString());
				}
			} else {
				errores.add("No fue posible conectarse a la base de datos de Documentos Digitales. Parámetros recibidos incorrectos o base de datos no creada.");
			}
		} catch(Exception e) {
			errores.add(e.getLocalizedMessage());
			if(ses!=null)
				ses.getTransaction().rollback();
		} finally {
			if(ses != null)
				ses.close();
			
			if(!errores.isEmpty()) {
				String tmp = String.format("%d - %s: %s", -100, "Contabilizar JSON", 
						String.join(", ", errores));
				res.setError(tmp);
			}
		}
		return res;
	}
	
	/**
	 * Loads each document through Comunicacion.cargaCFD and records one import status per
	 * document, keyed by clave or uuid. Per-document load errors stay in that document's status.
	 * An exception aborts the remaining documents and adds one extra error status with no clave.
	 */
	public JCargaRespuesta jCargaCFD(JCargaCFD carga) {
		JCargaRespuesta respuesta = new JCargaRespuesta();
		try {
			// The MIME encoder breaks output into lines of 76 characters, so long values carry
			// CRLF breaks. Base64 never uses "-", so the "-" joins below stay unambiguous.
			java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();
			ChuyCifrado ch = new ChuyCifrado();
			int idempresa = carga.getSas() != null ? Integer.parseInt(ch.EDC2K2(carga.getSas().getIdempresa(), false)) : carga.getIdempresa();
			HibernateSF conexionempresa = conm.getConexionEmpresa(idempresa);
			if (conexionempresa != null) {
				for(Cfd doc : carga.getDocumentos()) {
					EstatusImportacion estatus = new EstatusImportacion();
					List<String> data = new ArrayList<>();
					//Primero agregamos el id de empresa
					data.add(String.valueOf(idempresa));
					//En caso de que exista clave de referencia o el tipo de comprobante
					if(doc.getReferencia() != null && !doc.getReferencia().isEmpty() &&
					   doc.getTipodoc() != null && !doc.getTipodoc().isEmpty()) {
						//Se concatenan los valores, se pasan a bytes y obtenemos su codificacion base64 para agregarlo al parametro
						data.add(encoder.encodeToString((new StringBuilder(doc.getReferencia()).append("|")
												.append(doc.getTipodoc())).toString().getBytes(StandardCharsets.UTF_8)));
					}
					//Agregamos el uuid si es que existe, de esta misma forma pasamos los bytes y obtenemos su codificacion
					if(doc.getUuid() != null && !doc.getUuid().isEmpty()) {
						// Fields that are missing are simply left out. For id 5 with only a uuid
						// the parameter is "5-" plus the encoded uuid; with referencia/tipodoc and
						// uuid it is "5-", then encoded "ref|tipo", then "-" and the encoded uuid.
						data.add(encoder.encodeToString(doc.getUuid().getBytes(StandardCharsets.UTF_8)));
					}
					//Unimos los valores del parametro separados por -
					String tmp = String.join("-", data);
					//si necesito mayores detalles puedo checar la respuesta en el objeto res
					com.c2k.interfaz.respuesta.RESPUESTA res = Comunicacion.cargaCFD(doc.getXml(), doc.getPdf(), doc.isValida(), tmp);
					// The status key prefers the caller's clave and falls back to the uuid, which
					// may itself be null.
					String uuid = (doc.getClave() != null && !doc.getClave().isEmpty()) ? doc.getClave() : doc.getUuid(); 
					estatus.setClave(uuid);
					// Success is judged only by a null error value in the load response; the error
					// number is not checked.
					if(res.getGENERAL().getERROR().getValue() == null) {
						estatus.setEstatus(DDConstantes.EstatusJCargaCFD.COMPROBANTE_IMPORTADO);
					} else {
						estatus.setEstatus(DDConstantes.EstatusJCargaCFD.COMPROBANTE_CON_ERROR);
						estatus.setError(res.getGENERAL().getERROR().getValue());
					}
					respuesta.getImportacion().add(estatus);
				}
				return respuesta;				
			} else {
				// This message reports the plain idempresa field even when the id was resolved
				// from the SAS block.
				throw new IllegalArgumentException(new StringBuilder("No fue posible obtener la configuración de la empresa con ID ")
										.append(carga.getIdempresa()).toString());
			}
		} catch(Exception e) {
			e.printStackTrace();
			EstatusImportacion estatus = new EstatusImportacion();
			estatus.setEstatus(DDConstantes.EstatusJCargaCFD.COMPROBANTE_CON_ERROR);
			estatus.setError(e.getMessage());
			respuesta.getImportacion().add(estatus);
		}		
		return respuesta;
	}

	/**
	 * Loads each document, then parses its XML to build the stored comprobante, reads it back by
	 * UUID and turns it into a ComprobanteRS. Documents whose ComprobanteRS cannot be built go to
	 * the sinxml list with only date and UUID. A load error sets the response error and the loop
	 * moves on. Any other exception aborts the whole batch and returns the message.
	 */
	public JsonRespuesta JPideYCarga(JCargaCFD carga) {
		JsonRespuesta respuesta = new JsonRespuesta();
		HibernateSF conexionbase0 = null, conexionempresa = null;
		Session ses = null;
		try {
			java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();
			GeneraPolizasCFD gen = new GeneraPolizasCFD();
			ChuyCifrado ch = new ChuyCifrado();
			int idempresa = carga.getSas() != null ? Integer.parseInt(ch.EDC2K2(carga.getSas().getIdempresa(), false)) : carga.getIdempresa();
			conexionempresa = conm.getConexionEmpresa(idempresa);
			if (conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				
				VempresasGrupos empresa = (VempresasGrupos) conexionempresa.getExtras();
				String rfc = empresa.getRfc();
				List<ComprobanteRS> listaok = new ArrayList<>();
				List<ComprobanteRS> listasinxml = new ArrayList<>();
				// The base connection is named by the AliasBaseDatosApl property and is needed,
				// together with the company connection, by TcomprobanteServiceProd.
				conexionbase0 = conm.getConexionBase0(conm.getAppconfig().leerProperties()
						.getProperty("AliasBaseDatosApl"));
				TcomprobanteService serv = new TcomprobanteServiceProd(conexionempresa, conexionbase0);
				IdentificaInflaXml infla = new IdentificaInflaXml(serv);
				for(Cfd doc : carga.getDocumentos()) {
					// Unlike jCargaCFD, a missing field leaves a "-" placeholder so the field
					// positions stay fixed. For id 5: both present gives "5-R-U"; only R gives
					// "5-R-"; only U gives "5--U"; neither gives "5---", where R and U are the
					// encoded values.
					String tmp = String.valueOf(idempresa).concat("-");
					//En caso de que exista clave de referencia o el tipo de comprobante
					tmp += (doc.getReferencia() != null && !doc.getReferencia().isEmpty() &&
							doc.getTipodoc() != null && !doc.getTipodoc().isEmpty()) ? 
							encoder.encodeToString((new StringBuilder(doc.getReferencia()).append("|")
							.append(doc.getTipodoc())).toString().getBytes("utf-8")) : "-";
					tmp += (doc.getUuid() != null && !doc.getUuid().isEmpty()) ? 
							(tmp.endsWith("-") ? "" : "-") + encoder.encodeToString(doc.getUuid().getBytes("utf-8")) : "-";
					//Se carga el archivo y se obtiene la respuesta
					com.c2k.interfaz.respuesta.RESPUESTA res = Comunicacion.cargaCFD(doc.getXml(), doc.getPdf(), doc.isValida(), tmp);
					if(res.getGENERAL().getERROR().getValue() == null) {
						//Se consulta el archivo XML para inflarlo, descartando lo previo al primer '<'
						String xml = new String(doc.getXml(), StandardCharsets.UTF_8);
						// Starts the XML at its first '<', skipping any leading bytes. If there is
						// no '<', indexOf gives -1, substring throws, and the outer catch ends the
						// batch.
						xml = xml.substring(xml.indexOf('<'));
						int tipocomp = infla.saberTipoXML(xml);
						dd.local.jpa.emp.Tcomprobante comp = null;
						// Type values 8, 9 and 10 from saberTipoXML are inflated with
						// Comprobante40; every other value goes to the general inflater.
						switch(tipocomp) {
						// Estos tipos se inflan con el lector de Comprobante40
						case 8:
						case 9:
						case 10:
							Comprobante40 vcdelivery40 = new Comprobante40(serv);
							comp = vcdelivery40.inflaCfdi(tipocomp, xml, rfc, conexionempresa);
							break;
						default:
							comp = infla.inflaCfdi(tipocomp, xml, rfc, conexionempresa);
							break;
						}
						Bitacora.getUnicaInstancia()
								.escribeLog(new StringBuilder("COMRPOBANTE [JCARGACFD] -> ").append(comp.toString()).toString());
						//De tener el tipo de comprobante utilizamos el metodo ya existente getComprobantesBy para obtener el unico comprobante a logear en el usuario
						Map<String, Object> args = new HashMap<String, Object>();
						args.put("UUID", comp.getUuid());
						// Reloads the stored row by UUID with selector 4, the same lookup
						// obtenCFDI uses. An empty result makes get(0) throw, which the outer
						// catch handles.
						comp = gen.getComprobantesBy(ses, args, 4).get(0);
						//Procesamos el arhivo para obtener el objeto ComprobanteRS
						try {
							// A failure here affects only this document, thanks to the inner
							// catch; the reloaded comp still supplies the date and UUID for the
							// sinxml entry.
							ComprobanteRS comprs = gen.genComprobanteRS(carga.getSas(),ses, comp, xml);
							listaok.add(comprs);
						} catch(Exception ex) {
							ex.printStackTrace();
							Bitacora.getUnicaInstancia().escribeError("[ComunicacionRst] - jCargaCFD "
									+ "-> El comprobante no tiene XML o tiene algun problema con la información registrada en el sistema.");
							ComprobanteRS c = new ComprobanteRS();
							GeneralRS general = new GeneralRS();
							general.setFecha(comp.getFechastring());
							general.setUuid(comp.getUuid());
							c.setGeneral(general);
							listasinxml.add(c);
						}
					} else {
						// Each failing document overwrites the previous error, so only the last
						// load error is kept.
						respuesta.setError(res.getGENERAL().getERROR().getValue());
					}
				}				
				respuesta.setComprobantes(listaok);
				respuesta.setSinxml(listasinxml);
				// The finally block below still runs after this return, flushing and closing the
				// session.
				return respuesta;				
			} else {
				throw new IllegalArgumentException(new StringBuilder("No fue posible obtener la configuración de la empresa con ID ")
										.append(carga.getIdempresa()).toString());
			}
		} catch (Exception e) {
			if(ses!=null)
				ses.getTransaction().rollback();
			e.printStackTrace();
			respuesta.setError(e.getMessage());
		} finally {
			if(ses != null) {
				ses.flush();
				ses.close();
			}
		}		
		return respuesta;
	}

	
	/**
	 * Forwards to Comunicacion.pdfCFD and copies the returned value and any nonzero error number
	 * into the rs response. When GENERAL is present, its ERROR is expected to be non-null.
	 */
	public RESPUESTA getPDFCFD(String uuid, int idempresa) {
		com.c2k.interfaz.respuesta.RESPUESTA intfrespuesta =  Comunicacion.pdfCFD(uuid, String.valueOf(idempresa), true);
		com.c2k.rs.RESPUESTA res = new com.c2k.rs.RESPUESTA();
		com.c2k.rs.RESPUESTA.DATA resdata = new com.c2k.rs.RESPUESTA.DATA();
		
		if(intfrespuesta.getDATA() != null) {
			resdata.setValue(intfrespuesta.getDATA().getValue());
			res.setDATA(resdata);
		}
		
		// A number of 0 counts as no error, so res keeps its own GENERAL in that case.
		if( intfrespuesta.getGENERAL() != null && 
			intfrespuesta.getGENERAL().getERROR().getNumero() != 0) {
			GENERAL errorgen = new GENERAL();
			ERROR err = new ERROR();
			err.setNumero(intfrespuesta.getGENERAL().getERROR().getNumero());
			err.setValue(intfrespuesta.getGENERAL().getERROR().getValue());
			
			errorgen.setERROR(err);
			res.setGENERAL(errorgen);
		}
		return res;
	}
	
	/**
	 * Null input returns error 11 without calling Comunicacion. Otherwise DATA is copied only when
	 * it has a value, and a nonzero error number is copied together with the ALERTA.
	 */
	public RESPUESTA asignarPoliza(PolizaCFD data) {
		RESPUESTA res = new RESPUESTA();
		RESPUESTA.DATA resdata = new RESPUESTA.DATA();
		GENERAL errorgen = new GENERAL();
		ERROR err = new ERROR();
		
		if (data == null) {
			err.setNumero(11);
			err.setValue("No se han recibidos datos para procesar.");
			errorgen.setERROR(err);
			res.setGENERAL(errorgen);
			return res;
		}
		
		// UUIDs, posting and company id go to Comunicacion.polizaCFD; the id is sent as text.
		com.c2k.interfaz.respuesta.RESPUESTA intfrespuesta =  Comunicacion.polizaCFD(data.getUuids(), data.getPoliza(), String.valueOf(data.getIdempresa()));
		if(intfrespuesta.getDATA() != null && intfrespuesta.getDATA().getValue() != null) {
			resdata.setValue(intfrespuesta.getDATA().getValue());
			res.setDATA(resdata);
		}
		
		if(intfrespuesta.getGENERAL() != null && intfrespuesta.getGENERAL().getERROR().getNumero() != 0) {
			err.setNumero(intfrespuesta.getGENERAL().getERROR().getNumero());
			err.setValue(intfrespuesta.getGENERAL().getERROR().getValue());
			errorgen.setALERTA(intfrespuesta.getGENERAL().getALERTA());
			errorgen.setERROR(err);
			res.setGENERAL(errorgen);
		}
		
		return res;
	}
	
	/**
	 * Follows the same null check, copy rules and error 11 as asignarPoliza, but calls
	 * borrarPolizaCFD.
	 */
	public RESPUESTA borrarPoliza(PolizaCFD data) {
		RESPUESTA res = new RESPUESTA();
		RESPUESTA.DATA resdata = new RESPUESTA.DATA();
		com.c2k.rs.GENERAL errorgen = new com.c2k.rs.GENERAL();
		ERROR err = new ERROR();
		if (data == null) {
			err.setNumero(11);
			err.setValue("No se han recibidos datos para procesar.");
			errorgen.setERROR(err);
			res.setGENERAL(errorgen);
			return res;
		}
		
		com.c2k.interfaz.respuesta.RESPUESTA intfrespuesta =  Comunicacion.borrarPolizaCFD(data.getUuids(), data.getPoliza(), String.valueOf(data.getIdempresa()));
		if(intfrespuesta.getDATA() != null && intfrespuesta.getDATA().getValue() != null) {
			resdata.setValue(intfrespuesta.getDATA().getValue());
			res.setDATA(resdata);
		}
		if(intfrespuesta.getGENERAL() != null && intfrespuesta.getGENERAL().getERROR().getNumero() != 0) {
			err.setNumero(intfrespuesta.getGENERAL().getERROR().getNumero());
			err.setValue(intfrespuesta.getGENERAL().getERROR().getValue());
			errorgen.setALERTA(intfrespuesta.getGENERAL().getALERTA());
			errorgen.setERROR(err);
			res.setGENERAL(errorgen);
		}
		
		return res;
	}
	
	/**
	 * Sends the account names and numbers to Comunicacion.actualizaCtas, with the same null check,
	 * error 11 and copy rules as asignarPoliza.
	 */
	public RESPUESTA actualizaCtas(Ctas data) {
		RESPUESTA res = new RESPUESTA();
		RESPUESTA.DATA resdata = new RESPUESTA.DATA();
		GENERAL errorgen = new GENERAL();
		ERROR err = new ERROR();
		if (data == null) {
			err.setNumero(11);
			err.setValue("No se han recibidos datos para procesar.");
			errorgen.setERROR(err);
			res.setGENERAL(errorgen);
			return res;
		}
		
		com.c2k.interfaz.respuesta.RESPUESTA intfrespuesta =  Comunicacion.actualizaCtas(data.getNombres(), data.getCuentas(), String.valueOf(data.getIdempresa()));
		if(intfrespuesta.getDATA() != null && intfrespuesta.getDATA().getValue() != null) {
			resdata.setValue(intfrespuesta.getDATA().getValue());
			res.setDATA(resdata);
		}
		
		if(intfrespuesta.getGENERAL() != null && intfrespuesta.getGENERAL().getERROR().getNumero() != 0) {
			err.setNumero(intfrespuesta.getGENERAL().getERROR().getNumero());
			err.setValue(intfrespuesta.getGENERAL().getERROR().getValue());
			errorgen.setALERTA(intfrespuesta.getGENERAL().getALERTA());
			errorgen.setERROR(err);
			res.setGENERAL(errorgen);
		}
		
		return res;
	}
	
	/**
	 * Looks up one document by UUID in the company given by the plain idempresa field; no SAS
	 * resolution happens here. A UUID with no match produces an error naming both the UUID and the
	 * company.
	 */
	public JsonRespuesta obtenCFDI(ObtenCFDI data) {
		JsonRespuesta res = new JsonRespuesta();
		Set<String> errores = new HashSet<>();
		HibernateSF conexionempresa = null;
		Session ses = null;
		GeneraPolizasCFD gen = new GeneraPolizasCFD();
		try {
			validarInterfazObtenCFDI(data);
			int idempresa = data.getIdempresa();
			conexionempresa = conm.getConexionEmpresa(idempresa);
			if(conexionempresa != null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				Map<String, Object> params = new HashMap<>();
				params.put("UUID", data.getUuid());
				List<dd.local.jpa.emp.Tcomprobante> comps = gen.getComprobantesBy(ses, params, 4);
				// genRespuesta splits the rows into documents with and without XML; the third
				// argument is passed as null.
				res = gen.genRespuesta(comps, ses, null);
				if((res.getComprobantes() == null || res.getComprobantes().isEmpty()) &&
				   (res.getSinxml() == null || res.getSinxml().isEmpty())) {
					errores.add(String.format("No existe el comprobante con UUID %s en la empresa %d de Documentos Digitales", 
							data.getUuid(), data.getIdempresa()));
				}
			} else {
				errores.add("No fue posible conectarse a la base de datos de Documentos Digitales. Parámetros recibidos incorrectos o base de datos no creada.");
			}
		} catch(Exception e) {
			errores.add(e.getLocalizedMessage());
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError(e.toString());
			if(ses!=null)
				ses.getTransaction().rollback();
		} finally {
			if(ses != null) {
				ses.close();
			}
			if(!errores.isEmpty()) {
				// The trailing space in the process name gives text such as "-100 - obtenCFDI :
				// msg".
				String tmp = String.format("%d - %s: %s", -100, "obtenCFDI ", 
						String.join(", ", errores));
				res.setError(tmp);
			}
		}
		return res;
	}
	
	/**
	 * Returns the PDFs for the given UUIDs as one zip, encoded with the plain Base64 encoder, so
	 * the text has no line breaks. On a handled failure only msg is set and pdfzip stays unset;
	 * other runtime exceptions reach the caller.
	 */
	public JPdfsRespuesta ObtenerPdfs(JObtenPdfs data) {
		JPdfsRespuesta resJson = new JPdfsRespuesta();
		File zip;
		
		try {
			CFObtienePdfs cfPdf = new CFObtienePdfs(data.getIdempresa());
			zip = cfPdf.Obtener(data.getUuids());
			// The whole zip is read into memory before encoding, so its size bounds memory use.
			byte[] fileContent = Files.readAllBytes(zip.toPath());
			resJson.setPdfzip(java.util.Base64.getEncoder().encodeToString(fileContent));
		} catch (ExceptionControlada e) {
			Bitacora.getUnicaInstancia().escribeError(e.getInfoError());
			System.out.println(e.getInfoError());
			resJson.setMsg(e.getInfoError());
		} catch (IOException e1) {
			String msgErr = "Problema interno al generar el archivo zip";
			Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[ComunicacionRst - ObtenerPdfs] -> ").append(msgErr).toString());
			System.out.println(msgErr);
			e1.printStackTrace();
			resJson.setMsg(msgErr);
		}
		return resJson;
	}
	
	/**
	 * Lists the companies whose group belongs to the contract resolved from the SAS credentials.
	 * Each row becomes "id;" plus the encoded name, a space, the encoded group name, and a
	 * trailing pipe; the last pipe is then removed. For rows (7,A,G) and (9,B,H) the value is
	 * "7;enc(A) enc(G)|9;enc(B) enc(H)".
	 */
	public com.c2k.rs.RESPUESTA listarEmpresasSAS(ComunicaDocs data){
		com.c2k.rs.RESPUESTA resp = new com.c2k.rs.RESPUESTA();
		Session ses = null;
		
		try {
			validaCredencialesSAS(data);
			ChuyCifrado cif = new ChuyCifrado();
			String contrato = cif.EDC2K2(data.getSas().getContrato(), false);
			String cadena = "";
			System.out.println(new StringBuilder("BUSCANDO EMPRESAS DEL CONTRATO ->")
					.append(contrato).toString());
			HibernateSF conexionbase0 = conm.getConexionBase0(conm.getAppconfig().leerProperties()
					.getProperty("AliasBaseDatosApl"));
			// When no base connection is found, the response comes back with neither data nor
			// error.
			if(conexionbase0 != null) {
				ses = conexionbase0.getSessionFactory().openSession();
				ses.beginTransaction();
				
				String hql = "SELECT te.idempresa, te.nombre, tg.nombre FROM Tempresas te "
					+ "INNER JOIN te.idgrupoEmpresa tg WHERE tg.idcontrato = :idcontrato";
				Query q = ses.createQuery(hql);
				q.setParameter("idcontrato", contrato);
				List<?> filas = q.list();
				if(filas != null && !filas.isEmpty()) {
					for (Object f : filas) {
						Object[] fila = (Object[]) f;
						cadena +=String.valueOf(fila[0]) + ";" +
								Base64.encode(String.valueOf(fila[1]).trim()) + " " +
								Base64.encode(String.valueOf(fila[2]).trim()) + "|";
					}
				}
				resp.getDATA().setValue(cadena.isEmpty() ? "" : cadena.substring(0, cadena.length() - 1));
				ses.getTransaction().commit();
			}
		} catch (ParseException | ExceptionPocoEsperada | NullPointerException | IOException e) {
			com.c2k.rs.ERROR err = new com.c2k.rs.ERROR();
			err.setNumero(-1);
			err.setProceso("Listar Empresas SAS");
			err.setAyuda("Verifique su numero de contrato del servicio de DD en la nube o contacte con su vendedor.");
			err.setValue(e.getMessage());
			resp.getGENERAL().setERROR(err);
			if(ses!=null)
				ses.getTransaction().rollback();
		} finally {
			if(ses != null)
				ses.close();
		}
		return resp;
	}
	
	/**
	 * Rejects a batch whose resolved company id is zero or negative, or whose filters are all
	 * blank. A char filter counts as blank when it is ' ', and tipopoliza is read only when the
	 * four earlier filters are all blank.
	 */
	private void validarInterfazCF2Lote(CFLote pagos) throws NumberFormatException, ExceptionPocoEsperada {
		ChuyCifrado ch = new ChuyCifrado();
		int idempresa = pagos.getSas() != null ? Integer.parseInt(ch.EDC2K2(pagos.getSas().getIdempresa(), false)) : pagos.getIdempresa();
		if (idempresa <= 0) {					
			throw new IllegalArgumentException("No se detectó el ID de la empresa en los parámetros recibidos");
		} else if(pagos.getEmitidorecibido() == ' ' &&
				  pagos.getFechafinal() == null &&
				  pagos.getFechainicial() == null &&
				  pagos.getTipocomprobante() == ' ' && 
				  pagos.getTipopoliza().isEmpty()) {
			throw new IllegalArgumentException("No se detectaron parámetros para consultar comprobantes.");
		}
	}
	
	/**
	 * Requires a resolved id of at least 1 and non-empty referencia and usuario. The id is
	 * resolved the same way as in the callers, so a bad SAS value fails here first.
	 */
	private void validarInterfazContabilizar(ComunicaDocs data) 
			throws NumberFormatException, ExceptionPocoEsperada {
			ChuyCifrado ch = new ChuyCifrado();
			int idempresa = data.getSas() != null ? Integer.parseInt(ch.EDC2K2(data.getSas().getIdempresa(), false)) : data.getIdempresa();
			if(idempresa < 1 || data.getReferencia() == null || data.getReferencia().isEmpty() ||
			   data.getUsuario() == null || data.getUsuario().isEmpty() ) {
				throw new IllegalArgumentException("La información de la interfaz está incompleta revise que el usaurio, "
						+ "referencia y que el ID de empresa tengan valor y sea un ID válido.");
			}
	}
	
	/**
	 * Checks run in order: null request, then a null or non-positive company id, then an empty
	 * UUID; the first failure is the one reported.
	 */
	private void validarInterfazObtenCFDI(ObtenCFDI data) {
		if(data == null) {
			throw new IllegalArgumentException("No se detectaron parámetros para consultar el comprobante");
		} else {
			if(data.getIdempresa() == null || data.getIdempresa() <= 0) {
				throw new IllegalArgumentException(String.format("El ID de empresa no es un ID válido. Parámetro recibido %d", 
						data.getIdempresa()));
			} else {
				if(data.getUuid() == null || data.getUuid().isEmpty()) {
					throw new IllegalArgumentException(String.format("El UUID recibido no es un UUID válido. Parámetro recibido %s", 
							data.getUuid()));
				}
			}
		}
	}

	/**
	 * Checks only that the SAS block and its user, password and contract are present and
	 * non-empty; the values are not checked against anything here.
	 */
	private void validaCredencialesSAS(ComunicaDocs data) {
		if (data.getSas() == null || 
				data.getSas().getUsuario() == null || data.getSas().getUsuario().isEmpty() ||
				data.getSas().getPassword() == null || data.getSas().getPassword().isEmpty() ||
				data.getSas().getContrato() == null || data.getSas().getContrato().isEmpty()) {
			throw new IllegalArgumentException("Faltan datos en las credenciales para la autenticación en "
					+ "el servicio de SAS. Asegurese de estar enviando la información correcta.");
		}
	}
}
