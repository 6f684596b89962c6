/*
 * Static helpers that fetch, store and use a customer's storage contract. pedirContrato gets the
 * contract through the shared task runner. Three methods send the contract's user, password and
 * number to a remote service: one asks for a download plan, one checks free space and one reports
 * total S3 space. The address of that service comes from the IPServidor and puertoSD application
 * properties, and descontarEspacio sends only the contract number there. The class keeps no state
 * of its own, and every method reads the properties and builds its request objects on each call. A
 * string stored by guardarContrato in the DCONTRATO parameter row is parsed back as JSON into
 * DataContrato by buscarContratoBD.
 */
package com.c2k.aws.s3;

import com.c2k.core.SingletonTareas;
import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXML;
import com.c2k.serilizacion.SerializacionXmlTareas;
import com.c2k.xml.respaldos.Respaldos2000;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dd.local.jpa.apl.Tparametros;
import dd.local.jpa.apl.TparametrosPK;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Query;
import org.hibernate.Session;
import org.jdom2.JDOMException;

import peticiones.Peticiones;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;
import utilidades.DataContrato;

public class DelegadoGBC2K {
    
    /**
     * Builds an INTERFAZ request for method ObtenContratoV2 and runs it through the
     * SingletonTareas instance, which returns the XML reply that is parsed into RESPUESTA. The
     * device number, passed through EDC2K2 with flag true, is the request's reference. Only
     * capacity and contract number are filled in here; user and password are not set by this
     * method.
     */
    public static DataContrato pedirContrato(String numdisp) throws ExceptionPocoEsperada {
        DataContrato contrato = null;
        String ESPACIO_CONTRATADO = "espacioContratado";
        String CONTRATO = "contrato";
        //Realizando la Peticion al numdisp...
        INTERFAZ tarea = new INTERFAZ();
        ChuyCifrado strCifrado = new ChuyCifrado();
        SerializacionXmlTareas sXmlresp = new SerializacionXmlTareas();
        
        // The COMUNICADOCSDIGS container has to exist before its DATOS can be attached further
        // down.
        tarea.setCOMUNICADOCSDIGS(new INTERFAZ.COMUNICADOCSDIGS());
        INTERFAZ.COMUNICADOCSDIGS.DATOS d = new INTERFAZ.COMUNICADOCSDIGS.DATOS();
        d.setMetodo("ObtenContratoV2");        
        d.setHost("http://cfdi.example");
        d.setPuerto("8080");
        d.setReferencia(strCifrado.EDC2K2(String.valueOf(numdisp),true));            
        
        tarea.getCOMUNICADOCSDIGS().setDATOS(d);
        String resp = SingletonTareas.getUnicaInstancia().run(tarea);                
        RESPUESTA respDD = sXmlresp.obtenerRESPUESTA(resp);
        
        // A reply counts as success when GENERAL is missing or has no ERROR; the JSON read then
        // expects DATA to hold an object with both the espacioContratado and contrato keys.
        if(respDD.getGENERAL()==null || respDD.getGENERAL().getERROR()==null){
            contrato = new DataContrato();
            JsonObject json = new JsonParser().parse(respDD.getDATA().getValue()).getAsJsonObject();
            // Read as BigDecimal so the contracted space keeps its exact value, e.g. 10.5 stays
            // 10.5.
            BigDecimal capacidad = json.get(ESPACIO_CONTRATADO).getAsBigDecimal();
            String numcontrato = strCifrado.EDC2K2(json.get(CONTRATO).getAsString(),true);

            contrato.setCapacidadS3(capacidad);
            contrato.setNumcontrato(numcontrato);
        }else{            
            // Any reported error becomes code 100 carrying the error text from the reply.
            throw new ExceptionPocoEsperada(100,respDD.getGENERAL().getERROR().getValue());
        }
        return contrato;
    }

    /**
     * Asks the remote service for the download plan of this contract and turns the returned XML
     * into a Respaldos2000 object.
     */
    public static Respaldos2000 solicitarDatosGB(DataContrato contrato) throws ExceptionPocoEsperada,UnknownHostException,IOException,JAXBException,JDOMException{
        ChuyCifrado ch = new ChuyCifrado();
        Peticiones peticion = new Peticiones();
        Properties p =ConexionManager.getInstance().getAppconfig().leerProperties();
        String ipsd = p.getProperty("IPServidor");
        String puertosd = p.getProperty("puertoSD");
        // The stored user goes through EDC2K2 with flag false, while the password and contract
        // number are sent exactly as held in the contract.
        String correo = ch.EDC2K2(contrato.getUsuariodk(),false);
        String pass = contrato.getPassdk();
        String scontrato = contrato.getNumcontrato();
        String xml = peticion.getPlanDescarga(ipsd,puertosd, correo, pass, scontrato);
        return new SerializacionXML().getObjectRespaldos(xml);
    }
    
    /**
     * Asks whether kbdescarga kilobytes may be downloaded under the contract. It returns true or
     * throws, and never returns false.
     */
    public static boolean puedeDescargar(DataContrato contrato, String kbdescarga) throws ExceptionPocoEsperada,UnknownHostException,IOException,JAXBException,JDOMException{
        boolean puededescargar = false;
        ChuyCifrado ch = new ChuyCifrado();
        Peticiones peticion = new Peticiones();
        Properties p =ConexionManager.getInstance().getAppconfig().leerProperties();
        String ipsd = p.getProperty("IPServidor");
        String puertosd = p.getProperty("puertoSD");
        String correo = ch.EDC2K2(contrato.getUsuariodk(),false);
        String pass = contrato.getPassdk();
        String scontrato = contrato.getNumcontrato();
        String xml = peticion.descargaDisponible(ipsd,puertosd, correo, pass, scontrato, kbdescarga);
        System.out.println(xml);
        // La respuesta inicia con "1" si hay espacio, o "0|detalle" si no
        if (xml.startsWith("1")) {
            puededescargar = true;
            return puededescargar;
        } else if (xml.startsWith("0")) {
            throw new IllegalArgumentException(String.format("Ocurrio un error al consultar los GB. Detalle: %s", xml.split("\\|")[1]));
            
        } else {
            throw new IllegalArgumentException(String.format("Ocurrio un error al consultar los GB. Detalle: %s", xml));
        }
    }

    /**
     * Sends only the contract number and kilobytes, with no user or password. The reply is printed
     * and nothing is returned, so a caller learns of failure only from exceptions raised by the
     * request itself.
     */
    public static void descontarEspacio(DataContrato contrato, String kbdescarga) throws ExceptionPocoEsperada,UnknownHostException,IOException,JAXBException,JDOMException{
        Peticiones peticion = new Peticiones();
        Properties p =ConexionManager.getInstance().getAppconfig().leerProperties();
        String ipsd = p.getProperty("IPServidor");
        String puertosd = p.getProperty("puertoSD");
        String scontrato = contrato.getNumcontrato();
        String xml = peticion.descontarEspacioDescarga(ipsd,puertosd, scontrato, kbdescarga);
        System.out.println(xml);
    }

    /**
     * Reports kbdescarga as the contract's total S3 space, using the same three credentials as
     * puedeDescargar; the reply is only printed.
     */
    public static void registrarEspacioS3(DataContrato contrato, String kbdescarga) throws ExceptionPocoEsperada,UnknownHostException,IOException,JAXBException,JDOMException{
        ChuyCifrado ch = new ChuyCifrado();
        Peticiones peticion = new Peticiones();
        Properties p = ConexionManager.getInstance().getAppconfig().leerProperties();
        String ipsd = p.getProperty("IPServidor");
        String puertosd = p.getProperty("puertoSD");
        String correo = ch.EDC2K2(contrato.getUsuariodk(), false);
        String pass = contrato.getPassdk();
        String scontrato = contrato.getNumcontrato();
        String xml = peticion.registrarEspacioTotalS3(ipsd, puertosd, correo, pass, scontrato, kbdescarga);
        System.out.println(xml);
    }
    
    /**
     * Returns null when the AliasBaseDatosApl connection is missing, when no DCONTRATO row exists,
     * or on any exception. Exceptions are logged and the transaction rolled back instead of being
     * rethrown.
     */
    public static DataContrato buscarContratoBD(){
        DataContrato contrato = null;
        Session ses = null;
        try {
            Properties p = ConexionManager.getInstance().getAppconfig().leerProperties();
            HibernateSF conexionbd0 = ConexionManager.getInstance().getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            if(conexionbd0!=null){
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "SELECT tp.valorm FROM Tparametros tp WHERE tp.primarykey.nombre = :nombre";
                Query q = ses.createQuery(hql);    
                q.setParameter("nombre","DCONTRATO");
                // Limiting to one row keeps uniqueResult from failing when several rows share the
                // name under different empresa or sistema keys.
                q.setMaxResults(1);
                Object rs = q.uniqueResult();
                if(rs!=null){
                    String scontrato = String.valueOf(rs);
                    // valorm must hold DataContrato JSON such as the string guardarContrato
                    // stored; a malformed value lands in the catch and yields null.
                    contrato = new GsonBuilder().create().fromJson(scontrato, DataContrato.class);
                }                
                ses.getTransaction().commit();
            }
        }catch(Exception e){
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewServiceDocker] buscarContrato - Error al buscar el contrato en la base de datos. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.toString());            
            if(ses!=null){
                ses.getTransaction().rollback();
            }            
        }finally{
            // Once a session was opened it is closed on every path, including after a rollback.
            if(ses!=null){
                ses.flush();
                ses.close();
            }
        }
        return contrato;         
    }
    
    /**
     * Creates or updates the DCONTRATO row with the given string. Errors are logged and rolled
     * back but not rethrown, so a caller cannot tell whether the save happened.
     */
    public static void guardarContrato(String contrato){
        Session ses = null;
        try {
            Properties p = ConexionManager.getInstance().getAppconfig().leerProperties();
            HibernateSF conexionbd0 = ConexionManager.getInstance().getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            if(conexionbd0!=null){
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "SELECT t FROM Tparametros t WHERE t.primarykey.nombre = :nombre";
                Query q = ses.createQuery(hql);    
                q.setParameter("nombre","DCONTRATO");
                q.setMaxResults(1);
                Object jpa = q.uniqueResult();
                Tparametros tp = null;
                // A new row is keyed to empresa 0 and sistema 0; an existing row keeps its own
                // keys and only its fields below change.
                if(jpa==null){
                    tp = new Tparametros();
                    TparametrosPK pk = new TparametrosPK();
                    pk.setIdempresa(0);
                    pk.setIdsistema(0);
                    pk.setNombre("DCONTRATO");
                    tp.setPrimarykey(pk);                    
                }else {
                    tp = (Tparametros)jpa;
                }
                tp.setDescripcion("Datos DD nube");
                tp.setTipovar('M');
                // valorm is the column buscarContratoBD reads back and parses.
                tp.setValorm(contrato);
                ses.saveOrUpdate(tp);
                ses.getTransaction().commit();
            }
        }catch(Exception e){
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[LoginViewServiceDocker] buscarContrato - Error al buscar el contrato en la base de datos. Detalle:");
            Bitacora.getUnicaInstancia().escribeError(e.toString());            
            if(ses!=null){
                ses.getTransaction().rollback();
            }            
        }finally{
            if(ses!=null){
                ses.flush();
                ses.close();
            }
        }        
    }
}
