package velmeVan;

import authclient.AuthClient;

import config.InitConfig;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.firmar.SellarPrincipal;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.security.cert.CertificateEncodingException;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.keyinfo.X509IssuerSerial;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.commons.ssl.PKCS8Key;
import org.apache.commons.ssl.ProbablyNotPKCS8Exception;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.util.Base64;

import utilidades.Bitacora;

/**
 * Esta Clase es para obtener los PDF's y/o XML's que existan registrados ante el SAT entre rangos de fecha. Para esto se requiere contar con el def del certificado publico y privado.
 * 
 */
public class DescargaSAT {
	
	//Atributos
	private byte[] keyPrivada;
	/**
	 * The raw bytes of the .cer file, parsed by CertificateFactory in inicializa.
	 */
	private byte[] cerPublica;
	private String passwordKey;
	private String pathKeyPrivada;
	private String pathCerPublica;
	
	/**
	 * Passed to SendPost with each call to tell it which of the three operations is being sent.
	 */
	public static enum peticion {SOLICITAR, VERIFICAR, DESCARGAR};
	
	//url para llegar al Web Service desde clouda
	private PrivateKey pk = null;
	/**
	 * Assigned once by inicializa and reused to build the KeyInfo of every signed message.
	 */
	private java.security.cert.X509Certificate cert = null;
	// Direcciones de los servicios: ini.properties (URLSolicitudDescargaSAT, URLVerificacionDescargaSAT, URLDescargaSAT),
	// por omision las del SAT
	private final String url_sol = direccion("URLSolicitudDescargaSAT", "https://cfdidescargamasivasolicitud.clouda.sat.gob.mx/SolicitaDescargaService.svc");
	/**
	 * This value is sent as the SOAPAction header and must name the operation of the service at
	 * url_sol.
	 */
	private static final String action_sol = "http://DescargaMasivaTerceros.sat.gob.mx/ISolicitaDescargaService/SolicitaDescarga";
	private final String url_ver = direccion("URLVerificacionDescargaSAT", "https://cfdidescargamasivasolicitud.clouda.sat.gob.mx/VerificaSolicitudDescargaService.svc");
	private static final String action_ver = "http://DescargaMasivaTerceros.sat.gob.mx/IVerificaSolicitudDescargaService/VerificaSolicitudDescarga";
	private final String url_des = direccion("URLDescargaSAT", "https://cfdidescargamasiva.clouda.sat.gob.mx/DescargaMasivaService.svc");
	private static final String action_des = "http://DescargaMasivaTerceros.sat.gob.mx/IDescargaMasivaTercerosService/Descargar"; 
	
	/**
	 * Properties are read again on every call. A missing or blank value falls back to the default,
	 * and a value with surrounding spaces is trimmed before use.
	 */
	private static String direccion(String clave, String porOmision) {
		String url = new InitConfig().leerProperties().getProperty(clave);
		return url == null || url.trim().isEmpty() ? porOmision : url.trim();
	}
	
	
	
	public DescargaSAT(String pathKeyPrivada, String pathCerPublica, String passwordKey) throws IOException {
		// Hay ocasiones que javax no puede encontrar el keystore lo cual provoca un error -> javax.net.ssl.SSLHandshakeException(Validación de la cadena de certificación ha fallado)
		// condición para encontrar la ruta del keystore sin buscar la variable de entorno
		String[] pathJRE = System.getProperty("java.home").split("\\\\jre");
		// The trust store path is derived from java.home using Windows separators, and the
		// property is global to the whole JVM. Example: "C:\Java\jdk\jre" splits to "C:\Java\jdk",
		// becomes "C:\Java\jre", and ends in "C:\Java\jre\lib\security\cacerts". Every "jdk" in
		// the path is replaced, not just the last one.
		System.setProperty("javax.net.ssl.trustStore",pathJRE[0].replace("jdk", "jre")+ "\\" +"lib\\security\\cacerts");
		
		this.pathKeyPrivada = pathKeyPrivada;
		this.pathCerPublica = pathCerPublica;
		// Both files are read in full here, so an unreadable path fails the constructor with
		// IOException.
		this.keyPrivada = Files.readAllBytes(Paths.get(pathKeyPrivada));
		this.cerPublica = Files.readAllBytes(Paths.get(pathCerPublica));
		this.passwordKey = passwordKey;
		
		// This must run after the fields above are assigned, because it reads keyPrivada,
		// cerPublica and passwordKey. A null passwordKey fails with a NullPointerException, and
		// invalid or expired material ends in IllegalArgumentException.
		inicializa();
	}
	
	/**
	 * Metodo para invocar el WS de solicitar los Metadata's en base a un rango de fechas.
	 * @param token
	 * 			Este parametro se necesita para realizar invocar cualquier Metodo del WS. Se tiene que enviar el mismo token desde peticionSolicitud hasta peticionDescargar 
	 * @param srfcem
	 * 			Rfc emisor
	 * @param srfcrec
	 * 			Rfc receptor
	 * 			La longitud de este campo es d planeada a 30 caracteres
	 * @param srfcsol
	 * 			Rfc emisor o receptor, segun por su tipo de Solicitud
	 * @param sfechaini
	 * 			Inicio del rango de fecha para la cual se createn realizar la solicitud
	 * @param sfechafin
	 * 			Final del rango de fecha para la cual se createn realizar la solicitud
	 * @param stiposol
	 * 			Tipo de solicitud que se desea realizar: Solo Emitidos=E, Solo Recibidos=R, Ambos=B
	 * @return
	 * 			Atributos IdSolicitud y CodEstatus
	 * 			Si no existe ningun comprobante el CodeEstatus va con error 5004, sino este parametro resivira cue la solicitud ha sido aceptada para su proceso
	 */
	
	public SolicitudesData peticionSolicitud (String token, String srfcem, String srfcrec, String srfcsol, String sfechaini, String sfechafin, String stiposol) {
		//metodo de WebService - SolicitarDescarga
		try {
			
			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage soapMessage = messageFactory.createMessage();
			soapMessage = createClientSolicitarRequest(soapMessage, srfcem, srfcrec, srfcsol, sfechaini, sfechafin, stiposol);
			// saveChanges brings the MIME headers set by the builder and the content into the
			// message before it is sent.
			soapMessage.saveChanges();
		 
			SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
			SOAPConnection soapConnection = soapConnectionFactory.createConnection();
			//Realiza la llamada al servidor.
			//Envia Mensaje SOAP
			SendPost peticionPost = new SendPost();
			// The same token must be used for the request, the verification and the download.
			SolicitudesData datos = peticionPost.send(soapMessage, url_sol, action_sol, token, DescargaSAT.peticion.SOLICITAR);//regreso de la informacion de peticionsolicitud(Bitacora)
			
			soapConnection.close();
			return datos;
		}
		catch (Exception e) {
			Bitacora.getUnicaInstancia().escribeError("[DescargaSAT] peticionSolicitud -> Error al crear la solicitud. Detalle:");
			Bitacora.getUnicaInstancia().escribeError(e.toString());
		}		
		// Any failure is logged and turned into null, so callers must check for null before
		// reading the result.
		return null;
	}
	
	/**
	 * Metodo para invocar el WS de solicitar los Metadata's en base a un rango de fechas.
	 * @param token
	 * 			Este parametro se necesita para realizar invocar cualquier Metodo del WS. Se tiene que enviar el mismo token desde peticionSolicitud hasta peticionDescargar 
	 * @param emitidosRecibidos
	 * 			*Para la solicitud de emitidos se obtienen resultados de acuerdo al parámetro de RFCReceptores, si este parámetro está vacío se obtienen todos los CFDI que haya emitido el contribuyente.
	 * 			*Para la solicitud de recibidos se obtienen resultados de acuerdo al parámetro de RFCEmisor, si este parámetro está vacío se obtienen todos los CFDI que le hayan emitido al contribuyente. 
	 * @param parametros
	 * 			Rfc emisor / Rfc receptor segun sea el tipo de peticion
	 * 			La longitud de este campo es d planeada a 30 caracteres
	 * 			Rfc emisor o receptor, segun por su tipo de Solicitud
	 * 			Inicio del rango de fecha para la cual se desea realizar la solicitud
	 * 			Final del rango de fecha para la cual se desea realizar la solicitud
	 * 			Tipo de solicitud que se desea realizar: Solo Xml=CFDI, Solo Dektop,  Solo Recibidos=R, Ambos=B
	 * 			String key: RfcEmisor
	 * 			String key: RfcReceptor
	 * 			String key: FechaInicial
	 * 			String key: FechaFinal
	 * 			String key: TipoSolicitud
	 * @return
	 * 			Atributos IdSolicitud, CodEstatus y Mensaje si este fue exitoso
	 * 			Si no existe ningun comprobante el CodeEstatus va con error 5004, sino este parametro resivira cue la solicitud ha sido aceptada para su proceso
	 */
	
	public SolicitudesData peticionSolicitud (String token, boolean emitidosRecibidos, Map<String, String> parametros) {
		//metodo de WebService - SolicitarDescarga
		try {	
			// The SOAPAction is the base action plus a suffix, for example
			// .../ISolicitaDescargaService/SolicitaDescargaEmitidos. It has to agree with the body
			// element name chosen in createClientSolicitarRequest(boolean, Map).
			String accion = action_sol + (emitidosRecibidos?"Emitidos":"Recibidos");
			
			SOAPMessage soapMessage = createClientSolicitarRequest(emitidosRecibidos, parametros);
			
			SendPost peticionPost = new SendPost();
			// This message gets no MIME headers from its builder, so the action travels only
			// through this argument.
			String respuestaXml = peticionPost.sendSolicitud(soapMessage, url_sol, accion, token, peticion.SOLICITAR);
			//regreso de la informacion de peticionsolicitud(Bitacora)
			SolicitudesData datos = peticionPost.procesarRespuestaSolicitudDescarga(respuestaXml, emitidosRecibidos);
			return datos;
		}
		catch (Exception e) {
			Bitacora.getUnicaInstancia().escribeError("[DescargaSAT] peticionSolicitud -> Error al crear la solicitud. Detalle:");
			Bitacora.getUnicaInstancia().escribeError(e.toString());
		}		
		return null;
	}
	
	/**
	 * Metodo para invocar el WS de Verificar la peticion hecha con {@link #peticionSolicitud} para ver el estatus de la peticion la cual si proceso y que este listo para descargar
	 * @param token
	 * 			Este parametro se necesita para realizar invocar cualquier Metodo del WS. Se tiene que enviar el mismo token desde peticionSolicitud hasta peticionDescargar 
	 * @param sidsolicitud
	 * 			ID del valor retornado en una respuesta de solicitud de descarga.
	 * @return
	 * 			ID de los paquete que podra referenciar para descargar en el metodo {@link #peticionDescargar(String, String, String)}
	 */
	
	public SolicitudesData peticionVerificar (String token, String sidsolicitud, String srfcsolicitante) {
		//metodo de WebService - VerificarDescarga
		try {
			
			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage soapMessage = messageFactory.createMessage();
			soapMessage = createClientValidarRequest(soapMessage, sidsolicitud, srfcsolicitante);
			soapMessage.saveChanges();
		 
			SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
			SOAPConnection soapConnection = soapConnectionFactory.createConnection();
			SendPost peticionPost = new SendPost();
			SolicitudesData datos = peticionPost.send(soapMessage, url_ver, action_ver, token, DescargaSAT.peticion.VERIFICAR);	
			soapConnection.close();
			return datos;
		}
		catch (Exception e) {
			// Failures are only printed and the method returns null.
			e.printStackTrace();
		}		
		return null;
	}
	
	/**
	 * Metodo para invocar el WS de Descargar los Metadata o Xml los cuales se se pudieron soliciar {@link #peticionSolicitud} y Verificar {@link #peticionVerificar}
	 * @param token
	 * 			Este parametro se necesita para realizar invocar cualquier Metodo del WS. Se tiene que enviar el mismo token desde peticionSolicitud hasta peticionDescargar 
	 * @param sidpaquete
	 * 			Id del paquete que devolvio el metodo peticionVerificar al cumplir con su procesamiento la solicitud
	 * @return
	 * 			Atributo Paquete el cual contiene un string encodiado en Base64 el cual se tiene que decodificar y descomprimir para obtener el documento deseado(metadata o xml) 
	 */
	public SolicitudesData peticionDescargar (String token, String sidpaquete, String rfcsolicitante) {
		//metodo de WebService - Descargar Metadata
		try {
			
			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage soapMessage = messageFactory.createMessage();
			soapMessage = createClientDescargarRequest(soapMessage, sidpaquete, rfcsolicitante);
			soapMessage.saveChanges();
		 
			SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
			SOAPConnection soapConnection = soapConnectionFactory.createConnection();
			SendPost peticionPost = new SendPost();
			SolicitudesData datos = peticionPost.send(soapMessage, url_des, action_des, token, DescargaSAT.peticion.DESCARGAR);
			soapConnection.close();
			return datos;
		}
		catch (Exception e) {
			// Failures are only printed and the method returns null.
			e.printStackTrace();
		}		
		return null;
	}
	
	
	/** 
	 * Metodo para inicializar los atributos de las variables Pk y cert, para poder firmar las peticiones con el key y cer.
	 */
	private void inicializa() {
		try {
			// The .key bytes are decoded as PKCS#8 and decrypted with the password.
			pk = new PKCS8Key(keyPrivada, passwordKey.toCharArray()).getPrivateKey();
			cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cerPublica));
			// The certificate is checked against the current time only. Expired or not-yet-valid
			// certificates are rejected here, before any request is built.
			cert.checkValidity();
			// getSigAlgName is the algorithm the issuer used to sign the certificate. initVerify
			// raises InvalidKeyException, caught below, when the certificate's public key does not
			// fit that algorithm.
			Signature firma = Signature.getInstance(cert.getSigAlgName());
			
			// Initialize a signature with the public key of keystore
			// so we can verify the signature
			firma.initVerify(cert.getPublicKey());
		}
		catch (ProbablyNotPKCS8Exception e) {
			// The catch order matters: the specific certificate exceptions must precede
			// CertificateException, which must precede GeneralSecurityException, or Java rejects
			// the later catches as unreachable.
			throw new IllegalArgumentException("El archivo .key no es un archivo que corresponda al estandar PKCS8, detalle: "+e.getMessage());
		}
		catch (InvalidKeyException e) {
			throw new IllegalArgumentException("Clave no válida (codificación no válida, longitud incorrecta, etc.), detalle: "+e.getMessage());
		}
		catch (CertificateExpiredException e) {
			throw new IllegalArgumentException("El certificado expiró, la Fecha actual o la Fecha especificada es posterior a la Fecha / Hora no Después "
					+ "de la fecha / hora especificada en el periodo de validez del Certificado, detalle: "+e.getMessage());
		}
		catch (CertificateNotYetValidException e) {
			throw new IllegalArgumentException("La Fecha actual o la Fecha especificada se encuentren antes de la Fecha / Hora anterior al periodo "
					+ "de validez del Certificado, detalle: "+e.getMessage());
		}
		catch (java.security.cert.CertificateException e) {
			// A certificate error whose message mentions NotAfter is reported as expired. Every
			// other certificate error is reported as a format problem.
			if (e.getMessage().contains("NotAfter")) {
				throw new IllegalArgumentException("El certificado público se ha vencido. "+e.getMessage());
			}
			else {
				throw new IllegalArgumentException("El certificado público no es un archivo que corresponda al estandar PKCS10, detalle: "+e.getMessage());
			}
		}
		catch (GeneralSecurityException e) {
			// Any remaining security failure is reported as a password that does not match the
			// key.
			throw new IllegalArgumentException("La clave privada ingresada no coincide con la llave (.key), detalle: "+e.getMessage());
		}
	}
	

	
	/**
	 * Metodo para obtener el token, es la autenticacion de WebService 
	 * @return
	 * 			Token de conexion, para la realizar peticiones de manera Segura
	 */
	public String tokenAuthSAT() {
		try {
			
			
			//Crear PFX para obtener el token
			SellarPrincipal sp = new SellarPrincipal(pathKeyPrivada, pathCerPublica, passwordKey);
			
			// The .pfx path is derived from the key path. For example, "C:\certs\firma.key" gives
			// "C:\certs\firma_key_pem.pfx". Every ".key" in the path is replaced.
			String pfxAux = pathKeyPrivada.replace(".key", "_key_pem")+".pfx";
			
			Bitacora.getUnicaInstancia().escribeLog("pfxAux=> "+pfxAux);
			
			AuthClient auth = new AuthClient();
			String token = auth.getToken(pfxAux);
			
			// Only whether a token came back is logged, so the token text never reaches the log.
			Bitacora.getUnicaInstancia().escribeLog("token=> "+(token != null ? "obtenido" : "null"));
			
			return token;
		} 
		catch (ExceptionPocoEsperada e1) {
			System.out.println("[DescargaSAT -> tokenAuthSAT] Problema al obtener el token");
			e1.printStackTrace();
		} 
		// Only ExceptionPocoEsperada is caught and turned into null; any other exception reaches
		// the caller.
		return null;

	}
	
	/**
	 * Metodo para la creación del mensaje para WebService - Solicitar Descarga, se genera un XML
	 * @param mensaje
	 * 			Mensaje inicial para darle forma y al finalizar retornarlo en XML para su envio al WebService 
	 * @param srfcem
	 * 			Rfc emisor
	 * @param srfcrec
	 * 			Rfc receptor
	 * 			La longitud de este campo es d planeada a 30 caracteres
	 * @param srfcsol
	 * 			Rfc emisor o receptor, segun por su tipo de Solicitud
	 * @param sfechaini
	 * 			Inicio del rango de fecha para la cual se createn realizar la solicitud
	 * @param sfechafin
	 * 			Final del rango de fecha para la cual se createn realizar la solicitud
	 * @param stiposol
	 * 			Tipo de solicitud que se desea realizar: Solo Emitidos=E, Solo Recibidos=R, Ambos=B
	 * @return
	 * 			Mensaje para enviar al WebService en formato XML
	 * @throws SOAPException
	 * 			Excepcion generada por alguna cuestión de creación del mensaje
	 * @throws CertificateEncodingException
	 * 			Excepción producida en el certificado
	 * @throws IOException
	 * 			Excepción producida al leer el certificado y el key
	 * @throws SAXException
	 * 			Excepción producida al convertir en un DOM el mensaje del SOAP 
	 * @throws ParserConfigurationException
	 * 			Excepción producida al convertirlo en un DOM
	 * @throws NoSuchAlgorithmException
	 * 			Excepción producida cuando no se puede generar el XML
	 * @throws InvalidAlgorithmParameterException
	 * 			Excepción producida cuando no se puede generar el XML
	 * @throws MarshalException
	 * 			Excepción producida cuando no se puede generar el XML, por formato de datos
	 * @throws XMLSignatureException
	 * 			Excepción producida cuando no se puede generar el XML
	 * @throws java.security.cert.CertificateException
	 * 			Excepción producida por no procesar bien la informacion del certificado
	 */
	private SOAPMessage createClientSolicitarRequest (SOAPMessage mensaje, String srfcem, String srfcrec, String srfcsol, String sfechaini, String sfechafin, String stiposol) 
			throws SOAPException, CertificateEncodingException, IOException, SAXException, ParserConfigurationException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, MarshalException, XMLSignatureException, java.security.cert.CertificateException {	
		SOAPPart part = mensaje.getSOAPPart();
		
		SOAPEnvelope envelope = part.getEnvelope();
		
		SOAPBody body = envelope.getBody();
		// The des prefix declared here is the one createQName uses below. Because the reference
		// covers the whole document, these declarations are part of the signed content.
		envelope.addNamespaceDeclaration("des", "http://DescargaMasivaTerceros.sat.gob.mx");    
		envelope.addNamespaceDeclaration("xd", "http://www.w3.org/2000/09/xmldsig#");        		

		SOAPBodyElement solicitadescarga = body.addBodyElement(envelope.createQName("SolicitaDescarga", "des"));
		SOAPElement solicitud = solicitadescarga.addChildElement(solicitadescarga.createQName("solicitud", "des"));
        
		QName rfcsol = new QName("RfcSolicitante");
		QName fechaini = new QName("FechaInicial");
		QName fechafin = new QName("FechaFinal");
		QName tiposol = new QName("TipoSolicitud");
		
		// These attributes have no namespace, unlike the des-prefixed elements around them.
		solicitud.addAttribute(rfcsol, srfcsol);
		solicitud.addAttribute(fechaini, sfechaini);
		solicitud.addAttribute(fechafin, sfechafin);
		solicitud.addAttribute(tiposol, stiposol);
		
		// RfcEmisor is added only when it is non-null and non-empty. A missing emitter leaves the
		// attribute out instead of sending it empty.
		if (srfcem!=null&&!srfcem.isEmpty()) {
			QName rfcem = new QName("RfcEmisor");
			solicitud.addAttribute(rfcem, srfcem);
		}
		
		// A receptor is sent as one RfcReceptor nested in RfcReceptores, and only when it is
		// non-empty.
		if (srfcrec!=null&&!srfcrec.isEmpty()) {	
			QName receptoresname = envelope.createQName("RfcReceptores", "des");
			QName rfcreceptorname = envelope.createQName("RfcReceptor", "des"); 
			SOAPElement receptores = solicitud.addChildElement(receptoresname);
			SOAPElement receptor = receptores.addChildElement(rfcreceptorname);
			receptor.setValue(srfcrec);
		}
		// Signing has to stay the last change to the XML. Attributes or child elements added after
		// this call would not be covered by the digest. The MIME headers below are outside the
		// XML, so setting them afterwards is harmless.
		signDocumentX509(envelope);
		
		MimeHeaders headers = mensaje.getMimeHeaders();
		headers.addHeader("SOAPAction", action_sol);
		headers.addHeader("Content-Type", "text/xml;charset=utf-8");
		headers.addHeader("Accept-Encoding", "gzip, deflate");
		
		return mensaje;
	}
	
	/**
	 * Metodo para la creación del mensaje para WebService - Verificar Descarga, se genera un XML
	 * @param mensaje
	 * 			Mensaje inicial para darle forma y al finalizar retornarlo en XML para su envio al WebService
	 * @param sidsolicitud
	 * 			ID del valor retornado en una respuesta de solicitud de descarga.
	 * @return
	 * 			Mensaje para enviar al WebService
	 * @throws SOAPException
	 * 			Excepcion generada por alguna cuestión de creación del mensaje
	 * @throws java.security.cert.CertificateException
	 * 			Excepción producida por no procesar bien la informacion del certificado
	 * @throws NoSuchAlgorithmException
	 * 			Excepción producida cuando no se puede generar el XML
	 * @throws InvalidAlgorithmParameterException
	 * 			Excepción producida cuando no se puede generar el XML
	 * @throws CertificateEncodingException
	 * 			Excepción producida en el certificado
	 * @throws IOException
	 * 			Excepción producida al leer el certificado y el key
	 * @throws MarshalException
	 * 			Excepción producida cuando no se puede generar el XML, por formato de datos
	 * @throws XMLSignatureException
	 * 			Excepción producida cuando no se puede generar el XML
	 */
	private SOAPMessage createClientValidarRequest(SOAPMessage mensaje, String sidsolicitud, String srfcsolicitante) 
			throws  SOAPException, java.security.cert.CertificateException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, CertificateEncodingException, IOException, MarshalException, XMLSignatureException {
		SOAPPart part = mensaje.getSOAPPart();
		
		SOAPEnvelope envelope = part.getEnvelope();
		
		SOAPBody body = envelope.getBody();
		envelope.addNamespaceDeclaration("des", "http://DescargaMasivaTerceros.sat.gob.mx");    
		envelope.addNamespaceDeclaration("xd", "http://www.w3.org/2000/09/xmldsig#");
		
		SOAPBodyElement solicitadescarga = body.addBodyElement(envelope.createQName("VerificaSolicitudDescarga", "des"));
		SOAPElement solicitud = solicitadescarga.addChildElement(solicitadescarga.createQName("solicitud", "des"));
		
		QName idsolicitud = new QName("IdSolicitud");
		QName rfcsolicitante = new QName("RfcSolicitante");		
		
		solicitud.addAttribute(idsolicitud, sidsolicitud);
		solicitud.addAttribute(rfcsolicitante, srfcsolicitante);
		
		
		signDocumentX509(envelope);
		
		MimeHeaders headers = mensaje.getMimeHeaders();
		headers.addHeader("SOAPAction", action_ver);
		headers.addHeader("Content-Type", "text/xml;charset=utf-8");
		headers.addHeader("Accept-Encoding", "gzip, deflate");
		
		return mensaje;
	}
	
	/**
	 * Metodo para la creación del mensaje firmado para WebService - Solicitar Descarga de emitidos o recibidos
	 * @param emitidoRecibido
	 * 			true para SolicitaDescargaEmitidos, false para SolicitaDescargaRecibidos
	 * @param parametros
	 * 			Atributos de la solicitud; RfcReceptor se inserta como elemento en las solicitudes de emitidos
	 * @return
	 * 			Mensaje para enviar al WebService, o null si no se pudo generar
	 */
	public SOAPMessage createClientSolicitarRequest (boolean emitidoRecibido, Map<String, String> parametros){
		try {
			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage soapMessage = messageFactory.createMessage();
			
			SOAPPart part = soapMessage.getSOAPPart();
			
			SOAPEnvelope envelope = part.getEnvelope();
			
			SOAPBody body = envelope.getBody();
			envelope.addNamespaceDeclaration("des", "http://DescargaMasivaTerceros.sat.gob.mx");    
			envelope.addNamespaceDeclaration("xd", "http://www.w3.org/2000/09/xmldsig#");        		
			
			SOAPBodyElement elementoSolicitaDescarga = body.addBodyElement(envelope.createQName((emitidoRecibido?"SolicitaDescargaEmitidos":"SolicitaDescargaRecibidos"), "des"));
			SOAPElement elementoSolicitud = elementoSolicitaDescarga.addChildElement(elementoSolicitaDescarga.createQName("solicitud", "des"));
			
			// Every key becomes an unqualified attribute named exactly as the key. The order of
			// the map does not change the signature, since canonical XML sorts attributes before
			// the digest is taken.
			for (Map.Entry<String, String> entry : parametros.entrySet())
			{
				// Only for Emitidos, a key equal to RfcReceptor in any letter case becomes a
				// des:RfcReceptores/des:RfcReceptor child element instead of an attribute. A null
				// or empty value omits it entirely. For Recibidos the same key stays a plain
				// attribute.
				if(emitidoRecibido&&entry.getKey().equalsIgnoreCase("RfcReceptor")){//Se inserta el rfc receptores por separado
					if (entry.getValue()!=null&&!entry.getValue().isEmpty()) {
						QName receptoresname = envelope.createQName("RfcReceptores", "des");
						QName rfcreceptorname = envelope.createQName("RfcReceptor", "des"); 
						SOAPElement receptores = elementoSolicitud.addChildElement(receptoresname);
						SOAPElement receptor = receptores.addChildElement(rfcreceptorname);
						receptor.setValue(entry.getValue());
					}
				}
				else{
					QName Qparametro = new QName(entry.getKey());
					elementoSolicitud.addAttribute(Qparametro, entry.getValue());
				}
			}

			signDocumentX509(envelope);
			return soapMessage;
		}
		catch (Exception e) {
			// On any failure the exception is printed and null is returned, so the caller receives
			// no message.
			System.out.println(e);
		}
		return null;
	}
	
	/**
	 * Metodo para la creación del mensaje para WebService - Descargar, se genera un XML
	 * @param mensaje
	 * 			Mensaje inicial para darle forma y al finalizar retornarlo en XML para su envio al WebService
	 * @param sidpaquete
	 * 			ID del valor retornado en una respuesta de solicitud de verificación.
	 * @return
	 * 			Mensaje para enviar al WebService
	 * @throws SOAPException
	 * 			Excepcion generada por alguna cuestión de creación del mensaje
	 * @throws java.security.cert.CertificateException
	 * 			Excepción producida por no procesar bien la informacion del certificado
	 * @throws NoSuchAlgorithmException
	 * 			Excepción producida cuando no se puede generar el XML
	 * @throws InvalidAlgorithmParameterException
	 * 			Excepción producida cuando no se puede generar el XML
	 * @throws CertificateEncodingException
	 * 			Excepción producida en el certificado
	 * @throws IOException
	 * 			Excepción producida al leer el certificado y el key
	 * @throws MarshalException
	 * 			Excepción producida cuando no se puede generar el XML, por formato de datos
	 * @throws XMLSignatureException
	 * 			Excepción producida cuando no se puede generar el XML
	 */
	private SOAPMessage createClientDescargarRequest(SOAPMessage mensaje, String sidpaquete, String srfcsolicitante) 
			throws SOAPException, java.security.cert.CertificateException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, CertificateEncodingException, IOException, MarshalException, XMLSignatureException {
		SOAPPart part = mensaje.getSOAPPart();
		
		SOAPEnvelope envelope = part.getEnvelope();
		
		SOAPBody body = envelope.getBody();
		envelope.addNamespaceDeclaration("des", "http://DescargaMasivaTerceros.sat.gob.mx");    
		envelope.addNamespaceDeclaration("xd", "http://www.w3.org/2000/09/xmldsig#");
		
		// For a download the signature ends up inside des:peticionDescarga, the first child of
		// this element.
		SOAPBodyElement solicitadescarga = body.addBodyElement(envelope.createQName("PeticionDescargaMasivaTercerosEntrada", "des"));
		SOAPElement solicitud = solicitadescarga.addChildElement(solicitadescarga.createQName("peticionDescarga", "des"));
		
		QName idpaquete = new QName("IdPaquete");
		QName rfcsolicitante = new QName("RfcSolicitante");		
		
		solicitud.addAttribute(idpaquete, sidpaquete);
		solicitud.addAttribute(rfcsolicitante, srfcsolicitante);
		
		signDocumentX509(envelope);
		
		MimeHeaders headers = mensaje.getMimeHeaders();
		headers.addHeader("SOAPAction", action_des);
		headers.addHeader("Content-Type", "text/xml;charset=utf-8");
		headers.addHeader("Accept-Encoding", "gzip, deflate");
		
		return mensaje;
	}
	
	/**
	 * MEtodo para firmar los mensajes con la forma jerarquica o de padre para saber cual es el nodo padre que contiene el nodo a firmar
	 * @param envelope
	 * 				Mensaje SOAP el cual se usa para firmar el contenido del mismo
	 * @throws java.security.cert.CertificateException
	 * 				Excepción producida por no procesar bien la informacion del certificado
	 * @throws IOException
	 * 				Excepción producida al leer el certificado y el key
	 * @throws NoSuchAlgorithmException
	 * 				Excepción producida cuando no se puede generar el XML
	 * @throws InvalidAlgorithmParameterException
	 * 				Excepción producida cuando no se puede generar el XML
	 * @throws MarshalException
	 * 				Excepción producida cuando no se puede generar el XML, por formato de datos
	 * @throws XMLSignatureException
	 * 				Excepción producida cuando no se puede generar el XML
	 * @throws CertificateEncodingException
	 * 				Excepción producida en el certificado
	 */
	private void signDocumentX509(SOAPEnvelope envelope) throws java.security.cert.CertificateException, IOException, NoSuchAlgorithmException,
	InvalidAlgorithmParameterException, MarshalException, XMLSignatureException, CertificateEncodingException  {
		
		//Nodo de firma
		Node sigParent= (Node)envelope;
		
		//Obtención del certificado
		InputStream fis = new ByteArrayInputStream(
                ("-----BEGIN CERTIFICATE-----\n"
                + new String(Base64.getMimeEncoder().encode(cert.getEncoded()))
                + "-----END CERTIFICATE-----\n").getBytes());
		BufferedInputStream bis = new BufferedInputStream(fis);
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		java.security.cert.X509Certificate cert3= null;
		
		// The PEM text is rebuilt from cert alone, so the stream holds exactly one certificate.
		// The loop runs once, leaving cert3 as a re-parsed copy of cert.
		while (bis.available() > 0) 
		{
			cert3 = (java.security.cert.X509Certificate) cf.generateCertificate(bis);
		}
		
		//Factoría para la creación tanto de la firma como del KeyInfo
		XMLSignatureFactory sigFactory = XMLSignatureFactory.getInstance("DOM");
		
		// Factoría de la información del Certificado X.509
        KeyInfoFactory keyInfoFactory = sigFactory.getKeyInfoFactory();
		// La firma se inserta en el primer hijo del elemento de la solicitud dentro del Body
		DOMSignContext dsc = new DOMSignContext(pk, sigParent.getLastChild().getFirstChild().getFirstChild());
			X509IssuerSerial issuer = keyInfoFactory.newX509IssuerSerial(cert3.getIssuerDN().getName(), //Nombre de la entidad certificadora X500Principal
					new BigInteger(cert3.getSerialNumber().toString(16))); //Número de serie
			// KeyInfo carries both the issuer name and serial pair and the full certificate, in
			// that order.
			List<?> x509Content = Arrays.<Object>asList(issuer, cert3);
			X509Data xd = keyInfoFactory.newX509Data(x509Content);

			// Objeto KeyInfo
			KeyInfo keyInfo = keyInfoFactory.newKeyInfo(new ArrayList<XMLStructure>() {{add(xd);}});
			// Se hace una lista de las Transformadas empleadas
			List<Transform> transformList = new ArrayList<Transform>();
			// Parametros de la Transformada, como se lleva acabo
			TransformParameterSpec tps = null;
			// Firmado appareado
	       	Transform envelopedTransform = sigFactory.newTransform(
	       			"http://www.w3.org/2000/09/xmldsig#enveloped-signature", tps);
	       	// The enveloped-signature transform is required because the Signature is placed inside
	       	// the very document it signs.
	       	transformList.add(envelopedTransform);
	       	
	       	//Se hace hace referencia al objeto a firmar
	       	String referenceURI = "";
	       	// The empty URI makes the reference cover the whole SOAP document, Body included, and
	       	// the enveloped transform drops the Signature element itself before the SHA-1 digest.
	       	// Any XML change made to the envelope after sign() therefore breaks the signature,
	       	// while MIME headers added later are not part of it.
	       	Reference ref = sigFactory.newReference(
	       			referenceURI, 
	       			sigFactory.newDigestMethod(DigestMethod.SHA1, null), 
	       			transformList, 
	       			null, 
	       			null);
	       	
	       	// Se define el tipo de tranformada de canonización
	 		SignedInfo signedInfo = sigFactory.newSignedInfo(sigFactory.newCanonicalizationMethod(
	 					CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
	                    sigFactory.newSignatureMethod(SignatureMethod.RSA_SHA1, null),
	                    Collections.singletonList(ref));
	 		// Se crea la firma
			XMLSignature signature = sigFactory.newXMLSignature(signedInfo, keyInfo);
			// sign() computes the digest and signature value with pk and inserts the Signature
			// element into the node chosen for the DOMSignContext: the first child of the first
			// Body element, i.e. the des:solicitud or des:peticionDescarga element.
			signature.sign(dsc);
	}
	

	@Override
	public String toString() {
		// The private key bytes and the password are left out, so neither appears in logs that
		// print this object.
		return "DescargaSAT [cerPublica=" + Arrays.toString(cerPublica)
				+ ", pathKeyPrivada=" + pathKeyPrivada + ", pathCerPublica="
				+ pathCerPublica + "]";
	}


}
