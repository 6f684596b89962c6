/*
 * Publishes a JAX-WS SOAP service in which each operation forwards its parameters to a static
 * Comunicacion method and returns the result converted to a String by
 * ImplementsRespCom.construyeIni. The class keeps no state, so operations can be called in any
 * order. Only sincronizaBuzonTributario catches exceptions; the others let failures propagate to
 * the JAX-WS runtime.
 */
package wsdl;

import com.c2k.serilizacion.ImplementsRespCom;

import javax.jws.WebMethod;
import javax.jws.WebService;

import utilidades.Comunicacion;

@WebService
public class AdminCom {
    
    @WebMethod
    public String sincronizaBuzonTributario(String usuario,
            boolean emitidoRecibido, String strDatos, byte[] dFile,
            String idEmpresa, String dExt3, String dExt4) {

        String msg = "";
        try {
            msg = ImplementsRespCom.construyeIni(Comunicacion.sincronizaBuzonTributario(usuario, emitidoRecibido,
                    strDatos, dFile, idEmpresa, dExt3, dExt4));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the reply becomes the raw exception message instead of a construyeIni
            // string, or null when the exception carries no message.
            msg =  e.getMessage();
        }

        return msg;
    }
    
	@WebMethod
	public String buscaCFDI(String usuario, String pass, String idEmpresa, String sUUID) {
		
		return ImplementsRespCom.construyeIni(Comunicacion.buscaCFDI(usuario, pass, idEmpresa,sUUID));
	}
    
    
    @WebMethod
    public String cargaCFD(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa) {
        
        return ImplementsRespCom.construyeIni(Comunicacion.cargaCFD(xml, pdf, bValida, idEmpresa));
    }
    
	/**
	 * Takes a UUID array, as borrarPolizaCFD and consultaCFDs also do, so one call passes several
	 * identifiers together with a single sPoliza and idEmpresa.
	 */
	@WebMethod
	public String polizaCFD(String UUID[], String sPoliza, String idEmpresa) {

		return ImplementsRespCom.construyeIni(Comunicacion.polizaCFD(UUID, sPoliza, idEmpresa));
	}	
    
    @WebMethod()
    public String seleccionaCFDs(String usuario, String idEmpresa, String sistema) {
        
        String respuesta =  ImplementsRespCom.construyeIni(Comunicacion.seleccionaCFDs(usuario, idEmpresa, sistema));

        return respuesta;
    }
    
    @WebMethod()
    public String pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa){
        
        return ImplementsRespCom.construyeIni(Comunicacion.pideYCargaCFDs(xml, pdf, bValida, idEmpresa));
    }
    
    @WebMethod()
    public String consultaCFDs(String[] UUID, String idEmpresa){
        
        return ImplementsRespCom.construyeIni(Comunicacion.consultaCFDs(UUID, idEmpresa));
    }
    
   
    @WebMethod()
	public String pdfCFD(String UUID, String idEmpresa){

		// This operation always passes true as the third argument; the REST pdfcfd endpoint goes
		// through ComunicacionRst instead.
		return ImplementsRespCom.construyeIni(Comunicacion.pdfCFD(UUID, idEmpresa,true));
	}
    
    @WebMethod()
	public String actualizaCtas(String[] nombre, String[] cuenta, String idEmpresa) {

		return ImplementsRespCom.construyeIni(Comunicacion.actualizaCtas(nombre, cuenta, idEmpresa));
	}
    
    @WebMethod()
    public String borrarPolizaCFD(String UUID[], String sPoliza, String idEmpresa) {
        
        return ImplementsRespCom.construyeIni(Comunicacion.borrarPolizaCFD(UUID, sPoliza, idEmpresa));
    }
    
    @WebMethod()
    public String listaEmpresas() {
        
        // Passes null to listaEmpresas, the same call the REST listarempresas endpoint makes. The
        // two routes differ in serialisation: construyeIni here and JAXB XML there.
        return ImplementsRespCom.construyeIni(Comunicacion.listaEmpresas(null));
    }
	
    public static void main(String[] args) {
    }
}
