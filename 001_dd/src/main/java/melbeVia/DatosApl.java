/*
 * Keeps one process-wide cache of Emisor objects keyed by company id, and builds each one lazily
 * from parameter lookups the first time it is asked for. getEmisor returns the cached object when
 * there is one. Otherwise it fills every field through a Consultas query object, runs the two
 * stored passwords through ChuyCifrado, pads the stamping credentials for Base64, and caches the
 * result only once every lookup has completed. The singleton accessor and getEmisor are both
 * synchronized, so callers share one instance and one company is never built twice at the same
 * time.
 */
package melbeVia;

import com.c2k.encripta.ChuyCifrado;

import telsaZa.Consultas;

import exceptiones.ExceptionControlada;
import exceptiones.ExceptionDB;

import java.util.HashMap;
import java.util.Map;

import jsf.controller.apl.ConexionManager;

import sistem.objects.Emisor;

public class DatosApl {
    
    /**
     * Created on the first call to getSingletonObject, not at class load.
     */
    private static DatosApl singletonObject = null;
    
    /**
     * Entries are only ever added in this class. Nothing removes or refreshes them, so a cached
     * emisor keeps the values read when it was first loaded.
     */
    private Map<Integer, Emisor> hMapEmisores = new HashMap<>();
    
    /**
     * Used as the system id for most parameter lookups. The address fields use 0, and
     * IDREGIMEN_FISCAL and the second IDPAC read use a literal 1.
     */
    private int sistema = 1;    
    
    private DatosApl(){
        
    }
    
    public static synchronized DatosApl getSingletonObject(){
        if(singletonObject == null){
            singletonObject = new DatosApl();
        }
        return singletonObject;
    }
    
    public synchronized Emisor getEmisor(Integer idempresa, Consultas con) throws Exception {
    	Emisor emisor = hMapEmisores.get(idempresa);
    	if(emisor != null) {
    		return emisor;
    	}
    	// When the caller passes no Consultas, a new one is opened over the "AliasBaseDatosApl"
    	// base connection.
    	Consultas buscar = con==null?new Consultas(null,ConexionManager.getInstance().getConexionBase0("AliasBaseDatosApl")):con;
        emisor = new Emisor();
        emisor.setIdempresa(idempresa);
        try {
            emisor.setNombre(buscar.buscarParametro(idempresa, "NOMBRE", sistema, false));
            emisor.setRfc(buscar.buscarParametro(idempresa, "RFC", sistema, false));
            emisor.setTelefonoAyuda(buscar.buscarParametro(idempresa, "TELEFONO_AYUDA", sistema, false));
            emisor.setEmailAyuda(buscar.buscarParametro(idempresa, "EMAIL_AYUDA", sistema, false));
            emisor.setLugarExpedicion(buscar.buscarParametro(idempresa, "LUGAR_EXPEDICION", sistema, false));
            
            emisor.setHost(buscar.buscarParametro(idempresa, "HOST_TICKETS", sistema, false));
            // An empty or non-numeric value throws NumberFormatException here. That exception is
            // not caught below, so it propagates and nothing is cached.
            emisor.setRegimenFiscal( Integer.parseInt(buscar.buscarParametro(idempresa.intValue(), "IDREGIMEN_FISCAL",1,false)));
            emisor.setRegimen(buscar.buscarRegimenFiscal(emisor.getRegimenFiscal()));
            emisor.setCalle(buscar.buscarParametro(idempresa, "CALLE", 0,false));
            emisor.setNoExterior(buscar.buscarParametro(idempresa, "NUMERO_EXTERIOR", 0,false));
            emisor.setNoInterior(buscar.buscarParametro(idempresa, "NUMERO_INTERIOR", 0,false));
            String codPos = buscar.buscarParametro(idempresa, "CODIGO_POSTAL", 0,false);
            // An empty postal code is stored as "0".
            emisor.setCodigopostal(codPos.isEmpty()?"0":codPos);
            emisor.setColonia(buscar.buscarParametro(idempresa, "COLONIA", 0,false));
            
            emisor.setTipoAsentamiento(buscar.buscarParametro(idempresa, "TIPO_ASENTAMIENTO",0,false));
            emisor.setMunicipio(buscar.buscarParametro(idempresa, "MUNICIPIO", 0,false));
            emisor.setCiudad(buscar.buscarParametro(idempresa, "CIUDAD", 0,false));
            emisor.setEstado(buscar.buscarParametro(idempresa, "ESTADO", 0,false));
            emisor.setPais(buscar.buscarParametro(idempresa, "PAIS", 0,false));
            emisor.setAcreditamientoIEPS(buscar.buscarParametro(idempresa, "ACREDITAMIENTO_IEPS", sistema,false));
            
            emisor.setLlavePrivada(buscar.buscarParametro(idempresa, "ARCHIVO_LLAVE_PRIVADA", sistema,false));
            emisor.setCertificado(buscar.buscarParametro(idempresa, "ARCHIVO_CERTIFICADO", sistema,false));
            emisor.setPassCSD(buscar.buscarParametro(idempresa, "CONTRASENA_CERTIFICADO", sistema,false));
            // Only a non-empty value is passed through EDC2K2; a null or empty one is kept as
            // read.
            if (emisor.getPassCSD()!=null && !emisor.getPassCSD().isEmpty()){
                emisor.setPassCSD(new ChuyCifrado().EDC2K2(emisor.getPassCSD(), true));
            }
            emisor.setUserEmail(buscar.buscarParametro(idempresa, "USUARIO_EMAIL", sistema,false));
            emisor.setPassEmail(buscar.buscarParametro(idempresa, "CONTRASENA_EMAIL", sistema,false));
            if (emisor.getPassEmail()!=null && !emisor.getPassEmail().isEmpty()){
                emisor.setPassEmail(new ChuyCifrado().EDC2K2(emisor.getPassEmail(), true));
            }
            emisor.setEmailEnvio(buscar.buscarParametro(idempresa, "EMAIL_ENVIO_CFDI", sistema,false));
            
            emisor.setColsFac(buscar.buscarParametro(idempresa, "COLUMNAS_MOSTRAR", sistema,false));
            
            String num_fil = buscar.buscarParametro(idempresa, "NUMERO_FILAS", sistema,false);
            // An empty value falls back to 10 rows. Any other non-numeric text throws
            // NumberFormatException.
            emisor.setRowsTable(new Integer((num_fil.isEmpty())?"10":num_fil));
            
            emisor.setTheme(buscar.buscarParametro(idempresa, "NOMBRE_TEMA", sistema,false));
            
            emisor.setIdPacDefault(buscar.buscarParametro(idempresa, "IDPAC_PREDETERMINADO", sistema,false));
            
            /******************* Actualiza emisor con los datos de timbrado del PAC *********************************/
            emisor.setIdPac(buscar.buscarParametro(idempresa, "IDPAC_PREDETERMINADO", 1,false)); 

            // The id must be numeric. Index 0 of the result is the user and index 1 is the
            // password.
            String[] datos = buscar.buscaUserTimbrado(Integer.parseInt(emisor.getIdPac())); 
            emisor.setUsuariosC2K(datos[0]);
            emisor.setPassTimbrado(agregaIgualparaB64(datos[1])); 
            emisor.setPassPubliacion( agregaIgualparaB64(buscar.buscaPassPublicaciones(16)) );
            
        } catch (ExceptionDB | ExceptionControlada ex) {
            // Both checked DB exception types become a plain Exception whose message is
            // "clave-info", after the stack trace is printed. Because of this the emisor is not
            // cached.
            if (ex instanceof ExceptionDB) {
		ExceptionDB exDB = (ExceptionDB) ex;
                exDB.printStackTrace();
		throw new Exception(exDB.getClvError() + "-" + exDB.getInfoError());
            }else if (ex instanceof ExceptionControlada) {
		ExceptionControlada exControlada = (ExceptionControlada) ex;
                exControlada.printStackTrace();
		throw new Exception(exControlada.getClvError() + "-" + exControlada.getInfoError());
            }
        }
        // Reached only when every lookup succeeded, so a failed load is retried on the next call.
        hMapEmisores.put(idempresa, emisor);
        return emisor;
    }
    
    /**
     * Metodo para agregar simbolos de igual, para decodificar en Base64.
     * @param texto cadena original
     * @return Cadena con los simbolos de = necesarios para su decodificación
     * 
     */
    public String agregaIgualparaB64(String texto) {
        // For example, "abcdef" has length 6, and 6 % 4 = 2. The loop adds "=" to reach 7, then
        // again to reach 8, and stops with "abcdef==". At most three characters are ever needed,
        // so four iterations is enough.
        int faltan = texto.length() % 4;
        if (faltan != 0) {
            for (int i = 0; i < 4; i++) {
                texto = texto + "=";
                faltan = texto.length() % 4;
                if (faltan == 0) {
                    break;
                }
            }
        }
        return texto;
    }
}
