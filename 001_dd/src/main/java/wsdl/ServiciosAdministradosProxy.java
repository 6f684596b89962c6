package wsdl;

import java.rmi.RemoteException;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Cliente SOAP de los servicios administrados de C2K (servicio "ServiciosAdministrados").
 * El endpoint lo da quien llama con {@link #setEndpoint(String)}; no hay uno por omision.
 */
public class ServiciosAdministradosProxy {

    private static final String NAMESPACE = "http://wsdl";

    private String endpoint;

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Consulta los datos del contrato del cliente para un servicio (por ejemplo "LN", lista negra).
     * @return la respuesta JSON del servicio (ver control2000.husoshorarios.RespuestaWS)
     * @throws RemoteException si no hay endpoint, falla la comunicacion o el servicio responde un Fault
     */
    public String consultaDatos(String usuario, String contrasena, String contrato, String servicio,
            String dExt1, String dExt2, String dExt3, String dExt4) throws RemoteException {
        if (endpoint == null || endpoint.isEmpty()) {
            throw new RemoteException("No está configurada la dirección de los servicios administrados");
        }
        SOAPConnection conexion = null;
        try {
            SOAPMessage mensaje = MessageFactory.newInstance().createMessage();
            SOAPEnvelope envelope = mensaje.getSOAPPart().getEnvelope();
            envelope.addNamespaceDeclaration("ser", NAMESPACE);
            SOAPElement operacion = envelope.getBody().addChildElement("consultaDatos", "ser");
            agregaParametro(operacion, "usuario", usuario);
            agregaParametro(operacion, "contrasena", contrasena);
            agregaParametro(operacion, "contrato", contrato);
            agregaParametro(operacion, "servicio", servicio);
            agregaParametro(operacion, "dExt1", dExt1);
            agregaParametro(operacion, "dExt2", dExt2);
            agregaParametro(operacion, "dExt3", dExt3);
            agregaParametro(operacion, "dExt4", dExt4);
            mensaje.getMimeHeaders().addHeader("SOAPAction", "\"\"");
            mensaje.saveChanges();

            conexion = SOAPConnectionFactory.newInstance().createConnection();
            SOAPBody cuerpo = conexion.call(mensaje, endpoint).getSOAPBody();
            if (cuerpo.hasFault()) {
                throw new RemoteException(cuerpo.getFault().getFaultString());
            }
            // <consultaDatosResponse><return>...</return></consultaDatosResponse>
            SOAPElement respuesta = primerElemento(cuerpo);
            SOAPElement valor = respuesta != null ? primerElemento(respuesta) : null;
            return valor != null ? valor.getValue() : null;
        } catch (SOAPException e) {
            throw new RemoteException("Error al consultar los servicios administrados: " + e.getMessage(), e);
        } finally {
            if (conexion != null) {
                try {
                    conexion.close();
                } catch (SOAPException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Agrega el parametro como elemento hijo; un valor null se omite. */
    private static void agregaParametro(SOAPElement operacion, String nombre, String valor) throws SOAPException {
        if (valor != null) {
            operacion.addChildElement(nombre).addTextNode(valor);
        }
    }

    private static SOAPElement primerElemento(SOAPElement padre) {
        for (java.util.Iterator<Node> it = padre.getChildElements(); it.hasNext();) {
            Node hijo = it.next();
            if (hijo instanceof SOAPElement) {
                return (SOAPElement) hijo;
            }
        }
        return null;
    }
}
