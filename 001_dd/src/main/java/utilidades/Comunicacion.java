package utilidades;

import com.c2k.encripta.ChuyCifrado;
import com.c2k.interfaz.respuesta.DOCUMENTO;
import com.c2k.interfaz.respuesta.ERROR;
import com.c2k.interfaz.respuesta.GENERAL;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.pojos.telemetria.PInfo;
import com.sun.syndication.io.impl.Base64;

import config.InitConfig;

import contexto.ConfigDBSingleton;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.apl.VempresasGrupos;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.Tproductos;

import exceptiones.ExceptionDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TcomprobanteService;
import jsf.emp.services.TcomprobanteServiceProd;
import jsf.vw.DDConstantes;
import jsf.vw.PolizaBean;
import jsf.vw.UsuarioWS;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.ObjResponse;

/**
 * Holds only static members, so every caller shares the three lists below and the error-code
 * constants.
 */
public class Comunicacion {
    
 
    /**
     * Holds the PolizasCF2 rows produced by the latest seleccionaCFDs call; that method clears it,
     * then replaces it with the converter's or nextByFolioSerie's list before building the CSV.
     */
    private static List<PolizasCF2> listPolSelected = new LinkedList<>();
    /**
     * The CF2 converter reads the existing names in this list to number the next batch, then
     * appends one PolizaBean per comprobante.
     */
    private static List<PolizaBean> listacf2 = new LinkedList<>(); // Listas para la forma de Contabilizar CF2
    private static List<PolizaBean> listab2 = new LinkedList<>(); // Listas para la forma de Contabilizar B2
    /**
     * These values are written into ERROR.numero. Several catch blocks set SIN_CONEXION_BD for any
     * exception, so a caller cannot tell a lost connection from other failures by this number
     * alone.
     */
    public static final int SIN_ERRORES = 0;
    public static final int SIN_CONEXION_BD = 1;
    public static final int ESTRUCTURA_POLIZA_MAL = 2;
    public static final int UUIDS_NO_ENCONTRADOS = 3;
    public static final int ERROR_INESPERADO = 4;
    public static final int NO_EXISTE_REFERECIA = 5;
    public static final int NINGUN_COMPROBANTE = 6;
    public static final int NO_ELIMINO_REFERENCIA = 7;
    public static final int SIN_NOMBRES_PRODUCTO = 8;
    public static final int SIN_CUENTAS_CONTABLES = 9;
    public static final int LONGITUD_DISTINTA = 10;
    public static final int SIN_DATOS = 11;
    
    
    /**
     * Three modes, selected by idEmpresa and dFile. With no idEmpresa and emitidoRecibido true, it
     * checks the credentials and returns the user name plus that user's company list. With
     * idEmpresa and no dFile, it parses strDatos as a list of UUID records, updates the stored
     * estatus and cancel dates, and lists in DOCUMENTOS the UUIDs still to fetch. With idEmpresa
     * and dFile, it saves dFile as an XML file in the company's buzon folder.
     */
    public static RESPUESTA sincronizaBuzonTributario(String usuario, boolean emitidoRecibido, String strDatos,
        byte[] dFile, String idEmpresa, String rfcEmpresa, String piensoRegistrar) throws NullPointerException, IOException {
        
        ConexionManager conm = ConexionManager.getInstance();   
        Properties propiedades = conm.getAppconfig().leerProperties();
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        // Passes the literal alias string, while pdfCFD passes the value of the property with that
        // name.
        HibernateSF conexionbd0 = conm.getConexionBase0("AliasBaseDatosApl");
        // Kept outside the try so the finally block can commit and close this application-base
        // session in every mode once it has been opened.
        Session sesbd0 = null;
        
       
        try {
            // With no application-base connection, the method returns right away after resetting
            // ConfigDBSingleton; the finally block skips the commit because sesbd0 is still null.
            if (conexionbd0 == null) {
                resp.getGENERAL().getERROR().setValue(
                    "Primero Inicie Session en Documentos Digitales Web.");
                //Limpia la informacion de conexion cada que haya un error
                ConfigDBSingleton.getUnicaInstancia();
                ConfigDBSingleton.reiniciaSingleton();
                return resp;
            } else {
                // This transaction on the application base stays open for the whole call and is
                // committed in finally, even after an exception.
                sesbd0 = conexionbd0.getSessionFactory().openSession();
                sesbd0.beginTransaction();
                String hql = "";
                Query q = null;
               // Si se no tiene la propiedad insertada para el identificar el numero de serie del equipo establece una cadena vacia
                String disp = propiedades.getProperty("No.Serie") == null ? "" : propiedades.getProperty("No.Serie");
                
        // Statistics are recorded on every call that reaches this point, before the mode is
        // chosen, so logins, status syncs and file saves are all counted under DESCARGA.
        RegistroEstadisticos re = new RegistroEstadisticos();
        re.inicializaEstadistico();
        re.refreshRegistrarEstadistico();
        
        PInfo info = new PInfo();
        info.setNUMERO_DISPOSITIVO(disp);
        info.setSISTEMA("DD");
        info.setVERSION(DDConstantes.VERSION_SISTEMA); 
        info.setFUNCIONALIDAD("Descarga Masiva de CFDIs");
        info.setMODULO("Módulo Descargas");
        info.setSUBMODULO("Módulo de Descargas SAT");
        //Registrando el acceso en los estadisticos
        RegistroEstadisticos.registraEstadistico(DDConstantes.ESTADISTICOS.DESCARGA, info);
                
                // Login mode: no company yet, so only the application base is used.
                if (idEmpresa == null || idEmpresa.isEmpty()) {
                    if (emitidoRecibido) {
                        // Null is turned into empty so the check below reports bad credentials
                        // instead of throwing.
                        strDatos = strDatos == null ? "" : strDatos;
                        if (strDatos.isEmpty()) {
                            resp.getGENERAL().getERROR().setValue("Usuario y/o contraseña incorrectos");
                            return resp;
                        }
                        // The password is transformed with EDC2K2 and every '=' is stripped before
                        // it is compared with the stored contrasena through a LIKE parameter.
                        strDatos = new ChuyCifrado().EDC2K2(strDatos, true);
                        strDatos = strDatos.replace("=", "");
                        Integer idsistema = 0;
                        Integer idUsuario = 0;
                        String nombreUsuario = null;
                        // Returns one row per system linked to the user. The loop below keeps the
                        // values of the last row, so with several rows only the last idsistema and
                        // nombre survive.
                        hql = "SELECT tu.idusuario, tu.nombre, tus.idsistema.idsistema "
                            + "FROM Tusuarios tu INNER JOIN tu.tusuariosSistemasList as tus WHERE tu.usuario = :usuario AND tus.contrasena LIKE :pass";
                        q = sesbd0.createQuery(hql);
                        q.setParameter("usuario", usuario);
                        q.setParameter("pass", strDatos);
                        List<Object[]> rs = q.list();
                        if (rs != null && !rs.isEmpty()) {
                            for (Object[] field : rs) {
                                idUsuario = (Integer) field[0];
                                nombreUsuario = String.valueOf(field[1]);
                                idsistema = (Integer) field[2];
                            }
                        }
                        // A non-zero idsistema means the user exists with that password, so the
                        // query is run again with the condition for system id 7 appended.
                        // nombreUsuario is reset first, so it stays null unless a row for that
                        // system exists. For example, a user with rows only for systems 3 and 5
                        // gets an empty second result and the credentials error below.
                        if (idsistema != 0) {
                            nombreUsuario = null;
                            hql = hql + " AND tus.idsistema.idsistema = 7";
                            q = sesbd0.createQuery(hql);
                            q.setParameter("usuario", usuario);
                            q.setParameter("pass", strDatos);
                            rs = q.list();
                            if (rs != null && !rs.isEmpty()) {
                                for (Object[] field : rs) {
                                    nombreUsuario = String.valueOf(field[1]);
                                    idUsuario = (Integer) field[0];
                                }
                            }
                        }
                        // Checks run in order: bad credentials first, then a missing dFile; only
                        // when both pass does DATA receive the user name.
                        if (nombreUsuario == null) {
                            resp.getGENERAL().getERROR().setValue(
                                "Usuario y/o contraseña incorrectos");

                        } else if (dFile == null) {
                            resp.getGENERAL().getERROR().setValue("Sin llave generada");
                        } else {
                            resp.getDATA().setValue(nombreUsuario);
                            // The user named administrador, in any letter case, gets every company
                            // through listaEmpresas(null); any other user gets only the companies
                            // linked to their idUsuario. The list string travels in DATA.saldo.
                            if (usuario.toLowerCase().equals("administrador")) {
                                RESPUESTA temp = listaEmpresas(null);
                                resp.getDATA().setSaldo(temp.getDATA().getValue());
                            } else {
                                RESPUESTA temp = listaEmpresas(String.valueOf(idUsuario));
                                resp.getDATA().setSaldo(temp.getDATA().getValue());
                            }
                        }
                    } else if (dFile == null) {
                        resp.getGENERAL().getERROR().setValue("Sin llave generada");
                    }
                    return resp;
                } else {
                    // Trims only a non-empty RFC; a null rfcEmpresa is left null.
                    if(rfcEmpresa != null && !rfcEmpresa.isEmpty())
                    rfcEmpresa = rfcEmpresa.trim(); 
                    // Status sync mode: strDatos carries the record list, and nothing is written
                    // to disk here.
                    if (dFile == null) {
                        // A non-numeric idEmpresa throws NumberFormatException, which the outer
                        // catch reports with SIN_CONEXION_BD and the "Exception->" text.
                        HibernateSF bdobtenida = conm.getConexionEmpresa(new Integer(idEmpresa));
                        Session sesb1 = null;
                        // Without a company connection this block is skipped and resp is returned
                        // with no documents and no error.
                        if (bdobtenida != null) {
                            sesb1 = bdobtenida.getSessionFactory().openSession();
                            sesb1.beginTransaction();
                            Bitacora.getUnicaInstancia().escribeLog("<<<<<<<<<<<<<<< DATOS >>>>>>>>>>>>>>>");
                            // strDatos is read line by line: the line at index 1 must have the
                            // form name=number, and the number after '=' is the record count.
                            String[] clavesValor = strDatos.split("\n");
                            Bitacora.getUnicaInstancia().escribeLog(strDatos);
                            Bitacora.getUnicaInstancia().escribeLog("<<<<<<<<<<<<<<< DATOS FIN >>>>>>>>>>>>>>>");
                            String strTotalCFDIs = clavesValor[1];
                            String[] totalCFDIs = strTotalCFDIs.split("=");
                            int totCFDIs = Integer.parseInt(totalCFDIs[1]);
                            Bitacora.getUnicaInstancia().escribeLog("Total CFDI's: " + totCFDIs);
                            Date date3 = null;
                            SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            List<DataAuxiliary> cfdis = new ArrayList<>();
                            Bitacora.getUnicaInstancia().escribeLog("PIENSO REGISTRAR=> " + piensoRegistrar);
                            for (int i = 0, multiplo=0; i < totCFDIs; i++,multiplo=13) {

                                // Each field line begins with a fixed-length key that substring
                                // removes: 5 characters for the UUID, 19 for the state and 18 for
                                // the cancel date. A shorter line throws, and that exception is
                                // caught by the outer handler.
                                String uuid = clavesValor[3 + (i * multiplo)].substring(5);
                                
                                String estado = clavesValor[13 + (i * multiplo)].substring(19);
                                String fecha_cancelacion = clavesValor[14 + (i * multiplo)].substring(18);
                                Date fecha_canc = null;
                                try {
                                    // A cancel date is parsed only when it is present, is not
                                    // "N/A" and the state is not vigente. A date that fails to
                                    // parse is only printed, so fecha_canc stays null and the
                                    // record is still kept.
                                    boolean hasfecha_cancelacion = !fecha_cancelacion.isEmpty() && !fecha_cancelacion.equalsIgnoreCase("N/A");
                                    if(hasfecha_cancelacion && !estado.equalsIgnoreCase("vigente")){
                                        date3 = formatoFecha.parse(fecha_cancelacion);
                                        fecha_canc = date3;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Solo se toman los UUIDs con longitud valida
                                if(uuid.length() <= 36){
                                    DataAuxiliary cfdi = new DataAuxiliary(uuid, estado, fecha_canc);
                                    cfdis.add(cfdi);
                                }
                            }
                            
                            Bitacora.getUnicaInstancia().escribeLog("COMPROBANTES SIZE=> "+cfdis.size());
                            // Each parsed record is matched by UUID in the company database;
                            // uniqueResult throws if the same UUID is stored more than once.
                            for(DataAuxiliary aux : cfdis){
                                Date dateLista = aux.getFecha_canc();
                                String uuidDeLista = aux.getUuid();
                                String edoLista = aux.getEstado();
                                Bitacora.getUnicaInstancia().escribeLog("UUID=> "+uuidDeLista);
                                Bitacora.getUnicaInstancia().escribeLog("ESTADO=> "+edoLista);
                                Bitacora.getUnicaInstancia().escribeLog("F.CANCEL=> "+dateLista);
                                hql = "FROM Tcomprobante tc WHERE tc.uuid = :uuid";
                                q = sesb1.createQuery(hql);
                                q.setParameter("uuid", uuidDeLista);
                                Tcomprobante tc = (Tcomprobante) q.uniqueResult();
                                // A found comprobante is a managed entity, so the setters below
                                // are written to the database when sesb1 commits; no explicit save
                                // is needed.
                                if(tc!=null && tc.getIdcomprobante() != null){
                                    Bitacora.getUnicaInstancia().escribeLog("ID COMPROBANTE=> "+tc.getIdcomprobante());
                                    // estatus becomes true only for "Vigente" in any case; every
                                    // other state, including Cancelado, stores false.
                                    tc.setEstatus(edoLista.equalsIgnoreCase("Vigente") ? true : false);
                                    if(dateLista==null){
                                        tc.setFechaCancelacion(null); // Si no tiene fecha no cancelado
                                    }else{
                                        tc.setFechaCancelacion(dateLista);
                                    }
                                    
                                } else{
                                    // Unknown UUIDs in any state other than Cancelado are reported
                                    // back. With piensoRegistrar "true" every such UUID is listed.
                                    // Otherwise only UUIDs without a file named <uuid>.xml in the
                                    // company's buzon folder are listed, so files already on disk
                                    // are not requested again.
                                    if(!edoLista.equalsIgnoreCase("Cancelado")){ // Si es canceado no lo necesito
                                        if(piensoRegistrar.equalsIgnoreCase("true")){
                                            DOCUMENTO ok = new DOCUMENTO();
                                            ok.setReferencia(uuidDeLista);
                                            resp.getDOCUMENTOS().getDOCUMENTO().add(ok);
                                        }else{ //Si no pienso registrar, entonces solo mando los que no se tengan guardados
                                            File archivo = new File(MetodosGenerales.creaPathBuzon(rfcEmpresa) + uuidDeLista.trim() + ".xml");
                                            if(!archivo.exists()){
                                                DOCUMENTO ok = new DOCUMENTO();
                                                ok.setReferencia(uuidDeLista);
                                                resp.getDOCUMENTOS().getDOCUMENTO().add(ok);
                                            }
                                        }
                                        
                                    }
                                }
                            }
                            
                            
                            // Reached only on normal completion; this commit writes the estatus
                            // and cancel-date changes from the loop above.
                            if (sesb1 != null) {
                                sesb1.getTransaction().commit();
                                sesb1.close();
                            }
                        }
                    } else {
                        // Decodes dFile as UTF-8 and saves it only if the text contains
                        // rfcEmpresa; otherwise nothing is written and no DOCUMENTO is added. A
                        // null rfcEmpresa makes contains throw NullPointerException, which the
                        // catch reports with its fixed message.
                        if (new String(dFile, "UTF-8").contains(rfcEmpresa)) { // Si tiene el RFC se guarda lo contrario no                                                        
                            strDatos = strDatos.toUpperCase(); //Uppercase al UUIDs
                        // The file name is the uppercased strDatos plus ".xml"; for example "abc"
                        // becomes "ABC.xml" in the folder for rfcEmpresa. The DOCUMENTO sent back
                        // carries that same name as its referencia.
                        new MetodosGenerales().creaCarpArchivoBuzon(dFile, strDatos + ".xml", rfcEmpresa);                           
                        DOCUMENTO ok = new DOCUMENTO();
                                        ok.setReferencia(strDatos);
                                        ok.setALERTA("Ya estaba registrado.");                                           
                                        resp.getDOCUMENTOS().getDOCUMENTO().add(ok);
                        }                        
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(
                "[Comunicacion] -> sincronizaBuzonTributario >> " + e.toString()
            );
            // Every exception sets the same number; only the text differs: ExceptionDB gives its
            // own info, NullPointerException gives a fixed message, and anything else gives
            // "Exception->" plus its message.
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            if (e instanceof ExceptionDB) {
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError());
                   
                
                
            } else {
                 if (e instanceof NullPointerException) {
                    resp.getGENERAL().getERROR().setValue(
                        "No hay comunicación con el servidor Apache Tomcat o la empresa seleccionada no esta actualizada al número de control 251024, de ser así por favor actualicela desde el sistema web e intente hacer la descarga de nuevo");
                } else {
                        resp.getGENERAL().getERROR().setValue("Exception->" + e.getMessage());      
                    
                    }
            }
        } finally{
            // Commits the application-base transaction in every path that opened it, including
            // after a caught exception; a failure in this commit is not caught here.
            if(sesbd0 != null){
                sesbd0.getTransaction().commit();
                sesbd0.close();
            }
        }
        return resp;
    }    
    
    /**
     * Loads a CFDI for a company when its control number matches DDConstantes.NC_BDEMPRESA.
     * Depending on the arguments it stores the XML and PDF, links a reference decoded from
     * idEmpresa, and when the xml argument is only a short UUID text, copies that comprobante's
     * existing PDF into place.
     */
    public static RESPUESTA cargaCFD(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        try {
            Bitacora.getUnicaInstancia().escribeLog("cargaCFD - Comenzando proceso de carga...");
            AppController utilc = AppController.getInstance();
            Bitacora.getUnicaInstancia().escribeLog("cargaCFD - idEmpresa->" + idEmpresa + "<->" + xml);
            //El id de la empresa puede traer, separados por "-", la poliza y el uuid codificados en Base64
            String asignaPoliza = "";
            String uuid = "";
            // idEmpresa may be a plain id or "id-<poliza>-<uuid>" with both extra parts in Base64.
            // Only exactly three parts are decoded; for example "12-x" keeps idEmpresa "12" and
            // leaves the reference and uuid empty.
            if(idEmpresa.contains("-")){
                String[] partes = idEmpresa.split("-");
                idEmpresa = partes[0];
                if(partes.length == 3){
                asignaPoliza = Base64.decode(partes[1]);
                uuid = Base64.decode(partes[2]);
                }
            }
            VempresasGrupos empresa = SingletonCF2.getSingletonObject().getEmpresa(new Integer(idEmpresa));
            // The company's control number is read and compared after trimming; any other value
            // skips all work and reports the current number.
            String nc = utilc.getNCDEmp(empresa);
            if (nc.trim().equals(DDConstantes.NC_BDEMPRESA)) {
                if (xml != null) {
                    // The last argument is false here, while pideYCargaCFDs passes true. Any
                    // non-empty msjError is treated as a failure.
                    ObjResponse data = SingletonCF2.getSingletonObject().utilizarTcompControl(empresa.getPrimarykey().getIdempresa(), xml, pdf, bValida, false);
                    //SI TUVO ERRORES
                    if (data.getMsjError() != null && !data.getMsjError().isEmpty()) {
                        resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
                        resp.getGENERAL().getERROR().setValue(data.getMsjError());
                    } else {
                        resp.getDATA().setValue(data.getData());
                        // saldo is copied only when non-empty, so DATA.saldo otherwise keeps its
                        // initial value.
                        if(!data.getSaldo().isEmpty())
                        resp.getDATA().setSaldo(data.getSaldo());
                    }
                }
                // consultaCFDs acts as an existence check: the link is made only when it returns
                // no error text. resp then carries the uuid in DATA, and polizaCFD's own response
                // stays in temp.
                if(!asignaPoliza.isEmpty()){ //Primero compruebo si existe el uuid, de otro modo no se pasa a asignar referencia
                    RESPUESTA temp = consultaCFDs(new String[]{uuid}, idEmpresa);
                    if(temp.getGENERAL().getERROR().getValue() == null || temp.getGENERAL().getERROR().getValue().isEmpty()){
                        resp.getDATA().setValue(uuid);
                        temp = polizaCFD(new String[]{uuid}, asignaPoliza, idEmpresa);
                    }
                }
                // An xml argument shorter than 100 bytes is treated as a UUID text, not a
                // document. A 36-character UUID, for instance, takes this path. pdfCFD is called
                // with creaHTML false, so it only looks for an existing PDF.
                if (xml != null && pdf == null) {
                    if(xml.length < 100){
                        uuid = new String(xml);    
                        RESPUESTA temp = pdfCFD(uuid, idEmpresa, false);
                        
                        if(temp.getGENERAL().getERROR().getValue() == null || temp.getGENERAL().getERROR().getValue().isEmpty()){
                            // Todos los archivos empiezan con Temp/nombre
                        String rutaNombrePDF = temp.getDATA().getValue().replace(".html", ".pdf").replace("/", File.separator);
                        String[] partes = rutaNombrePDF.split("\\\\");
                        String nombreFinalPDF = partes[partes.length - 1];
                        new MetodosGenerales().creaCarpArchivoPDF(pdf, nombreFinalPDF, rutaNombrePDF.replace(nombreFinalPDF, ""));
                            
                        }else{
                            // El comprobante no se encontro, se indica que primero se debe subir el xml
                            temp.getGENERAL().getERROR().setValue("Aun no se ha cargado el XML con UUID: " + uuid);
                            // When pdfCFD fails, resp is replaced by its response with the message
                            // about the missing XML.
                            resp = temp;
                        }
                        
                        
                        
                            // Runs after both outcomes of the check above, so in the not-found
                            // case this text sits beside the error.
                            resp.getDATA().setValue("Cargado Correctamente: " + uuid + ".pdf");
                    }
                }
            } else {
                resp.getGENERAL().getERROR().setValue(
                    "No fue posible cargar el comprobante debido a que la empresa no se encuentra actualizada al Número de control 251024, Número de control actual: " + nc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(
                "[Comunicacion] -> cargaCFD >> " + e.toString()
            );
            // Error text depends on type: an ExceptionDB whose info contains "could not prepare"
            // gets a prefix about the database version; a NullPointerException gets the
            // control-number message; anything else gets the argument sizes and the message.
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            if (e instanceof ExceptionDB) {
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError().contains("could not prepare") ? "Probablemente la BD no se encuentre actualizada, detalle técnico: " + bd.getInfoError() : bd.getInfoError());
            } else {
                if(e instanceof NullPointerException){
                    resp.getGENERAL().getERROR().setValue(
                        "No fue posible cargar el comprobante debido a que la empresa no se encuentra actualizada al Número de control 251024");
                } else {
                    e.printStackTrace();
                    resp.getGENERAL().getERROR().setValue(
                        "Exception cargaCFD(xml.length->" + (xml == null ? "null" : xml.length) + ", pdf.length->" + (pdf == null ? "null" : pdf.length) + ", bValida->" + bValida + ", idEmpresa->" + idEmpresa + ") " + e.getMessage());
                }
            }
        } finally {
            Bitacora.getUnicaInstancia().escribeLog("cargaCFD - Terminando proceso de carga...");
        }
        return resp;
    }
    
    /**
     * Unlike cargaCFD, skips the control-number check and treats errors through data.isError()
     * instead of a non-empty msjError.
     */
    public static RESPUESTA pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        try {
           // A payload under 100 bytes is only echoed back as text with no database work. A null
           // xml throws here and the catch reports "null" lengths in its message.
           if (xml.length < 100){
                resp.getDATA().setValue("guardado correctamente->" + new String(xml));

            } else {
                // Passes true as the last argument to utilizarTcompControl, unlike cargaCFD.
                ObjResponse data = SingletonCF2.getSingletonObject().utilizarTcompControl(new Integer(idEmpresa), xml, pdf, bValida, true);
                //SI TUVO ERRORES
            
                if (data.isError()) {
                    resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
                    resp.getGENERAL().getERROR().setValue(data.getMsjError());
                } else {                
                    resp.getDATA().setValue(data.getData());
                    if(!data.getSaldo().isEmpty())
                    resp.getDATA().setSaldo(data.getSaldo());
                }
            }          
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(
                "[Comunicacion] -> pideYCargaCFDs >> " + e.toString()
            );
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            if (e instanceof ExceptionDB) {
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError());
            } else {
                resp.getGENERAL().getERROR().setValue(
                    "Exception pideYCargaCFDs(xml.length->" + (xml == null ? "null" : xml.length) + ", pdf.length->" + (pdf == null ? "null" : pdf.length) + ", bValida->" + bValida + ", idEmpresa->" + idEmpresa + ") " + e.getMessage());
            }
        }
        return resp;
    }
    
    /**
     * Looks up each UUID's idcomprobante and returns the found ids as "?datos=" plus the Base64 of
     * an id list ending in '|'. For example, with UUIDs [A, B] where A maps to 15 and B is
     * missing, DATA gets the encoding of "15|" and ALERTA gets "UUID: B no encontrado. ". When no
     * UUID is found, the collected text goes into ERROR instead, which cargaCFD uses as its
     * existence check.
     */
    public static RESPUESTA consultaCFDs(String[] UUIDs, String idEmpresa) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        Session ses = null;
        HibernateSF bdobtenida = null;
        String idComprobantes = "";
        String errores = "";
        try {
            ConexionManager conm = ConexionManager.getInstance();
            bdobtenida = conm.getConexionEmpresa(new Integer(idEmpresa));
            if (bdobtenida != null) {
                ses = bdobtenida.getSessionFactory().openSession();
                ses.beginTransaction();                
                
                for (int i = 0; i < UUIDs.length; i++) {
                    String hql = "SELECT tc.idcomprobante FROM Tcomprobante tc WHERE tc.uuid = :uuid";
                    Query q = ses.createQuery(hql);
                    q.setParameter("uuid", UUIDs[i]);
                    // uniqueResult throws if a UUID is stored twice; that exception rolls back and
                    // is reported by the catch.
                    Object rs = q.uniqueResult();
                    if (rs != null) {
                        idComprobantes += ((Integer) rs) + "|";
                    } else {
                        errores += "UUID: " + UUIDs[i] + " no encontrado. ";
                    }
                }
                
            }
            ses.getTransaction().commit();
            if (idComprobantes.isEmpty()) {
                resp.getGENERAL().getERROR().setValue(errores);
            } else {
                if (!errores.isEmpty()) {
                    resp.getGENERAL().setALERTA(errores);
                }
                // The id string keeps its trailing '|' before encoding.
                resp.getDATA().setValue("?datos=" + Base64.encode(idComprobantes));

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError(
                "[Comunicacion] -> consultaCFDs >> " + e.toString()
            );
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            if (e instanceof ExceptionDB) {
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError());
            } else {
                   resp.getGENERAL().getERROR().setValue(
                    "Exception consultaCFDs(UUIDs->" + UUIDs + ", idEmpresa->" + idEmpresa + ") " + e.getMessage());               
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return resp;
    }
    
     /**
      * Finds the comprobante by uuid through TcomprobanteServiceProd, which uses both the company
      * and application connections. It then returns in DATA a URL for a copy placed in the
      * configured temp folder. A missing comprobante sets number 404 and the same text as both
      * error and alert.
      */
     public static RESPUESTA pdfCFD(String UUIDs, String idEmpresa, boolean creaHTML) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        HibernateSF bdobtenida = null;
        HibernateSF bdobtenida0 = null;
        String errores = "";
         String url="";
        try {
             ConexionManager conm = ConexionManager.getInstance();
             bdobtenida0 = conm.getConexionBase0(conm.getAppconfig().leerProperties().getProperty("AliasBaseDatosApl"));
            bdobtenida = conm.getConexionEmpresa(new Integer(idEmpresa));
            if (bdobtenida != null) {
                TcomprobanteService servicioComp = new TcomprobanteServiceProd(bdobtenida, bdobtenida0);
                Tcomprobante selected = null;
                selected = servicioComp.buscarPor(UUIDs, "uuid");
                if (selected == null) {
                    errores = "UUID: " + UUIDs + " no encontrado. ";
                    resp.getGENERAL().getERROR().setValue(errores);
                    resp.getGENERAL().getERROR().setNumero(404);
                    resp.getGENERAL().setALERTA(errores);
                } else {
                    // buscarInRepo decides which stored file is returned; the branches below use
                    // only its name and whether it exists.
                    File merged = servicioComp.buscarInRepo("pdf", selected);
                    
                    InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
                    String origen = merged.getParent(); // Origen donde DD lo tiene guardado
                    String destino = appconfig.getPathTempFiles()+File.separatorChar; // Destino donde enviara Temp
                    // Name tests use contains, so "pdf" or "xml" anywhere in the file name selects
                    // the branch. An existing PDF is copied into temp and the URL becomes "Temp/"
                    // plus the URL-encoded name, e.g. "Temp/ABC.pdf".
                    if (merged.exists() && merged.getName().contains("pdf")) {
                        String origen_PDF = origen+File.separatorChar+merged.getName();
                        String destino_PDF = destino+merged.getName();
                        Bitacora.getUnicaInstancia().escribeLog("ORIGEN PDF=> "+origen_PDF);
                        Bitacora.getUnicaInstancia().escribeLog("DESTINO PDF=> "+destino_PDF);
                        new MetodosGenerales().copyFile(origen_PDF, destino_PDF);
                        url = "Temp/"+URLEncoder.encode(merged.getName(),"UTF-8");
                        Bitacora.getUnicaInstancia().escribeLog("URL ->"+url);
                        
                        
                    } else if (merged.exists() && merged.getName().contains("xml") && creaHTML) {
                        String htmlPath = null;
                        String XML = null;
                        
                        String htmlDestino = destino+merged.getName().replace(".xml", ".html");
                        Bitacora.getUnicaInstancia().escribeLog("Intentando crear el archivo HTML => "+htmlDestino);
                        try {
                        XML = new String(Files.readAllBytes(Paths.get(merged.getPath())),StandardCharsets.UTF_8);
                                MetodosGenerales metGen = new MetodosGenerales();
                                htmlPath = metGen.creaHTML(
                                    new IdentificaInflaXml(null).saberTipoXML(XML), selected, XML, false);
                            String HTML = new String(Files.readAllBytes(Paths.get(htmlPath)),StandardCharsets.ISO_8859_1);
                            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(htmlPath),StandardCharsets.ISO_8859_1);
                            osw.write(HTML);
                            osw.close();
                            new MetodosGenerales().copyFile(htmlPath, htmlDestino);
                            // The QR image is created next to the stored file only when missing,
                            // so it can be copied below.
                            File jpg = new File(origen + File.separatorChar + selected.getUuid() + ".jpg");
                            if (!jpg.exists()) {
                                MetodosGenerales.generarQR(
                                    new IdentificaInflaXml(null).saberTipoXML(XML), selected
                                );
                            }
                            // Proceso para copiar el jpg
                            String origen_jpg = origen+File.separatorChar+selected.getUuid()+".jpg";
                            String destino_jpg = destino+selected.getUuid()+".jpg";
                            new MetodosGenerales().copyFile(origen_jpg, destino_jpg);
                        Bitacora.getUnicaInstancia().escribeLog("[Comunicacion] -> pdfCFD: Html creado correctamente");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Bitacora.getUnicaInstancia().escribeError(
                                "[Comunicacion] -> pdfCFD " + e.toString()
                            );
                        }
                         url = "Temp/"+URLEncoder.encode(merged.getName().replace(".xml", ".html"),"UTF-8");
                        Bitacora.getUnicaInstancia().escribeLog("[Comunicacion] -> pdfCFD: Url de html creado->"+url);
                        
                    }else{
                        // No usable file: DATA gets the bare .html name without the "Temp/"
                        // prefix, and no error is set.
                        url = merged.getName().replace(".xml", ".html");
                        Bitacora.getUnicaInstancia().escribeLog("No existe el archivo PDF/HTML a consultar. Consulte el documento en DD o indique al servicio que se requiere crear. Ruta: " + url);
                    }                    
                    resp.getDATA().setValue(url);
                }
            } else{
                Bitacora.getUnicaInstancia().escribeError(
                    "[Comunicacion] -> pdfCFD: No hay conexion con la empresa.");
            }
        }catch(Exception e){
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(
                "[Comunicacion] -> pdfCFD >> " + e.toString()
            );
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            resp.getGENERAL().getERROR().setValue(
                "Exception pdfCFD(UUIDs->" + UUIDs + ", idEmpresa->" + idEmpresa + ", creaHTML->" + creaHTML + ") " + e.getMessage());
        }
      
        return resp;    
     }
    
    /**
     * Answers with the text "true" or "false" in DATA depending on whether a comprobante with
     * sUUID exists. Without a company connection DATA stays unset.
     */
    public static RESPUESTA buscaCFDI(String usuario, String pass, String idEmpresa, String sUUID) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        HibernateSF bdobtenida = null;
        Session ses = null;
        try {
            ConexionManager conm = ConexionManager.getInstance();
            bdobtenida = conm.getConexionEmpresa(new Integer(idEmpresa));
            if (bdobtenida != null) {
                 ses= bdobtenida.getSessionFactory().openSession();
                 ses.beginTransaction();
                 String hql = "SELECT tc.idcomprobante FROM Tcomprobante tc WHERE uuid = :uuid";
                 Query q = ses.createQuery(hql);
                 q.setParameter("uuid", sUUID);
                 // The HQL leaves uuid unqualified, which Hibernate resolves against the only
                 // entity in the FROM clause.
                 Integer rs = (Integer) q.uniqueResult();
                 if(rs!=null){
                    resp.getDATA().setValue("true");
                }else{
                    resp.getDATA().setValue("false");
                }
                 ses.getTransaction().commit();
            }
        } catch (Exception e) {
            if(ses!=null){
                ses.getTransaction().rollback();
            }
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(
                "[Comunicacion] -> buscaCFDI >> " + e.toString()
            );
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            if (e instanceof ExceptionDB) {
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError());
            } else {
                e.printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    "Exception->" + e.getMessage());
            }
            
        } finally{
            if(ses!=null){
                ses.close();
            }
        }
        return resp;
    }
    
     /**
      * Sets ctaContable on each product whose nombre equals nombre[i], using cuenta[i] at the same
      * index. Names with no product are skipped, and the success message is still returned. For
      * example, nombre ["A","B"] and cuenta ["101","102"] with only A stored updates A to 101 and
      * leaves B absent.
      */
     public static RESPUESTA actualizaCtas(String[] nombre, String[] cuenta, String idEmpresa) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        HibernateSF bdobtenida = null;
        Session ses = null;
        resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_ERRORES);
        resp.getGENERAL().getERROR().setProceso("actualizaCtas");
        try {
            // The three checks run in order: empty names, then empty accounts, then unequal
            // lengths. Each returns its own code before any connection is opened.
            if(nombre == null || nombre.length == 0){
                                
                resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_NOMBRES_PRODUCTO);
                resp.getGENERAL().getERROR().setValue("La lista de nombres de productos esta vacia");
                return resp;                
            }
            
            if(cuenta == null || cuenta.length == 0){
                                
                resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CUENTAS_CONTABLES);
                resp.getGENERAL().getERROR().setValue("La lista de cuentas contables esta vacia");
                return resp;                
            }
            
            if(nombre.length != cuenta.length){
                
                Bitacora.getUnicaInstancia().escribeLog("[ComunicacionRst] - actualizaCtas: La lista nombres ["+nombre.length+"] y cuentas ["+cuenta.length+"] deben tener la misma longitud");
                
                resp.getGENERAL().getERROR().setNumero(Comunicacion.LONGITUD_DISTINTA);
                resp.getGENERAL().getERROR().setAyuda("Verifique la longitud de nombres y cuentas. Por cada nombre debe existir una cuenta");
                resp.getGENERAL().getERROR().setValue("La lista nombres y cuentas deben tener la misma longitud");
                return resp;
                
            }
            
            ConexionManager conm = ConexionManager.getInstance();
            bdobtenida = conm.getConexionEmpresa(new Integer(idEmpresa));
            if (bdobtenida != null) {
                 ses= bdobtenida.getSessionFactory().openSession();
                 ses.beginTransaction();
                 String hql = "FROM Tproductos tp WHERE tp.nombre = :nombre";
                 for(int i = 0; i < nombre.length; i++){
                     Query q = ses.createQuery(hql);
                     q.setParameter("nombre", nombre[i]);
                     Tproductos prod = (Tproductos) q.uniqueResult();
                     // The product is a managed entity, so the new account is written when the
                     // transaction commits below.
                     if(prod!=null){
                         prod.setCtaContable(cuenta[i]);
                     }
                 }
                 
                 resp.getDATA().setValue("Cuentas Registradas Correctamente.");
                 
                 ses.getTransaction().commit();
                return resp;
                
            } else{
                resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
                resp.getGENERAL().getERROR().setValue("Sin conexion a la empresa con id: "+idEmpresa);
                resp.getGENERAL().getERROR().setAyuda("Verifique si el id de la empresa es correcta o la conexión a la BD.");
            }
            
        } catch (Exception e) {
            // The number is set before the rollback so it is in place whichever branch builds the
            // text; the finally still closes the session after the early return.
            resp.getGENERAL().getERROR().setNumero(Comunicacion.ERROR_INESPERADO);
            if(ses!=null){
                ses.getTransaction().rollback();
            }
            e.printStackTrace();
            if (e instanceof ExceptionDB) {
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError());
                return resp;
            } else{
                resp.getGENERAL().getERROR().setValue(
                        "Exception->" + e.getMessage());
                
            }
        } finally{
            if(ses!=null){
                ses.close();
            }
        }
        return resp;
    }
    
    /**
     * Unlike polizaCFD, sPoliza is matched whole against referencia and is not split on '|'. The
     * method removes that document from the given comprobantes, or from every comprobante linked
     * to it when UUIDs is null or empty.
     */
    public static RESPUESTA borrarPolizaCFD(String[] UUIDs, String sPoliza, String idEmpresa) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        HibernateSF bdobtenida = null;
        Session ses = null;
        String hql = "";
        Query q = null;
        Integer rs = null;
        List<Object[]> lrs = null;
        int idPol = 0;
        try {
             ConexionManager conm = ConexionManager.getInstance();
            bdobtenida = conm.getConexionEmpresa(new Integer(idEmpresa));
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_ERRORES);
            if (bdobtenida != null) {
                List<Integer> idComprobantes = new ArrayList<>();
                ses= bdobtenida.getSessionFactory().openSession();
                 ses.beginTransaction();
                 Bitacora.getUnicaInstancia().escribeLog("POLIZA=> "+sPoliza);
                 hql = "SELECT td.iddocumento FROM Tdocumentos td WHERE td.referencia = :referencia";
                q = ses.createQuery(hql);
                q.setParameter("referencia", sPoliza);
                rs = (Integer) q.uniqueResult();
                if(rs!=null){
                    idPol = rs;
                }
                
                // A missing reference sets NO_EXISTE_REFERECIA and then throws. The catch rolls
                // back and returns the exception message, keeping that number.
                if(idPol == 0){
                    resp.getGENERAL().getERROR().setNumero(Comunicacion.NO_EXISTE_REFERECIA);
                    resp.getGENERAL().getERROR().setAyuda("Verifique la referencia");
                    throw new IllegalArgumentException("La referencia: "+sPoliza+" no existe.");
                }
                
                String uuidNoEncontrado = "";
                
                if(UUIDs != null && UUIDs.length != 0){                
                //Se van tomando todos los UUIDs
                for (String uuid : UUIDs) {
                  hql = "SELECT tc.idcomprobante from Tcomprobante tc WHERE tc.uuid = :uuid";
                  q = ses.createQuery(hql);
                  q.setParameter("uuid", uuid);
                  rs = (Integer) q.uniqueResult();
                  if(rs!=null){
                      idComprobantes.add(rs);
                   } else{
                      uuidNoEncontrado += "UUID: " + uuid + " no encontrado. ";
                   }
                 }
                } else{ // Si la lista está vacia, entonces significa que quiere desasignar la poliza de todos los comprobantes asignados a la misma
                    // For the empty-list case, the comprobante ids are taken from the join on
                    // tdocumentosList by the reference string.
                    hql = "SELECT tc.idcomprobante FROM Tcomprobante tc INNER JOIN tc.tdocumentosList as docs WHERE docs.referencia = :referencia";
                    q = ses.createQuery(hql);
                    q.setParameter("referencia", sPoliza);
                    lrs = q.list();
                    if (lrs != null && !lrs.isEmpty()) {
                        for (Object arr : lrs) {                        
                            idComprobantes.add((Integer) arr);
                        }
                    }
                }
                
                
                // When nothing was found, the method returns without commit; no change has been
                // made, and the finally closes the session.
                if(idComprobantes.size() == 0){
                    resp.getGENERAL().getERROR().setNumero(Comunicacion.NINGUN_COMPROBANTE);
                    resp.getGENERAL().getERROR().setAyuda("Verifique el uuid de o los comprobantes");
                    resp.getGENERAL().getERROR().setProceso("Verifica la existencia de comprobantes");
                    resp.getGENERAL().getERROR().setValue(uuidNoEncontrado);
                    return resp;
                }
                
                
                  String errores = "";
                    Bitacora.getUnicaInstancia().escribeLog("SIZE COMPROBANTES=> "+idComprobantes.size());
                    Bitacora.getUnicaInstancia().escribeLog("ID POLIZA=> "+idPol);
                    for (int id : idComprobantes) {
                        q = ses.getNamedQuery("Tcomprobante.findByIdcomprobante");
                        q.setParameter("idcomprobante", id);
                        Tcomprobante comp = (Tcomprobante) q.uniqueResult();
                        // Removing through the iterator changes the mapped tdocumentosList, and
                        // Hibernate writes that removal on commit. A comprobante whose list does
                        // not contain idPol adds no error; only a missing comprobante or an empty
                        // list adds one.
                        if (comp != null && comp.getTdocumentosList() != null && !comp.getTdocumentosList().isEmpty()) {
                             Iterator<Tdocumentos> it = comp.getTdocumentosList().iterator();
                             while(it.hasNext()){
                                 Tdocumentos doc = it.next();
                                 if(doc.getIddocumento() == idPol){
                                     it.remove(); // Removiendo el documento a travez del iterator
                                 }
                             }
                            
                           
                        } else {
                            // El comprobante no existe o no tiene documentos asignados
                            errores += "No se logro eliminar la referencia del Comprobante con Id interno: "+id+" porque no existe.";                           
                    }
              }        
                
                  
                  // The success text is set only when both error strings are empty.
                  if(errores.isEmpty() && uuidNoEncontrado.isEmpty()){
                    resp.getDATA().setValue("Registro sin errores.");
                 }
                if(!errores.isEmpty()){
                    resp.getGENERAL().getERROR().setNumero(Comunicacion.NO_ELIMINO_REFERENCIA);
                    resp.getGENERAL().getERROR().setAyuda("No se eliminaron algunas referencias por que no existen. (Posiblemente se habia eliminado anteriormente)");
                    resp.getGENERAL().setALERTA(errores);
                }
                
                // Runs after the check above, so when both kinds of error occur
                // UUIDS_NO_ENCONTRADOS replaces NO_ELIMINO_REFERENCIA as the number. The alert
                // text from errores is kept.
                if(!uuidNoEncontrado.isEmpty()){
                    resp.getGENERAL().getERROR().setNumero(Comunicacion.UUIDS_NO_ENCONTRADOS);
                    resp.getGENERAL().getERROR().setValue(uuidNoEncontrado);
                }
                
                // Commits even when some UUIDs were missing, so the removals for the found
                // comprobantes are kept.
                ses.getTransaction().commit();
                return resp;
            }
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            resp.getGENERAL().getERROR().setValue("Sin conexion a la empresa con id: "+idEmpresa);
            resp.getGENERAL().getERROR().setAyuda("Verifique si el id de la empresa es correcta o la conexión a la BD.");
        } catch (Exception e) {
            if(ses!=null){
                ses.getTransaction().rollback();
            }
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(
                    "[Comunicacion] -> borrarPolizaCFD >> "+e.toString());
            if (e instanceof ExceptionDB) {
                resp.getGENERAL().getERROR().setNumero(Comunicacion.ERROR_INESPERADO);
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError());
                return resp;
            } else{
                if(e instanceof IllegalArgumentException){
                    resp.getGENERAL().getERROR().setValue(e.getMessage());
                    return resp;
                } else{
                    resp.getGENERAL().getERROR().setNumero(Comunicacion.ERROR_INESPERADO);
                    resp.getGENERAL().getERROR().setValue(
                        "Exception->" + e.toString());
                         
                }
            }
            
        } finally{
            if(ses!=null){
                ses.close();
            }
        }
        return resp;
    }
    
    /**
     * Links the Tdocumentos named by sPoliza, in the form "referencia|tipo", to every comprobante
     * found by UUID. The document is created when its reference does not exist yet. Found
     * comprobantes are linked and committed even when other UUIDs are missing; those are reported
     * with UUIDS_NO_ENCONTRADOS.
     */
    public static RESPUESTA polizaCFD(String[] UUIDs, String sPoliza, String idEmpresa) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        HibernateSF bdobtenida = null;
        Session ses = null;
        Query q = null;
        String hql = "";
        try {
             ConexionManager conm = ConexionManager.getInstance();
            bdobtenida = conm.getConexionEmpresa(new Integer(idEmpresa));
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_ERRORES);
            if (bdobtenida != null) {
                Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Valor de sPoliza ->"+sPoliza+"<-");
                ses = bdobtenida.getSessionFactory().openSession();
                ses.beginTransaction();
                // Without '|' the number ESTRUCTURA_POLIZA_MAL and the help text are set, then the
                // exception goes to the generic catch branch. That branch writes only the text, so
                // this number stays in the response.
                if(!sPoliza.contains("|")){
                    resp.getGENERAL().getERROR().setNumero(Comunicacion.ESTRUCTURA_POLIZA_MAL);
                    resp.getGENERAL().getERROR().setAyuda("Coregir estructura de: " + sPoliza);
                    resp.getGENERAL().getERROR().setProceso("Verificar Poliza");
                    Bitacora.getUnicaInstancia().escribeLog("Se debe de indicar el numero de documento | tipo de documento, ejemplo: 2017-6-1-001|POLIZA DIARIO");
                    throw new Exception("Se debe de indicar el numero de documento | tipo de documento, ejemplo: 2017-6-1-001|POLIZA DIARIO");
                }
                // Splitting "R1|T1" gives ["R1","T1"]. Java drops trailing empty parts, so "R1|"
                // gives one element. When that reference is new, creating the document fails at
                // datos[1] and lands in the generic catch.
                String[] datos = sPoliza.split("\\|");
                Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - CANTIDAD DE DATOS ->"+datos.length+"<-");
                Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Preparando Poliza...");
                Tdocumentos poliza = null;
                hql = "FROM Tdocumentos td WHERE referencia = :referencia";
                q = ses.createQuery(hql);
                q.setParameter("referencia", datos[0]);
                poliza = (Tdocumentos) q.uniqueResult();
                if(poliza == null || poliza.getIddocumento() == null){ //Validar si poliza no esta en la BD, sino guardarla
                    //Si no existe esa poliza entonces se debe de crear una
                    Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Se va a insertar el documento...");
                    Tdocumentos newdoc = new Tdocumentos();
                    newdoc.setReferencia(datos[0]);
                    newdoc.setTipoDocumento(datos[1]);
                    // save attaches the new document to the session; the id logged below depends
                    // on the entity's id generation.
                    ses.save(newdoc); 
                    poliza = newdoc;
                    Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - ID de la Poliza obtenida en la insercion ->"+poliza.getIddocumento()+"<-");
                }
                
                    Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Poliza ->"+poliza.toString()+"<-");
                    List<Tcomprobante> comprobantes = new ArrayList<>();
                    String errores = "";
                    for(String uuid : UUIDs){
                        Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - UUID en lista: ->"+uuid); 
                    }
                    Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Lista de UUIDS ->"+UUIDs.length); 
                    //Se comprueba si existe cada UUID
                    Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Se va a procesar la lista de UUIDs...");
                    for (String uuid : UUIDs) {
                        Bitacora.getUnicaInstancia().escribeLog("UUID => "+uuid);
                        q = ses.getNamedQuery("Tcomprobante.findByUuid");
                        q.setParameter("uuid", uuid);
                        Tcomprobante comp = (Tcomprobante) q.uniqueResult();
                        if (comp != null && comp.getIdcomprobante() != null) {
                            comprobantes.add(comp);
                        } else {
                            errores += "UUID: " + uuid + " no encontrado. ";
                        }
                    }
                    Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Se termino de procesar la lista de UUIDs. Errores ->"+errores+"<-");
                    //Ahora ya tengo una lista con todos los comprobantes encontrados (favorablemente), solo hace falta
                    //Insertar la poliza en la lista del comprobante para mantener la relación
                    Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Se van a procesar los ID comprobantes...");
                    for (Tcomprobante comp : comprobantes) {
                        Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Evaluando el idComprobante ->"+comp.getIdcomprobante()+"<-");
                        Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - IDCOMPRO->" + comp.getIdcomprobante() + "<-");
                        Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - IDPOLIZA->" + poliza.getIddocumento()+"<-");
                        int id = poliza.getIddocumento();
                        // Checks whether the comprobante already holds this document id. It is
                        // added only when absent and the id is positive, so repeated calls do not
                        // create duplicate links.
                        Tdocumentos existencia_poliza = comp.getTdocumentosList().stream().filter(doc -> id == doc.getIddocumento()).findAny().orElse(null);

                        if (existencia_poliza == null && id > 0) {
                            comp.getTdocumentosList().add(poliza);
                        }
                    }
                    
                    ses.getTransaction().commit();
                    Bitacora.getUnicaInstancia().escribeLog("POLIZACFD - Terminando operacion.");
                    if (errores.isEmpty()) {
                        resp.getDATA().setValue("Registro sin errores.");
                    } else{
                        resp.getGENERAL().getERROR().setNumero(Comunicacion.UUIDS_NO_ENCONTRADOS);
                        resp.getGENERAL().getERROR().setValue(errores);
                        resp.getGENERAL().getERROR().setAyuda("Verifique el uuid de/los comprobantes");
                        resp.getGENERAL().getERROR().setProceso("Recorriendo uuids");
                    }
                    
                    return resp;             
                
            }
           // Reached only when the company connection is null.
           resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            resp.getGENERAL().getERROR().setValue("Sin conexion a la empresa con id: "+idEmpresa);
            resp.getGENERAL().getERROR().setAyuda("Verifique si el id de la empresa es correcta o la conexión a la BD.");
        } catch (Exception e) {
            if(ses!=null){
                ses.getTransaction().rollback();
            }
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(
                "[Comunicacion] -> polizaCFD >> "+e.toString()
            );
            if (e instanceof ExceptionDB) {
                resp.getGENERAL().getERROR().setNumero(Comunicacion.ERROR_INESPERADO);
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError());
                return resp;
            } else{
                resp.getGENERAL().getERROR().setValue(
                        "Exception->" + e.getMessage());
            }
        } finally{            
            if(ses!=null){
            // The flush runs after commit or rollback, just before closing; the final response is
            // logged afterwards.
            ses.flush();
            ses.close();
            }
            Bitacora.getUnicaInstancia().escribeLog("RESPUESTA ->"+resp.toString()+"<-");
        }        
        return resp;
    }
    
     /**
      * Lists companies that have a database from the application base. With idUsuario null it
      * lists all of them; otherwise only those linked to that user. The result takes the form
      * "id;B64(nombre) B64(rfc-grupo)" per company, joined by '|'.
      */
     public static RESPUESTA listaEmpresas(String idUsuario) {
        RESPUESTA resp = Comunicacion.inicializaRespuesta();
        Session ses = null;
        HibernateSF bdobtenida = null;
        try {
            ConexionManager conm = ConexionManager.getInstance();
            bdobtenida = conm.getConexionBase0("AliasBaseDatosApl");
            if (bdobtenida == null) {
                resp.getGENERAL().getERROR().setValue(
                    "Primero Inicie Session en Documentos Digitales Web.");
                //Limpia la informacion de conexion cada que haya un error
                ConfigDBSingleton.getUnicaInstancia();
                ConfigDBSingleton.reiniciaSingleton();
            } else {
                
                String response = "";
                ses = bdobtenida.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "SELECT DISTINCT(ve.primarykey.idempresa), ve.nombre, ve.rfc, ve.nombreGrupoEmpresa "
                    + "FROM VempresasGrupos ve WHERE ve.baseDatos IS NOT NULL ORDER BY ve.primarykey.idgrupoempresa";
                Query q = null;
                if (idUsuario != null) {
                    // The user filter is inserted by replacing the ORDER BY clause with the
                    // condition plus the same ORDER BY, so the two strings must stay in step.
                    hql = hql.replace(" ORDER BY ve.primarykey.idgrupoempresa", " AND ve.primarykey.idusuario = :idusuario ORDER BY ve.primarykey.idgrupoempresa");
                    q = ses.createQuery(hql);
                    q.setParameter("idusuario", idUsuario);
                } else {
                    q = ses.createQuery(hql);
                }
                List<Object[]> rs = q.list();
                if (rs != null && !rs.isEmpty()) {
                    // Names and RFC are trimmed before encoding, and the RFC and group name are
                    // joined by '-' inside one Base64 part.
                    for (Object[] reg : rs) {
                        response += reg[0] + ";"
                            + Base64.encode(reg[1].toString().trim()) + " "
                            + Base64.encode(reg[2].toString().trim() + "-" + reg[3].toString().trim()) + "|";
                    }
                }
                if (response.isEmpty()) {
                    resp.getGENERAL().getERROR().setValue(
                        "No se encontro ninguna empresa registrada en Documentos Digitales");
                } else {
                    // Drops the last '|'; for two rows this gives "3;<b64> <b64>|5;<b64> <b64>".
                    resp.getDATA().setValue(response.substring(0, response.length() - 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError(
                "[Comunicacion] -> listaEmpresas >> " + e.toString()
            );
            resp.getGENERAL().getERROR().setNumero(Comunicacion.SIN_CONEXION_BD);
            if (e instanceof ExceptionDB) {
                ExceptionDB bd = (ExceptionDB) e;
                bd.getTrows().printStackTrace();
                resp.getGENERAL().getERROR().setValue(
                    bd.getInfoError());
            } else {
                resp.getGENERAL().getERROR().setValue(
                    "Exception->" + e.getMessage());
            }
        } finally{
            if(ses!=null){
                ses.close();
            }
        }
        return resp;
    }
    
    /**
     * Builds, for sistema CF2, CF2V2 or B2, the list of selected or matching comprobantes. It
     * returns their UUIDs joined by '|' in DATA.saldo and a Base64 CSV of their data in
     * DATA.value. For CF2V2 the usuario argument carries folio plus serie instead of a user name.
     */
    public static RESPUESTA seleccionaCFDs(String usuario, String idEmpresa, String sistema) {

        RESPUESTA respuesta = Comunicacion.inicializaRespuesta();
        try {
            ConexionManager conm  = ConexionManager.getInstance();
            // Only "cf2", in any letter case, uses datosArregloCF2; every other value, CF2V2
            // included, reads the user through datosArregloB2.
            UsuarioWS user = sistema.equalsIgnoreCase("cf2") ? (UsuarioWS) SingletonCF2.getSingletonObject().datosArregloCF2(3, null, null, usuario) : (UsuarioWS) SingletonCF2.getSingletonObject().datosArregloB2(3, null, null, usuario);
            Bitacora.getUnicaInstancia().escribeLog(
                "[Comunicacion] - seleccionaCFDs - El usuario " +usuario+ " esta intentando obtener comprobantes de la empresa " +idEmpresa+ "."
            );
            // CF2V2 busca por folio + serie (viene en usuario): no depende de lo seleccionado por un usuario
            if (sistema.equalsIgnoreCase("CF2V2") ? Integer.parseInt(idEmpresa) > 0 : Integer.parseInt(idEmpresa) == user.getIdEmpresa()) {
                                   
                Properties propiedades = conm.getAppconfig().leerProperties();
                // The shared lists are emptied first, so the converters always start from empty
                // lists and the first batch name is "LISTA 1".
                listPolSelected.clear();
                listacf2.clear(); // Limpiando las listas
                listab2.clear();
                Bitacora.getUnicaInstancia().escribeLog("[Comunicacion] - seleccionCFDs - EL SISTEMA >> " + sistema.toUpperCase());
                List<Tcomprobante> user_comprobantes = new ArrayList<>();
                PInfo info = new PInfo();
                // Statistics are recorded only when the Motor property equals "firebird". A
                // missing Motor property throws NullPointerException, which the catch below
                // ignores, returning the response as built so far.
                if(propiedades.getProperty("Motor").equals("firebird")){
                String disp = propiedades.getProperty("No.Serie") == null ? "" : propiedades.getProperty("No.Serie");
                info.setNUMERO_DISPOSITIVO(disp);
                info.setSISTEMA("DD");
                info.setVERSION(DDConstantes.VERSION_SISTEMA);
                }
                
                switch (sistema.toUpperCase()) {

                case "CF2":
        
        if(propiedades.getProperty("Motor").equals("firebird")){
            info.setFUNCIONALIDAD("Contablización de CFDIs ");
            info.setMODULO("Web Service Comunicacion");
            info.setSUBMODULO("SeleccionaCFD");
            RegistroEstadisticos.registraEstadistico(DDConstantes.ESTADISTICOS.CONTABILIZACION, info);
        }               
                    user_comprobantes = (List<Tcomprobante>) SingletonCF2.getSingletonObject().datosArregloCF2(6, null, null, usuario);
                    long usercomp = user_comprobantes == null ? 0 : user_comprobantes.size();
                    Bitacora.getUnicaInstancia().escribeLog("[Comunicacion] - seleccionaCFDs - EL USUARIO " +usuario+ " TIENE " +usercomp+ " SELECCIONADOS.");
                    listPolSelected = convertirComprobantePolizaCFDCF2(user_comprobantes);                    
                    break;

                case "CF2V2":

        if(propiedades.getProperty("Motor").equals("firebird")){            
            info.setFUNCIONALIDAD("Recontabilizacion de CFDIs mediante un numero de poliza");
            info.setMODULO("Recontabilizacion");
            info.setSUBMODULO("Contabilizacion de polizas en CF2");
            //Registrando el acceso en los estadisticos
            RegistroEstadisticos.registraEstadistico(DDConstantes.ESTADISTICOS.CONTABILIZACION, info);
        }
                    ConfigDBSingleton.getUnicaInstancia();
                    // CF2V2 needs an application-base configuration with a database name. Without
                    // one the singleton is reset and the login message is returned.
                    if (ConfigDBSingleton.getConfigDBcero().getBase() == null || ConfigDBSingleton.getConfigDBcero().getBase().isEmpty()) {
                        respuesta.getGENERAL().getERROR().setValue("Primero Inicie Session en Documentos Digitales Web.");
                        ConfigDBSingleton.getUnicaInstancia();
                        ConfigDBSingleton.reiniciaSingleton();
                        return respuesta;
                    } else {
                        listPolSelected = SingletonCF2.getSingletonObject().nextByFolioSerie(usuario, idEmpresa);
                    }
                    break;

                case "B2":
        
        if(propiedades.getProperty("Motor").equals("firebird")){
                    info.setFUNCIONALIDAD("Referenciar CFDIs por seleccion de comprobantes");
                    info.setMODULO("Web Service Comunicacion");
                    info.setSUBMODULO("SeleccionaCFD");
                    RegistroEstadisticos.registraEstadistico(DDConstantes.ESTADISTICOS.REFERENCIA, info);
        }
                    user_comprobantes = (List<Tcomprobante>) SingletonCF2.getSingletonObject().datosArregloB2(6, null, null, usuario);
                    listPolSelected = convertirComprobantePolizaCFDB2(user_comprobantes);
                    break;

               
                // Any other sistema leaves listPolSelected empty, so the selection error below is
                // returned.
                default:
                        break;
                }

                Bitacora.getUnicaInstancia().escribeLog("listPolSelected=> "+listPolSelected.size());
                if (listPolSelected != null && !listPolSelected.isEmpty()) {

                    String sCFDI_Ids = "";
                    String csv = "";
                    // One company connection is passed to construyeString for every row; the CSV
                    // is the plain concatenation of their results.
                    HibernateSF bdobtenida = conm.getConexionEmpresa(new Integer(idEmpresa));
                    
                    for (PolizasCF2 polizasCF2 : listPolSelected) {

                        sCFDI_Ids += polizasCF2.getUuid() + "|";
                        csv += polizasCF2.construyeString(bdobtenida);
                    }

                    Bitacora.getUnicaInstancia().escribeLog("[Comunicacion] - seleccionaCFDs - SCFD : " + sCFDI_Ids);
                    // The trailing '|' is removed; for UUIDs A and B saldo becomes "A|B".
                    respuesta.getDATA().setSaldo(sCFDI_Ids.isEmpty() ? "" : sCFDI_Ids.substring(0, sCFDI_Ids.length()-1));
                    // Encode CSV in Base64
                    csv = Base64.encode(csv);                    
                    respuesta.getDATA().setValue(csv);

                } else {
                    String mensaje = "";
                    // This check is case-sensitive, while the switch above uppercases sistema; a
                    // lowercase "cf2v2" therefore gets the selection message instead of the folio
                    // message.
                    if (sistema.equals("CF2V2")) {
                        Bitacora.getUnicaInstancia().escribeLog("[Comunicacion] - seleccionaCFDs - FOLIO + SERIE : " + usuario);
                        mensaje = "No se encontraron CFDI con folio + serie " + usuario + ".";
                    } else {
                        mensaje = "Error el usuario " + usuario + " no ha seleccionado ningun CFDI en Documentos Digitales.";
                    }

                    respuesta.getGENERAL().getERROR().setValue(mensaje);
                }

            } else {
                // -11 marks a company mismatch, -10 a non-numeric id, and -12 an ExceptionDB
                // raised while reading the user or the rows.
                respuesta.getGENERAL().getERROR().setNumero(-11);
                respuesta.getGENERAL().getERROR().setProceso("COMUNICADOCDIGS - SELECCION DE COMPROBANTES");
                respuesta.getGENERAL().getERROR().setValue(
                    "El usuario " + usuario + " se encuentra en la Empresa con ID " + user.getIdEmpresa() + " y no ha seleccionado comprobantes en la empresa con ID " + idEmpresa + " en Documentos Digitales.");
                respuesta.getGENERAL().getERROR().setAyuda("Inicie sesion en Documentos Digitales con el usuario " + usuario + " y abra la empresa con ID " + idEmpresa + ".");
            }

        } catch (NumberFormatException ne) {
            respuesta.getGENERAL().getERROR().setNumero(-10);
            respuesta.getGENERAL().getERROR().setProceso("COMUNICADOCDIGS - SELECCION DE COMPROBANTES");
            respuesta.getGENERAL().getERROR().setValue("El ID de la empresa no es un valor numerico. El ID que se recibio fue: " + idEmpresa);
            respuesta.getGENERAL().getERROR().setAyuda("Especifique el ID de empresa correcto, es un valor numerico.");
        } catch (NullPointerException npe) {
            // Se ignora y se regresa la respuesta tal cual
        } catch (ExceptionDB db) {
            respuesta.getGENERAL().getERROR().setNumero(-12);
            respuesta.getGENERAL().getERROR().setProceso("COMUNICADOCDIGS - SELECCION DE COMPROBANTES POR SERIE Y FOLIO");
            respuesta.getGENERAL().getERROR().setValue(
                "El usuario " + usuario + " no ha iniciado sesion en Documentos Digitales.");
            respuesta.getGENERAL().getERROR().setAyuda("Inicie sesion en Documentos Digitales con el usuario " + usuario + " y abra la empresa con ID " + idEmpresa);
        } catch (IOException e) {
            // An IOException is only printed; the response is returned without error text.
            e.printStackTrace();
        }
        return respuesta;
    }
    
    /**
     * Inicializa el objeto respuesta para la comunicacion de los datos. NO
     * TIENE VALORES ASIGNADIOS IMPORTANTE.
     *
     * @return RESPUESTA respuesta general del servicio. No tiene asignado ningun valor
     */
    public static RESPUESTA inicializaRespuesta() {
        RESPUESTA respuesta = new RESPUESTA();
        respuesta.setDATA(new RESPUESTA.DATA());
        GENERAL general = new GENERAL();
        // ERROR is created here so callers can chain getGENERAL().getERROR() without a null check.
        general.setERROR(new ERROR());
        respuesta.setGENERAL(general);
        return respuesta;
    }
    
    
    /**
     * Turns each comprobante into a PolizasCF2 row for the result, and appends to listacf2 a
     * PolizaBean holding the batch name and the display text from armaDataMostrar.
     */
    private static List<PolizasCF2> convertirComprobantePolizaCFDCF2(List<Tcomprobante> comprobantes) {
        List<PolizasCF2> listCF2 = new ArrayList<>();
        MetodosGenerales util = new MetodosGenerales();
        int num = 0;
        String strtemp = "";

        if (comprobantes != null && !comprobantes.isEmpty()) {

            // Counts changes of name along the list, not distinct names. For example, [LISTA 1,
            // LISTA 1, LISTA 2] gives 2, so the new batch is "LISTA 3", while [A, B, A] gives 3.
            for (PolizaBean p : listacf2) {
                if (!p.getNombrepoliza().equals(strtemp)) {
                    num++;
                    strtemp = p.getNombrepoliza();
                }

            }
            String nombrepoliza = "LISTA " + (num + 1);
            for (Tcomprobante comp : comprobantes) {

                PolizasCF2 encabezado = util.armarPolizasCF2(comp);                
                listCF2.add(encabezado);

                PolizaBean pol = new PolizaBean();
                pol.setNombrepoliza(nombrepoliza);
                pol.setStringcf2(armaDataMostrar(encabezado));
                listacf2.add(pol);
            }
            return listCF2;
        }
        return listCF2;

    }

    /**
     * Same steps as the CF2 converter but over listab2, with progress log lines.
     */
    private static List<PolizasCF2> convertirComprobantePolizaCFDB2(List<Tcomprobante> comprobantes) {
        List<PolizasCF2> listB2 = new ArrayList<>();
        MetodosGenerales util = new MetodosGenerales();
        int num = 0;
        String strtemp = "";

        if (comprobantes != null && !comprobantes.isEmpty()) {

            for (PolizaBean p : listab2) {
                
                Bitacora.getUnicaInstancia().escribeLog("DONE 1");
                if (!p.getNombrepoliza().equals(strtemp)) {
                    num++;
                    strtemp = p.getNombrepoliza();
                }
            }
            String nombrepoliza = "LISTA " + (num + 1);
            for (Tcomprobante comp : comprobantes) {
                Bitacora.getUnicaInstancia().escribeLog("DONE 2");
                PolizasCF2 encabezado = util.armarPolizasCF2(comp);                
                listB2.add(encabezado);
                
                Bitacora.getUnicaInstancia().escribeLog("DONE 2.1");
                PolizaBean pol = new PolizaBean();
                pol.setNombrepoliza(nombrepoliza);
                pol.setStringcf2(armaDataMostrar(encabezado));
                listab2.add(pol);
            }
            return listB2;
        }
        return listB2;

    }

    /**
     * Builds the display text "(F. <folio> por $<total> de <name>) ". It uses the receptor name
     * for emitted comprobantes and the emisor name otherwise, and writes "S/F" when the folio is
     * null. For example, folio 12, a total printing as 250.00 and receptor "Cliente X" give "(F.
     * 12 por $250.00 de Cliente X) ".
     */
    private static String armaDataMostrar(PolizasCF2 encabezado) {
        String dataMostrar = "";

        if (encabezado.isEmitido()) {
            dataMostrar = "(F. "
                + (encabezado.getFolio() != null ? encabezado.getFolio() : "S/F")
                + " por $" + encabezado.getTotal().toString()
                + " de " + encabezado.getReceptorNombre() + ") ";
        } else {
            dataMostrar = "(F. "
                + (encabezado.getFolio() != null ? encabezado.getFolio() : "S/F")
                + " por $" + encabezado.getTotal().toString()
                + " de " + encabezado.getEmisorNombre() + ") ";
        }

        return dataMostrar;

       }
}
