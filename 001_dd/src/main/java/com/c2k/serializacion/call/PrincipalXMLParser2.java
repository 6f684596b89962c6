/*
 * Converts XML text into typed objects and typed objects back into XML text by handing each
 * request to a new SerializacionXML instance. The types handled are CFDI comprobantes,
 * retenciones, fiscal stamps, cloud and C2V messages, license data and the black list.
 * Deserializing methods log any failure to the Bitacora error log and rethrow it as
 * ExceptionPocoEsperada with a numeric code, while serializing methods let JAXBException pass to
 * the caller. The estaBienHecho methods check required fields on an already parsed object and trim
 * an over-long sello in place, so they must run after the matching regresa method.
 * regresaComprobanteTimbrado writes a backup file under a year, month and issuer RFC folder and
 * returns the text read back from that file.
 */
package com.c2k.serializacion.call;

import com.c2k.c2v.HaspInfo;
import com.c2k.cancelacion.masterCancela.MasTimbrado;
import com.c2k.cancelacion.objeto.RespuestaCancelarCfdi;
import com.c2k.exceptiones.ExceptionControlada;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.leerArchBytes.leerArchivo;
import com.c2k.listaNegra.objeto.ListBlack;
import com.c2k.nube.C2K;
import com.c2k.obtencionTimbreXml.ObtenerTimbreElemento;
import com.c2k.respuestaPublicar.RespuestaPublicarCfdi;
import com.c2k.respuestaTimbre.RespuestaTimbrarCfdi;
import com.c2k.respuestakey.obj.RespuestaGetKey;
import com.c2k.retenciones.Retenciones;
import com.c2k.serilizacion.SerializacionXML;
import com.c2k.timbreDigital.TimbreFiscalDigital;
import com.c2k.xml.objetoSerializado.ComprobanteEsquema;
import com.safenet_inc.sentinelldk.License;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.JAXBException;

import mx.gob.sat.cfd._3.Comprobante;

import org.jdom2.JDOMException;

import utilidades.Bitacora;

/**
 * The class declares no fields, so instances carry no state between calls and any instance gives
 * the same results as a new one.
 */
public class PrincipalXMLParser2 {

	/*
	 * CLASE QUE MANEJA LA SERIALIZACIO Y DESERIALIZACION DE LOS ARCHIVOS XML
	 */
	
	public PrincipalXMLParser2(){
	}
	

	/**
	 * Parses a preCFDI string into the full ComprobanteEsquema wrapper; unlike the light variants
	 * below, it throws without printing a stack trace or writing to Bitacora.
	 */
	public ComprobanteEsquema regresaComprobante(String preCFDI)throws ExceptionPocoEsperada{
		ComprobanteEsquema comprobante=null;
		try {
			// On success the returned object comes straight from SerializacionXML; the null start
			// value is returned only if that call itself returns null.
			comprobante=new SerializacionXML().obtenerObjComp(preCFDI);
		} catch (JAXBException e) {
			// All four catch branches build the same code 42 message with the whole input string
			// embedded, so large documents end up in the exception text.
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComprobante("+preCFDI+") ", e);
		} catch (JDOMException e) {
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComprobante("+preCFDI+") ", e);
		} catch (IOException e) {
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComprobante("+preCFDI+") ", e);
		}catch (Exception e) {
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComprobante("+preCFDI+") ", e);
		} 
		return comprobante;
		}
	
	/**
	 * Parses a preCFDI string into the JAXB Comprobante of the cfd._3 package; the result is what
	 * estaBienHecho(Comprobante) expects.
	 */
	public Comprobante regresaComproLight(String preCFDI)throws ExceptionPocoEsperada{
		Comprobante comprobante=null;
		try {
			comprobante=new SerializacionXML().obtenerCompLight(preCFDI);
		} catch (JAXBException e) {
			// Each branch first prints the stack trace and logs the exception text to Bitacora,
			// then wraps it, so every failure is recorded here even if the caller swallows the
			// ExceptionPocoEsperada.
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight >> "+e.toString());			
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComproLight("+preCFDI+") ", e);
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComproLight("+preCFDI+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight >> "+e.toString());			
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComproLight("+preCFDI+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight >> "+e.toString());			
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComproLight("+preCFDI+") ", e);
		} 
		return comprobante;
		}	
	
	/**
	 * Parses a CFDI 3.3 string into the cfd._33 Comprobante that estaBienHecho33 validates.
	 */
	public mx.gob.sat.cfd._33.Comprobante regresaComproLight33(String preCFDI)throws ExceptionPocoEsperada{
		mx.gob.sat.cfd._33.Comprobante comprobante=null;
		try {
			comprobante=new SerializacionXML().obtenerCompLight33(preCFDI);
		} catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());			
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComproLight33("+preCFDI+") ", e);
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComproLight33("+preCFDI+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());			
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaComproLight33("+preCFDI+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			// Only this catch-all branch appends the full CFDI text to the log line, so the log
			// keeps the input that failed.
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString()+" CFDI :"+preCFDI);
			// This branch passes null as the cause and leaves the input out of the message, so a
			// caller sees only code 42 and a pointer to the error log; the specific JAXB, JDOM and
			// IO branches above still chain the original exception.
			throw new ExceptionPocoEsperada(42,"Error al deserializar CFDI 3.3 revisar log err para más información",null);
		} 
		return comprobante;
		}	
	
	
	
	/**
	 * Parses a retenciones document into the Retenciones object checked by
	 * estaBienHecho(Retenciones).
	 */
	public Retenciones regresaRetencionesLight(String preCFDI)throws ExceptionPocoEsperada{
		Retenciones comprobante=null;
		try {
			comprobante=new SerializacionXML().obtenerRetenLight(preCFDI);
		} catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaRetencionesLight("+preCFDI+") ", e);
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaRetencionesLight("+preCFDI+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaRetencionesLight("+preCFDI+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaRetencionesLight("+preCFDI+") ", e);
		} 
		return comprobante;
	}	
	
	
	/**
	 * Parses a cadena into a MasTimbrado object from the cancellation package, with the same code
	 * 42 wrapping and logging as the comprobante parsers.
	 */
	public MasTimbrado regresaMasTimbrado(String cadena)throws ExceptionPocoEsperada{
		MasTimbrado objeto=null;
		try {
			objeto=new SerializacionXML().obtenerObjMasTimbrado(cadena);
		} catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaMasTimbrado >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaMasTimbrado("+cadena+") ", e);
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaMasTimbrado >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaMasTimbrado("+cadena+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaMasTimbrado >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaMasTimbrado("+cadena+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaMasTimbrado >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaMasTimbrado("+cadena+") ", e);
		} 
		return objeto;
	}
	
	/**
	 * This method and the two after it serialize a response object to an XML string; a
	 * JAXBException reaches the caller unwrapped and nothing is logged here.
	 */
	public String regresaRespuestaKey(RespuestaGetKey respuesta) throws JAXBException{
		return new SerializacionXML().obtenerSerializaRespuestaKey(respuesta);
	}
	
	public String regresaRespuestaTimbrado(RespuestaTimbrarCfdi respuesta) throws JAXBException{
		return new SerializacionXML().obtenerSerializaRespuestaTimbrar(respuesta);
	}

	public String regresaRespuestaUsuarios(C2K respuesta) throws JAXBException{
		return new SerializacionXML().obtenerSerializaRespUsuarios(respuesta);
	}
	
	
	/**
	 * Regresa el objeto C2K que deserializa el xml recibido
	 * @param cadena  String con el xml
	 * @return  Objeto C2K deserializado
	 * @throws ExceptionPocoEsperada  Excepciones que abarca todos los errores que no se pueden controlar
	 */
	public C2K regresaC2Knube(String cadena)throws ExceptionPocoEsperada{
		// Failures here are wrapped with code 0 instead of the 42 used by the other parsers, so
		// callers that branch on the code see a different value for cloud messages.
		C2K objeto=null;
		try {
			objeto=new SerializacionXML().obtenerObjC2Knube(cadena);
		} catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaC2Knube >> "+e.toString());
			throw new ExceptionPocoEsperada(0, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaMasTimbrado("+cadena+") ", e);
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaC2Knube >> "+e.toString());
			throw new ExceptionPocoEsperada(0, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaMasTimbrado("+cadena+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaC2Knube >> "+e.toString());
			throw new ExceptionPocoEsperada(0, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaMasTimbrado("+cadena+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaC2Knube >> "+e.toString());
			throw new ExceptionPocoEsperada(0, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaMasTimbrado("+cadena+") ", e);
		} 
		return objeto;
	}
	
	
	/**
	 * Serializa y regresa el String del Objeto RespuestaCancelarCfdi
	 * @param respuesta objeto RespuestaCancelarCfdi a serializar
	 * @return String en XML del objeto RespuestaCancelarCfdi
	 * @throws JAXBException  Excepcion en la Serialización del objeto
	 */
	public String regresaRespuestaCancelacion(RespuestaCancelarCfdi respuesta) throws JAXBException{
		// Delegates to the same SerializacionXML method as regresaRespuestaTimbrado, so that
		// method must accept a RespuestaCancelarCfdi argument as well.
		return new SerializacionXML().obtenerSerializaRespuestaTimbrar(respuesta);
	}
	

	/**
	 * Serializamos la respuesta de la publicación a un String 
	 * @param respuesta El objeto con la respuesta a pasar a un String
	 * @return String con la respuesta.
	 * @throws JAXBException  Excepcion controlada para la serializacion del objeto respuesta
	 */
	public String regresaRespuestaPublicacionSaldos(RespuestaPublicarCfdi respuesta) throws JAXBException{
		// Pure delegation; the XML layout of the saldos response is decided entirely in
		// SerializacionXML.
		return new SerializacionXML().obtenerSerializaRespuestaPublicarSaldos(respuesta);
	}	
	

	/**
	 * Obtiene El Objeto TimbreFiscalDigital
	 * @param cadena cadena a convertir a objeto TimbreFiscalDigital
	 * @return Objeto TimbreFiscalDigital regresado
	 * @throws ExceptionPocoEsperada Excepciones tipo pocos esperadas
	 */
	public com.c2k.timbreDigital.TimbreFiscalDigital regresaTimbreFiscalDigitalObj(String cadena)throws ExceptionPocoEsperada{
		// Unlike the parsers above, this one first narrows the input to the stamp element, and its
		// failures carry code 47.
		com.c2k.timbreDigital.TimbreFiscalDigital objeto=null;
		try {
			//extraemos el elemento del timbre; si falla se usa la cadena tal cual
			cadena=new ObtenerTimbreElemento().regresaCadenaTimbre(cadena);
		} catch (Exception e) {
		}
		try {
			// Gets either the narrowed stamp text or, if extraction failed, the original string
			// unchanged, so a string that is already just the stamp element still parses.
			objeto=new SerializacionXML().obtenerObjTDF(cadena);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaTimbreFiscalDigitalObj >> "+e.toString());
			// The message includes cadena after narrowing, so the logged text may be the extracted
			// element rather than the caller's full input.
			throw new ExceptionPocoEsperada(47, "Error no se pudo Serializar el String del Timbre! en SerializacionXML.obtenerObjTDF("+cadena+") ", e);
		}
		catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaTimbreFiscalDigitalObj >> "+e.toString());
			throw new ExceptionPocoEsperada(47, "Error no se pudo Serializar el String del Timbre! en SerializacionXML.obtenerObjTDF("+cadena+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaTimbreFiscalDigitalObj >> "+e.toString());
			throw new ExceptionPocoEsperada(47, "Error no se pudo Serializar el String del Timbre! en SerializacionXML.obtenerObjTDF("+cadena+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaTimbreFiscalDigitalObj >> "+e.toString());
			throw new ExceptionPocoEsperada(47, "Error no se pudo Serializar el String del Timbre! en SerializacionXML.obtenerObjTDF("+cadena+") ", e);
		} 
		return objeto;
		}
	
	
	//REGRESA TIMBRE FISCAL DIGITAL 1.1
	public com.c2k.timbreDigital11.TimbreFiscalDigital regresaTimbreFiscalDigital11Obj(String cadena)throws ExceptionPocoEsperada{
		// Same two-step flow as regresaTimbreFiscalDigitalObj, but the result type comes from the
		// timbreDigital11 package; the error messages still name obtenerObjTDF.
		com.c2k.timbreDigital11.TimbreFiscalDigital objeto=null;
		try {
			//extraemos el elemento del timbre; si falla se usa la cadena tal cual
			cadena=new ObtenerTimbreElemento().regresaCadenaTimbre(cadena);
		} catch (Exception e) {
		}
		try {
			// Reached with the raw input when the extraction step threw, because that exception is
			// discarded without logging.
			objeto=new SerializacionXML().obtenerObjTDF11(cadena);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaTimbreFiscalDigital11Obj >> "+e.toString());
			throw new ExceptionPocoEsperada(47, "Error no se pudo Serializar el String del Timbre! en SerializacionXML.obtenerObjTDF("+cadena+") ", e);
		}
		catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaTimbreFiscalDigital11Obj >> "+e.toString());
			throw new ExceptionPocoEsperada(47, "Error no se pudo Serializar el String del Timbre! en SerializacionXML.obtenerObjTDF("+cadena+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaTimbreFiscalDigital11Obj >> "+e.toString());
			throw new ExceptionPocoEsperada(47, "Error no se pudo Serializar el String del Timbre! en SerializacionXML.obtenerObjTDF("+cadena+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaTimbreFiscalDigital11Obj >> "+e.toString());
			throw new ExceptionPocoEsperada(47, "Error no se pudo Serializar el String del Timbre! en SerializacionXML.obtenerObjTDF("+cadena+") ", e);
		} 
		return objeto;
		}
	
	
	
	/**
	 * Obtiene las excepciones que se tienen en el archivo de configuración 
	 * @return Objeto con la tabla de excepciones
	 * @throws ExceptionPocoEsperada Excepciones menos esperadas
	 */
	public com.c2k.excepciones.C2K regresaExepciones()throws ExceptionPocoEsperada{
		// Loads the exception table from a file rather than from a caller string; failures carry
		// code 48.
		com.c2k.excepciones.C2K excepcion=null;
		try {
			// The relative path is resolved against the process working directory, so this only
			// finds the table when the program is started from the folder that contains src.
			excepcion=new SerializacionXML().obtenerObjExcepcion(new File("src/TablaExcepcionesC2K.xml"));
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaExepciones >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del TablaExcepcionesC2K.xml! en TimbreFiscalDigital.regresaExepciones() ", e);
		}
		catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaExepciones >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del TablaExcepcionesC2K.xml! en TimbreFiscalDigital.regresaExepciones() ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaExepciones >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del TablaExcepcionesC2K.xml! en TimbreFiscalDigital.regresaExepciones() ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaExepciones >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del TablaExcepcionesC2K.xml! en TimbreFiscalDigital.regresaExepciones() ", e);
		} 
		return excepcion;
	}
	
	/**
	 * Obtiene la lista negra de RFCS
	 * @return Objeto ListBlack con la lista negra
	 * @throws ExceptionPocoEsperada Excepciones menos esperadas
	 */
	public ListBlack regresaListaNegra()throws ExceptionPocoEsperada{
		// Takes no argument: SerializacionXML decides where the black list is read from, and any
		// failure becomes code 48.
		ListBlack lista=null;
		try {
			lista=new SerializacionXML().obtenerListaNegra();
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaListaNegra >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del ListaNegra.xml! en TimbreFiscalDigital.regresaListaNegra() ", e);
		}
		catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaListaNegra >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del ListaNegra.xml! en TimbreFiscalDigital.regresaListaNegra() ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaListaNegra >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del ListaNegra.xml! en TimbreFiscalDigital.regresaListaNegra() ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaListaNegra >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del ListaNegra.xml! en TimbreFiscalDigital.regresaListaNegra() ", e);
		} 
		return lista;
	}
	
	
	
	/**
	 * Escribe (serializa) La lista Negra que le pasemos
	 * @param lista lista negra a escribir
	 * @throws ExceptionPocoEsperada Excepciones menos esperadas
	 */
	public void escribeListaNegra(ListBlack lista)throws ExceptionPocoEsperada{
		try {
			// The destination is chosen inside SerializacionXML; this wrapper only maps the four
			// exception kinds to code 48 and logs them.
			new SerializacionXML().escribirListaNegra(lista);
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> escribeListaNegra >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del ListaNegra.xml! en TimbreFiscalDigital.escribeListaNegra() ", e);
		}
		catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> escribeListaNegra >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del ListaNegra.xml! en TimbreFiscalDigital.escribeListaNegra() ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> escribeListaNegra >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del ListaNegra.xml! en TimbreFiscalDigital.escribeListaNegra() ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> escribeListaNegra >> "+e.toString());
			throw new ExceptionPocoEsperada(48, "Error no se pudo Serializar el String del ListaNegra.xml! en TimbreFiscalDigital.escribeListaNegra() ", e);
		} 
	}
	
	
	/**
	 * Metodo generico para ver si el comprobante esta bien hecho para poder seguir adelante 
	 * @param objectXML objeto con el precfdi
	 * @throws ExceptionControlada Excepciones controladas. 
	 */
	public void estaBienHecho(Comprobante objectXML)throws ExceptionControlada{
		
		// Checks run in a fixed order and the first one that fails decides the code: 43 fecha, 44
		// emisor RFC, 45 receptor RFC, then 46 or 41 for sello. A null Emisor or Receptor object
		// throws NullPointerException instead of an ExceptionControlada.
		if(objectXML.getFecha() ==null){
			throw new ExceptionControlada(43, "El precfdi no contiene Fecha");
		}if(objectXML.getEmisor().getRfc() ==null || objectXML.getEmisor().getRfc().isEmpty() || objectXML.getEmisor().getRfc().length()<5){
			throw new ExceptionControlada(44, "El precfdi no contiene RFC emisor");
		}
		if(objectXML.getReceptor().getRfc()==null || objectXML.getReceptor().getRfc().isEmpty() || objectXML.getReceptor().getRfc().length() <5 ){
			throw new ExceptionControlada(45, "El precfdi no contiene RFC receptor");
		}
		// A null or empty sello gives code 46, while a present sello shorter than 5 characters
		// gives the separate code 41.
		if(objectXML.getSello()==null || objectXML.getSello().isEmpty()){
			throw new ExceptionControlada(46, "El precfdi no contiene sello");
		}else{
			if(objectXML.getSello().length() <5){
				throw new ExceptionControlada(41, "El precfdi no contiene sello");
			}
			// Mutates the caller's object: a sello of 350 characters or more is cut to its first
			// 349, so a 400-character sello becomes 349 long, while one of exactly 349 is left as
			// is.
			if(objectXML.getSello().length() >= 350){
				objectXML.setSello((objectXML.getSello().substring(0, 349)));
			}
		}
		
	}
	
	
	/**
	 * Metodo generico para ver si el comprobante esta bien hecho para poder seguir adelante 
	 * @param objectXML objeto con el precfdi
	 * @throws ExceptionControlada Excepciones controladas. 
	 */
	public void estaBienHecho33(mx.gob.sat.cfd._33.Comprobante objectXML)throws ExceptionControlada{
		
		// Applies the same rules and codes as estaBienHecho(Comprobante) to a CFDI 3.3 object, so
		// a change to one normally needs the same change here.
		if(objectXML.getFecha() ==null){
			throw new ExceptionControlada(43, "El precfdi no contiene Fecha");
		}if(objectXML.getEmisor().getRfc() ==null || objectXML.getEmisor().getRfc().isEmpty() || objectXML.getEmisor().getRfc().length()<5){
			throw new ExceptionControlada(44, "El precfdi no contiene RFC emisor");
		}
		if(objectXML.getReceptor().getRfc()==null || objectXML.getReceptor().getRfc().isEmpty() || objectXML.getReceptor().getRfc().length() <5 ){
			throw new ExceptionControlada(45, "El precfdi no contiene RFC receptor");
		}
		if(objectXML.getSello()==null || objectXML.getSello().isEmpty()){
			throw new ExceptionControlada(46, "El precfdi no contiene sello");
		}else{
			if(objectXML.getSello().length() <5){
				throw new ExceptionControlada(41, "El precfdi no contiene sello");
			}
			// The same in-place cut applies here: lengths from 350 upward end at 349 characters
			// before the object is used further.
			if(objectXML.getSello().length() >= 350){
				objectXML.setSello((objectXML.getSello().substring(0, 349)));
			}
		}
		
	}	
	
	
	/**
	 * Metodo generico para ver si las RETENCIONES esta bien hecho para poder seguir adelante 
	 * @param objectXML objeto con el precfdi
	 * @throws ExceptionControlada Excepciones controladas. 
	 */
	public void estaBienHecho(Retenciones objectXML)throws ExceptionControlada{
		
		// For retenciones the checks are fecha de expedición (43), emisor RFC (44), receptor (55),
		// monto total (0) and sello (46 or 41), in that order.
		if(objectXML.getFechaExp() ==null){
			throw new ExceptionControlada(43, "El precfdi no contiene Fecha");
		}if(objectXML.getEmisor().getRFCEmisor()==null || objectXML.getEmisor().getRFCEmisor().isEmpty()  ){
			throw new ExceptionControlada(44, "El precfdi no contiene RFC emisor");
		}
		// Because && binds tighter than ||, this passes when a receptor exists and has either a
		// Nacional or an Extranjero part. A missing receptor, or one with neither part, falls to
		// code 55.
		if(objectXML.getReceptor()!=null && objectXML.getReceptor().getNacional() !=null || objectXML.getReceptor()!=null && objectXML.getReceptor().getExtranjero()!=null ){
			
		}else{
			throw new ExceptionControlada(55, "Se requiere el Receptor ya sea Extranjero o Nacional");
		}
		// A missing Totales block and a Totales without MontoTotOperacion both end in the same
		// code 0 exception.
		if(objectXML.getTotales()!=null  && objectXML.getTotales().getMontoTotOperacion()!=null ){ 
		
		}else{
			throw new ExceptionControlada(0, "El precfdi no contiene Monto de operacion");
		}
		
		
		
		if(objectXML.getSello()==null || objectXML.getSello().isEmpty()){
			throw new ExceptionControlada(46, "El precfdi no contiene sello");
		}else{
			if(objectXML.getSello().length() <5){
				throw new ExceptionControlada(41, "El precfdi no contiene sello");
			}
			// Same 349-character cut as for comprobantes, applied to the retenciones sello in
			// place.
			if(objectXML.getSello().length() >= 350){
				objectXML.setSello((objectXML.getSello().substring(0, 349)));
			}
		}
		
	}
	
	
	
	
	/**
	 * 
	 * Metodo que Serializa/respalda el objeto con el comprobante timbrado Y REGRESA EL ARCHIVO EN FORMATO STRING 
	 * @return el PRECFDI TIMBRADO EN FORMATO STRING!. 
	 * @throws Exception Excepciones que no controlamos y encontramos tanto en la serializacion como en el copiado del archivo
	*/
	public String regresaComprobanteTimbrado(ComprobanteEsquema comprobante)throws Exception{
		// Builds a backup path from the current year and month and the issuer and receiver RFCs.
		// It checks the path stays under respaldos, writes the serialized comprobante there and
		// returns the file's contents read back as a string.
		String respuesta="";
		
		SerializacionXML serial = new SerializacionXML();
		
		// Year and month are formatted from separate Date objects; "MM" yields a two-digit month
		// that the switch below maps to a Spanish month name.
		String formato="yyyy";
		String formatoMes="MM";
		SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
		SimpleDateFormat dateFormatMes = new SimpleDateFormat(formatoMes);
		String mes="";
		
		// Each value from "01" to "12" has a case, so for a month formatted as "03" mes becomes
		// "marzo"; any other text would leave mes empty.
		switch(dateFormatMes.format(new Date())){
		case "01":mes="enero";break;
		case "02":mes="febrero";break;	
		case "03":mes="marzo";break;
		case "04":mes="abril";break;
		case "05":mes="mayo";break;
		case "06":mes="junio";break;
		case "07":mes="julio";break;
		case "08":mes="agosto";break;
		case "09":mes="septiembre";break;	
		case "10":mes="octubre";break;
		case "11":mes="noviembre";break;
		case "12":mes="diciembre";break;
		}
		

		// The folder is respaldos/<year>/<month name>/<emisor RFC>; for example, with a March date
		// and emisor RFC "EMI" it is respaldos/<year>/marzo/EMI.
		String respaldo="respaldos/"+dateFormat.format(new Date())+"/"+mes+"/"+comprobante.getComprobante().getEmisor().getRfc();
		// The file name joins emisor RFC, receptor RFC and the Date.toString() text with any
		// slashes removed. Two backups of the same pair within the same second get the same name.
		String nombre=respaldo+"/"+comprobante.getComprobante().getEmisor().getRfc()+"-"+comprobante.getComprobante().getReceptor().getRfc()+"-"+new Date().toString().replace("/", "")+".xml";
		
		//serializamos y respaldamos el archivo
		final File carpeta = new File(respaldo);
		final File baseRespaldos = new File("respaldos");
		// Both the folder and the full file path must resolve under respaldos. An RFC containing
		// ".." or a separator could otherwise point outside that tree, and here the method throws
		// before any directory is created or file written.
		if (!estaDentroDe(baseRespaldos, carpeta) || !estaDentroDe(baseRespaldos, new File(nombre))) {
			throw new IOException("Ruta de respaldo no valida: " + nombre);
		}
		 
		// mkdirs creates the year, month and RFC levels in one call, and only when the folder is
		// missing; its boolean result is not checked.
		if (!carpeta.exists()) {
			    carpeta.mkdirs();
		}
		//enviamos a serializar y a guardar el precfdi, regresa el mismo Precfdi.
		serial.escribeArchivoSerializa(comprobante, nombre);
		// The string returned is read back from disk after writing, so it reflects exactly what
		// the serializer stored for this comprobante.
		respuesta=new leerArchivo().regresaCadenota(nombre);
		//Retornamos el Precfdi timbrado
		return respuesta;
	}
	
	/**
	 * Compares canonical paths, which resolve "." and ".." segments and symbolic links, so the
	 * check looks at the real location rather than the text of the path.
	 */
	private static boolean estaDentroDe(File base, File archivo) throws IOException {
		// Adding the separator stops sibling folders from matching: with base /app/respaldos the
		// prefix is "/app/respaldos/", so "/app/respaldosX/a" fails and the base folder itself
		// also fails.
		String raiz = base.getCanonicalPath() + File.separator;
		return archivo.getCanonicalPath().startsWith(raiz);
	}
	
	
	/**
	 * Deserializa el String del C2V redireccionando a la clase SerializacionXML2 
	 * @param c2v cadena con el xml
	 * @return Objeto HaspInfo 
	 * @throws ExceptionPocoEsperada Excepciones menos esperadas
	 */
	public HaspInfo regresaC2V(String c2v) throws ExceptionPocoEsperada{
		// Parses C2V text into a HaspInfo object; failures use code 42 like the preCFDI parsers,
		// but the messages name c2v.
		HaspInfo objetoRegreso=null;
		try {
			objetoRegreso= new SerializacionXML().obtenerObjC2V(c2v);
		} catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaC2V >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del c2v! en PrincipalXMLParser.regresaC2V("+c2v+") ", e);
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaC2V >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del c2v! en PrincipalXMLParser.regresaC2V("+c2v+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaC2V >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del c2v! en PrincipalXMLParser.regresaC2V("+c2v+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaC2V >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del c2v! en PrincipalXMLParser.regresaC2V("+c2v+") ", e);
		} 
		
		return objetoRegreso;
		
	}
	
	
	/**
	 * Serializa el objeto License a XML
	 * @param objLicense Objeto License
	 * @return String  Cadena del XML de la respuesta
	 * @throws JAXBException  Excepcion en la creacion del XML
	 */
	public String regresaXmlLicense(License objLicense)throws JAXBException{
		// Serializes a License from the base sentinelldk package; the two methods below do the
		// same for the sladmin and sluser License types, and each needs its own SerializacionXML
		// method because the three types are distinct.
		return new SerializacionXML().obtenerSerializaLicense(objLicense);
	}
	
	/**
	 * Serializa el objeto License de sladmin a XML
	 * @param objLicense Objeto License de sladmin
	 * @return String  Cadena del XML de la respuesta
	 * @throws JAXBException  Excepcion en la creacion del XML
	 */
	public String regresaXmlLicenseAdmin(com.safenet_inc.sentinelldk.sladmin.License objLicense)throws JAXBException{
		return new SerializacionXML().obtenerSerializaLicenseAdmin(objLicense);
	}
	
	/**
	 * Serializa el objeto License de sluser a XML
	 * @param objLicense Objeto License de sluser
	 * @return String  Cadena del XML de la respuesta
	 * @throws JAXBException  Excepcion en la creacion del XML
	 */
	public String regresaXmlLicenseUser(com.safenet_inc.sentinelldk.sluser.License objLicense)throws JAXBException{
		return new SerializacionXML().obtenerSerializaLicenseUser(objLicense);
	}
	
	/**
	 * Parses a retenciones document into the type from the retencionpago._2 package; it is a
	 * separate type from Retenciones, so estaBienHecho(Retenciones) cannot be called on its
	 * result.
	 */
	public mx.gob.sat.esquemas.retencionpago._2.Retenciones regresaRetencionesLight20(String preCFDI)throws ExceptionPocoEsperada{
		mx.gob.sat.esquemas.retencionpago._2.Retenciones comprobante=null;
		try {
			// Failures go through the same code 42 wrapping and Bitacora logging as
			// regresaRetencionesLight, and the messages and log tags are the same text as that
			// method's.
			comprobante=new SerializacionXML().obtenerRetenLight20(preCFDI);
		} catch (JAXBException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaRetencionesLight("+preCFDI+") ", e);
		} catch (JDOMException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaRetencionesLight("+preCFDI+") ", e);
		} catch (IOException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaRetencionesLight("+preCFDI+") ", e);
		}catch (Exception e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia().escribeError("[PrincipalXMLParser2] -> regresaComproLight33 >> "+e.toString());
			throw new ExceptionPocoEsperada(42, "Error no se pudo Deserializar el String del preCFDI! en PrincipalXMLParser.regresaRetencionesLight("+preCFDI+") ", e);
		} 
		return comprobante;
	}	
}
