/*
 * JAXB helpers that turn XML text or files into bound objects and turn bound objects back into XML
 * text or files. The class holds no fields, and a new JAXBContext, bound to one class, is built on
 * every call. Readers of a String encode it as UTF-8 bytes before unmarshalling. Writers use
 * formatted output; most strip the standalone attribute from the declaration, while the
 * Comprobante writers pass the XML through EditarNamespace instead. Two methods read and write one
 * fixed ListaNegra.xml path under JBOSS_HOME.
 */
package com.c2k.serilizacion;

import com.c2k.c2v.HaspInfo;
import com.c2k.cancelacion.masterCancela.MasTimbrado;
import com.c2k.cancelacion.objeto.RespuestaCancelarCfdi;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.listaNegra.objeto.ListBlack;
import com.c2k.nube.C2K;
import com.c2k.respuestaPublicar.RespuestaPublicarCfdi;
import com.c2k.respuestaTimbre.RespuestaTimbrarCfdi;
import com.c2k.respuestakey.obj.RespuestaGetKey;
import com.c2k.retenciones.Retenciones;
import com.c2k.timbreDigital.TimbreFiscalDigital;
import com.c2k.xml.namespace.EditarNamespace;
import com.c2k.xml.objetoSerializado.ComprobanteEsquema;
import com.c2k.xml.respaldos.Respaldos2000;
import com.safenet_inc.sentinelldk.License;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import mx.gob.sat.cfd._3.Comprobante;

import org.jdom2.JDOMException;

public class SerializacionXML {

	/**
	 * Marshals the wrapped Comprobante to the file secFile, formatted and carrying the wrapper's
	 * schema location, then hands the same path and the wrapper's timbre to
	 * EditarNamespace.obtenerNamesSpace for a second pass over the written file.
	 */
	public void escribeArchivoSerializa(ComprobanteEsquema comproE, String secFile)
			throws JAXBException, IOException, JDOMException {
		
		JAXBContext  jaxbCont=JAXBContext.newInstance(Comprobante.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		// JAXB_SCHEMA_LOCATION puts this value in the root element's xsi:schemaLocation attribute,
		// which holds pairs of namespace URI and schema location.
		marshall.setProperty(Marshaller.JAXB_SCHEMA_LOCATION,comproE.getEsquema());
		// Opening the stream creates secFile or truncates an existing one.
		FileOutputStream fos=new FileOutputStream(secFile);
		marshall.marshal(comproE.getComprobante(),fos);
		// The stream is closed before the namespace pass so that every marshalled byte is already
		// in the file that pass reads.
		fos.close();
		EditarNamespace edita = new EditarNamespace();
		edita.obtenerNamesSpace(secFile, comproE.getTimbre());
	}
	
	/**
	 * Only the comprobante field of the new wrapper is filled; its schema and timbre keep whatever
	 * the wrapper's constructor gives them, so this result is not ready for
	 * escribeArchivoSerializa without setting them.
	 */
	public ComprobanteEsquema obtenerObjComp(String secuencia)throws JAXBException, JDOMException,IOException{
		ComprobanteEsquema comproE=new ComprobanteEsquema();
		JAXBContext jaxbCont=JAXBContext.newInstance(Comprobante.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		// The text becomes UTF-8 bytes before parsing; an XML declaration naming another encoding
		// would make the parser read those bytes under that encoding. A root element the context
		// does not know makes unmarshal throw JAXBException.
		comproE.setComprobante((Comprobante)unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8"))));
		return comproE;
	}
	
	/**
	 * Same text-to-object path as obtenerObjComp, returning the HaspInfo itself with no wrapper.
	 */
	public HaspInfo obtenerObjC2V(String secuencia)throws JAXBException, JDOMException,IOException{
		JAXBContext jaxbCont=JAXBContext.newInstance(HaspInfo.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (HaspInfo)unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8")));
	}
	
	public MasTimbrado obtenerObjMasTimbrado(String secuencia)throws JAXBException, JDOMException,IOException{
		JAXBContext jaxbCont=JAXBContext.newInstance(MasTimbrado.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (MasTimbrado)unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8")));
	}
	
	public C2K obtenerObjC2Knube(String secuencia)throws JAXBException, JDOMException,IOException{
		JAXBContext jaxbCont=JAXBContext.newInstance(C2K.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (C2K)unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8")));
	}
	
	/**
	 * Reads the file that escribirListaNegra writes. With JBOSS_HOME set to /opt/srv the path is
	 * /opt/srv/src/ListaNegra.xml; with it unset the prefix is empty and src/ListaNegra.xml
	 * resolves against the process working directory.
	 */
	public ListBlack obtenerListaNegra()throws JAXBException, JDOMException,IOException{
		// The separator is added only when the variable exists, so an unset variable never yields
		// a path starting with a separator.
		String JBOSS_HOME = (System.getenv().get("JBOSS_HOME")!=null)?
    	      	System.getenv().get("JBOSS_HOME")+File.separator:"";
		JAXBContext jaxbCont=JAXBContext.newInstance(ListBlack.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (ListBlack)unmarshall.unmarshal(new File(JBOSS_HOME+"src/ListaNegra.xml"));
	}
	
	/**
	 * Writes the list to the same path obtenerListaNegra reads, so a list read, changed and passed
	 * back here replaces that file's contents.
	 */
	public void escribirListaNegra(ListBlack list)throws JAXBException, JDOMException,IOException{
		String JBOSS_HOME = (System.getenv().get("JBOSS_HOME")!=null)?
	      	System.getenv().get("JBOSS_HOME")+File.separator:"";
		JAXBContext jaxbCont=JAXBContext.newInstance(ListBlack.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		FileOutputStream fos=new FileOutputStream(JBOSS_HOME+"src/ListaNegra.xml");
		// The finally block closes the stream whether marshal returns or throws.
		try {
			marshall.marshal(list,fos);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * Same parsing as obtenerObjComp but returns the bare Comprobante instead of a wrapper.
	 */
	public Comprobante obtenerCompLight(String secuencia)throws JAXBException, JDOMException,IOException{
		JAXBContext jaxbCont=JAXBContext.newInstance(Comprobante.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (Comprobante)unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8")));
	}
	
	/**
	 * The context knows only the _33 Comprobante class, so a document whose root belongs to
	 * another package's namespace makes unmarshal throw instead of converting.
	 */
	public mx.gob.sat.cfd._33.Comprobante obtenerCompLight33(String secuencia)throws JAXBException, JDOMException,IOException{
		JAXBContext jaxbCont=JAXBContext.newInstance(mx.gob.sat.cfd._33.Comprobante.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (mx.gob.sat.cfd._33.Comprobante)unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8")));
	}
	
	/**
	 * Same as obtenerCompLight33 with the context bound to the _4 Comprobante class.
	 */
	public mx.gob.sat.cfd._4.Comprobante obtenerCompLight40(String secuencia)throws JAXBException, JDOMException,IOException{
		JAXBContext jaxbCont=JAXBContext.newInstance(mx.gob.sat.cfd._4.Comprobante.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (mx.gob.sat.cfd._4.Comprobante)unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8")));
	}
	
	/**
	 * Reads into com.c2k.retenciones.Retenciones, which is not the class obtenerRetenciones20
	 * returns.
	 */
	public Retenciones obtenerRetenLight(String secuencia)throws JAXBException, JDOMException,IOException{
		JAXBContext jaxbCont=JAXBContext.newInstance(Retenciones.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (Retenciones)unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8")));
	}
	
	/**
	 * Context bound to the retencionpago._2 Retenciones class; input handling matches the other
	 * String readers.
	 */
	public mx.gob.sat.esquemas.retencionpago._2.Retenciones obtenerRetenciones20(String secuencia)
			throws JAXBException, JDOMException,IOException{
		JAXBContext jaxbCont=JAXBContext
				.newInstance(mx.gob.sat.esquemas.retencionpago._2.Retenciones.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		return (mx.gob.sat.esquemas.retencionpago._2.Retenciones) unmarshall.unmarshal(new ByteArrayInputStream(secuencia.getBytes("utf-8")));
	}
	
	/** Mismo deserializado que obtenerRetenciones20, con el nombre con que lo llama PrincipalXMLParser2. */
	public mx.gob.sat.esquemas.retencionpago._2.Retenciones obtenerRetenLight20(String secuencia)
			throws JAXBException, JDOMException,IOException{
		return obtenerRetenciones20(secuencia);
	}
	
	/**
	 * Unlike the String readers, this one parses a File directly, so the encoding comes from the
	 * file's own declaration or the parser's default.
	 */
	public com.c2k.excepciones.C2K  obtenerObjExcepcion(File archivo) throws JAXBException, JDOMException, IOException{
		com.c2k.excepciones.C2K exepciones=new com.c2k.excepciones.C2K();		
		JAXBContext jaxbCont=JAXBContext.newInstance(com.c2k.excepciones.C2K.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		// The object built on the line above is replaced here by the unmarshalled result.
		exepciones=(com.c2k.excepciones.C2K)unmarshall.unmarshal(archivo);		
		return exepciones;
	}
	
	/**
	 * Parses stamp text into the TimbreFiscalDigital class of com.c2k.timbreDigital.
	 */
	public  TimbreFiscalDigital obtenerObjTDF(String cadena)throws UnsupportedEncodingException, JAXBException, IOException{
		TimbreFiscalDigital timbre=new TimbreFiscalDigital();
		InputStream io=new  ByteArrayInputStream(cadena.getBytes("utf-8"));
		JAXBContext jaxbCont=JAXBContext.newInstance(TimbreFiscalDigital.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		timbre =(TimbreFiscalDigital)unmarshall.unmarshal(io);
		// On a ByteArrayInputStream, reset only moves the read position back to the mark at
		// position 0; the returned object is already complete.
		io.reset();
		return timbre;
	}
	
	/**
	 * Same steps as obtenerObjTDF, bound to the TimbreFiscalDigital class of
	 * com.c2k.timbreDigital11.
	 */
	public com.c2k.timbreDigital11.TimbreFiscalDigital obtenerObjTDF11(String cadena)throws UnsupportedEncodingException, JAXBException, IOException{
		com.c2k.timbreDigital11.TimbreFiscalDigital timbre=new com.c2k.timbreDigital11.TimbreFiscalDigital();
		InputStream io=new  ByteArrayInputStream(cadena.getBytes("utf-8"));
		JAXBContext jaxbCont=JAXBContext.newInstance(com.c2k.timbreDigital11.TimbreFiscalDigital.class);
		Unmarshaller unmarshall=jaxbCont.createUnmarshaller();
		timbre =(com.c2k.timbreDigital11.TimbreFiscalDigital)unmarshall.unmarshal(io);
		io.reset();
		return timbre;
	}
	
	public String obtenerSerializaRespuestaTimbrar(RespuestaTimbrarCfdi respuesta)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(RespuestaTimbrarCfdi.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(respuesta,sw);
		// Both spellings are removed because marshallers may write either. For example, <?xml
		// version="1.0" encoding="UTF-8" standalone="yes"?> becomes <?xml version="1.0"
		// encoding="UTF-8" ?>, keeping the space that preceded the removed text.
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Same formatted output and standalone stripping as obtenerSerializaRespuestaTimbrar, applied
	 * to a C2K object.
	 */
	public String obtenerSerializaRespUsuarios(C2K respuesta)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(C2K.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(respuesta,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Overload of the method above; Java picks between the two by the declared type of the
	 * argument, so this one runs only for a RespuestaCancelarCfdi.
	 */
	public String obtenerSerializaRespuestaTimbrar(RespuestaCancelarCfdi respuesta)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(RespuestaCancelarCfdi.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(respuesta,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Same marshal-and-strip steps for a RespuestaPublicarCfdi.
	 */
	public String obtenerSerializaRespuestaPublicarSaldos(RespuestaPublicarCfdi respuesta)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(RespuestaPublicarCfdi.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(respuesta,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Three License classes in different packages each get their own method because every context
	 * here is built for exactly one class.
	 */
	public String obtenerSerializaLicense(License respuesta)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(License.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(respuesta,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Handles the License class from the sladmin package.
	 */
	public String obtenerSerializaLicenseAdmin(com.safenet_inc.sentinelldk.sladmin.License respuesta)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(com.safenet_inc.sentinelldk.sladmin.License.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(respuesta,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Handles the License class from the sluser package.
	 */
	public String obtenerSerializaLicenseUser(com.safenet_inc.sentinelldk.sluser.License respuesta)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(com.safenet_inc.sentinelldk.sluser.License.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(respuesta,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * No standalone stripping here; the marshalled text goes to EditarNamespace.recorreNamespace,
	 * and the text of whatever it returns is the result.
	 */
	public String obtenerStringComprobante(Comprobante comprobante)
			throws JAXBException, JDOMException, IOException {        
		JAXBContext jaxbCont=JAXBContext.newInstance(Comprobante.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(comprobante,sw);
		return new EditarNamespace().recorreNamespace(sw.toString()).toString();
	}
	
	/**
	 * Same as obtenerStringComprobante for the _33 Comprobante class.
	 */
	public String obtenerStringComprobante33(mx.gob.sat.cfd._33.Comprobante comprobante)
			throws JAXBException, JDOMException, IOException {
		JAXBContext jaxbCont=JAXBContext.newInstance(mx.gob.sat.cfd._33.Comprobante.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(comprobante,sw);
		return new EditarNamespace().recorreNamespace(sw.toString()).toString();
	}
	
	/**
	 * Same as obtenerStringComprobante for the _4 Comprobante class.
	 */
	public String obtenerStringComprobante40(mx.gob.sat.cfd._4.Comprobante comprobante)
			throws JAXBException, JDOMException, IOException {
		JAXBContext jaxbCont=JAXBContext.newInstance(mx.gob.sat.cfd._4.Comprobante.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(comprobante,sw);
		return new EditarNamespace().recorreNamespace(sw.toString()).toString();
	}
	
	/**
	 * Declares Exception, so callers must catch or declare it even though the body raises only
	 * JAXBException.
	 */
	public String obtenerStringTimbreTFD(TimbreFiscalDigital timbre) throws Exception{
		JAXBContext jaxbCont=JAXBContext.newInstance(TimbreFiscalDigital.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(timbre,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Same marshal-and-strip steps for a RespuestaGetKey.
	 */
	public String obtenerSerializaRespuestaKey(RespuestaGetKey respuesta)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(RespuestaGetKey.class);
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(respuesta,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Serializa la RESPUESTA que se devuelve a la plataforma.
	 * Declara Exception porque sus llamadores atrapan ahi la ExceptionPocoEsperada de la aplicacion web.
	 */
	public String SerializaRespuesta(RESPUESTA respuesta) throws Exception{
		return serializa(respuesta);
	}
	
	/**
	 * Serializa la tarea INTERFAZ (com.c2k.interfaz) que se envia al servidor de tareas. Recibe Object
	 * porque esa clase vive en la aplicacion web, que este modulo no ve; la raiz es la de su clase.
	 * Declara Exception porque sus llamadores atrapan ahi la ExceptionPocoEsperada de la aplicacion web.
	 */
	public String SerializaINTERFAZ(Object interfaz) throws Exception{
		return serializa(interfaz);
	}
	
	/**
	 * The context comes from the argument's runtime class, so a subclass instance is marshalled
	 * with its own class's context. A null argument throws NullPointerException at getClass, and
	 * an object JAXB cannot treat as a root element makes marshal throw JAXBException.
	 */
	private String serializa(Object objeto)throws JAXBException{
		JAXBContext jaxbCont=JAXBContext.newInstance(objeto.getClass());
		Marshaller marshall=jaxbCont.createMarshaller();
		marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
		StringWriter sw=new StringWriter();
		marshall.marshal(objeto,sw);
		String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}
	
	/**
	 * Reverse of getStringRespaldos: text produced there can be read back here into a
	 * Respaldos2000.
	 */
	public Respaldos2000 getObjectRespaldos(String textBackup)
			throws JAXBException, JDOMException, IOException {
		JAXBContext jaxbCont = JAXBContext.newInstance(Respaldos2000.class);
		Unmarshaller unmarshall = jaxbCont.createUnmarshaller();
		return (Respaldos2000) unmarshall.unmarshal(new ByteArrayInputStream(textBackup.getBytes("utf-8")));
	}
	
	/**
	 * Same formatted marshal and standalone stripping as serializa, with the context fixed to
	 * Respaldos2000 rather than taken from the argument.
	 */
	public String getStringRespaldos(Respaldos2000 object)
			throws JAXBException {
	    JAXBContext jaxbCont= JAXBContext.newInstance(Respaldos2000.class);
	    Marshaller marshall= jaxbCont.createMarshaller();
	    marshall.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
	    StringWriter sw= new StringWriter();
	    marshall.marshal(object,sw);
	    String resp=sw.toString().replace("standalone=\"true\"", "");
        return resp.replace("standalone=\"yes\"", "");
	}

}
