/*
 * Finds the invoice records to consolidate and maps each one to the path of its XML in the file
 * repository. ObtenerComprobantes checks and widens the filter period, then queries Tcomprobante
 * through ConsultarComprobantes. For type 'A' it also appends XML files that are in the repository
 * but whose UUID is not in the database. ObtenerPathXml rebuilds a record's file path from the
 * same folder layout that the scan reads. Each database access opens its own Session on the
 * HibernateSF passed to the constructor.
 */
package RenbeTro;

import dd.local.jpa.apl.VempresasGrupos;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

public class ConsolidacionInfoService {
    
    /**
     * Company connection; its extras also supply the company RFC that names the repository folder.
     */
    private HibernateSF conexionempresa;

    public ConsolidacionInfoService(HibernateSF conexionempresa) {
        this.conexionempresa = conexionempresa;

    }

    public List<ComprobanteXmlInfo> ObtenerComprobantes(InfoBusquedaConsolidacion filtro) {
        List<ComprobanteXmlInfo>comprobantes = null;
        if (!filtro.isTodosComprobantes()) {
            // ObtenerComprobantes segun criterios de busquedas
            // valida fechas
            if (filtro.getRangofechaini() == null || filtro.getRangofechafin() == null) {
                FacesMessage facesMsg
                        = new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", "Rango de fechas invalido");
                FacesContext.getCurrentInstance().addMessage(null, facesMsg);
                // Returns null rather than an empty list, so the caller can end the run without
                // reporting "no records".
                return null;
            }
            
            Calendar cal= Calendar.getInstance();
            cal.setTime(filtro.getRangofechafin());
            // Adds 23h59m59s to the end date, so a midnight end date covers that whole day. filtro
            // itself is changed, so the caller sees the widened date.
            cal.add(Calendar.HOUR_OF_DAY, 23);
            cal.add(Calendar.MINUTE, 59);
            cal.add(Calendar.SECOND, 59);
            filtro.setRangofechafin(cal.getTime());
            // The return value is ignored; any exception thrown here propagates to the caller.
            new MetodosGenerales().validarFechas(filtro.getRangofechaini(), filtro.getRangofechafin());
            String fechaini = MetodosGenerales.formatoFechaparaFirebird(filtro.getRangofechaini());
            String fechafin = MetodosGenerales.formatoFechaparaFirebird(filtro.getRangofechafin());
            
            
            comprobantes  = ConsultarComprobantes(fechaini,fechafin,filtro.getTipoComprobante(),filtro.getEmitidoRecibido());
            // Type 'A' both removes the type condition from the query and adds repository-only
            // files.
            if (filtro.getTipoComprobante() == 'A') {
                agregaSoloEnRepositorio(comprobantes, filtro);
            }
        }
        return comprobantes;
    }

    /**
     * Agrega los XML del repositorio de la empresa que no estan en su base, de los meses del periodo (el nombre del
     * archivo solo lleva el anno y el mes, contado desde 0 como en Calendar: anno-mes_uuid.xml) y de la carpeta EMITIDOS o RECIBIDOS pedida.
     */
    private void agregaSoloEnRepositorio(List<ComprobanteXmlInfo> comprobantes, InfoBusquedaConsolidacion filtro) {
        // The company RFC names the repository folder that is scanned.
        String rfc = ((VempresasGrupos) conexionempresa.getExtras()).getRfc().trim();
        // UUIDs are trimmed and upper-cased so the comparison ignores case and padding. Scanned
        // UUIDs are added too, so the same UUID found in two folders is listed once.
        Set<String> enBase = new HashSet<>(); // todos los de la base, no solo los del periodo
        try (Session ses = conexionempresa.getSessionFactory().openSession()) {
            ses.createQuery("SELECT t.uuid FROM Tcomprobante t", String.class).list().forEach(u -> enBase.add(u.trim().toUpperCase()));
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(filtro.getRangofechaini());
        // Months are numbered from 0 as in Calendar, so January of year Y becomes Y*12; a period
        // inside one month gives desde equal to hasta.
        int desde = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
        cal.setTime(filtro.getRangofechafin());
        int hasta = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
        // Groups are the year, the month and the UUID; for example "2020-3_abc.xml" gives 2020, 3
        // and abc.
        Pattern nombre = Pattern.compile("(\\d{4})-(\\d{1,2})_(.+)\\.xml", Pattern.CASE_INSENSITIVE);
        for (boolean emitido : new boolean[] { true, false }) {
            if (!filtro.getEmitidoRecibido().equals("Todos") && Boolean.parseBoolean(filtro.getEmitidoRecibido()) != emitido) {
                continue;
            }
            // Subfolders are named by the counterpart's RFC; listFiles returns null when the
            // folder is missing, and then nothing is scanned.
            File[] otros = new File(ConexionManager.getInstance().getAppconfig().getDDFilesPath() + "REPOSITORIO"
                    + File.separatorChar + rfc + File.separatorChar + (emitido ? "EMITIDOS" : "RECIBIDOS")).listFiles(File::isDirectory);
            for (File otro : otros == null ? new File[0] : otros) {
                for (File xml : otro.listFiles()) {
                    Matcher m = nombre.matcher(xml.getName());
                    if (m.matches()) {
                        int anno = Integer.parseInt(m.group(1));
                        int mes = Integer.parseInt(m.group(2));
                        // The range check is inclusive, and because && short-circuits, a UUID is
                        // only reserved in enBase when its month is in range.
                        if (anno * 12 + mes >= desde && anno * 12 + mes <= hasta && enBase.add(m.group(3).toUpperCase())) {
                            ComprobanteXmlInfo info = new ComprobanteXmlInfo();
                            info.setUuid(m.group(3));
                            info.setEmitidoRecibido(emitido);
                            // Emitter and receiver are assigned so that creaPathCarpetas leads
                            // back to this same subfolder.
                            info.setRfcEmisor(emitido ? rfc : otro.getName());
                            info.setRfcReceptor(emitido ? otro.getName() : rfc);
                            info.setAnno(anno);
                            info.setMes(mes);
                            comprobantes.add(info);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Never returns null. On any exception it logs, rolls back and returns whatever rows were
     * collected before the failure.
     */
    private List<ComprobanteXmlInfo> ConsultarComprobantes(String fechaini,String fechafin, char tipo, String emitidosRecibidos){
        Session ses = null;
        List<ComprobanteXmlInfo>listaRes = new ArrayList<>();
        try {
            if (conexionempresa == null) throw new Exception("Son conexion a la base de datos");
            ses = conexionempresa.getSessionFactory().openSession();
            ses.beginTransaction();
 
            
            boolean todos = (tipo == 'A');
            boolean todosER = emitidosRecibidos.equals("Todos");
            // Each optional condition ends in AND, so the date clause always closes the WHERE;
            // rows are ordered by fecha.
            String hql = "SELECT t.uuid,t.emitidoRecibido,t.idreceptor.rfc,t.idemisor.rfc, t.anno, t.mes FROM Tcomprobante t WHERE ";
            if(!todos){
                hql+="t.tipoComprobante = :tipo AND ";
            }
            if(!todosER){
                hql+="t.emitidoRecibido = :tipoER AND ";
            }

            hql+="t.fecha BETWEEN '"+fechaini+"' AND '"+fechafin+"' ORDER BY t.fecha";

            Query q = ses.createQuery(hql);

            if(!todos){
                q.setParameter("tipo", tipo);
            }
            
            if(!todosER){
                // "true" selects issued records; any other string selects received ones.
                q.setBoolean("tipoER",Boolean.parseBoolean(emitidosRecibidos));
            }

            List<Object[]>res = q.list();

            if(res != null && !res.isEmpty()){

                for(Object[] reg : res){
                    ComprobanteXmlInfo infoRes = new ComprobanteXmlInfo();
                    // Column order follows the SELECT: uuid, emitidoRecibido, receiver RFC,
                    // emitter RFC, anno, mes.
                    infoRes.setUuid(reg[0].toString().trim());
                    infoRes.setEmitidoRecibido(Boolean.parseBoolean(reg[1].toString().trim()));
                    infoRes.setRfcReceptor(reg[2].toString().trim());
                    infoRes.setRfcEmisor(reg[3].toString().trim());
                    infoRes.setAnno(Integer.parseInt(reg[4].toString().trim()));
                    infoRes.setMes(Integer.parseInt(reg[5].toString().trim()));
                    listaRes.add(infoRes);
                }
            }else{
                return listaRes;
            }
        } catch (Exception e) {
            Bitacora.getUnicaInstancia().escribeError("[MDService - ConsultarComprobantes]");
            Bitacora.getUnicaInstancia().escribeError(e.toString());
            e.printStackTrace();
            if (ses != null) ses.getTransaction().rollback();
        }finally {
            // Closes the session on every path, including the early return for an empty result.
            if (ses != null) ses.close();
        }
        return listaRes;
    }

    /**
     * Builds, for an issued record, DDFilesPath + REPOSITORIO/<emitter RFC>/EMITIDOS/<receiver
     * RFC>/<anno>-<mes>_<uuid>.xml; a received record swaps the two RFCs and uses RECIBIDOS.
     */
    public File ObtenerPathXml(ComprobanteXmlInfo comprobanteXmlInfo) {
        String repositorio = creaPathCarpetas(comprobanteXmlInfo);
        String pathCompleto = new StringBuilder(repositorio).append(File.separatorChar)
                .append(creaNombreArchivo(comprobanteXmlInfo)).append(".xml").toString();
        return new File(pathCompleto);
    }

    private String creaNombreArchivo(ComprobanteXmlInfo comprobanteXmlInfo) {
        // The month is written as the stored int with no zero padding, and the UUID is trimmed.
        return comprobanteXmlInfo.getAnno() + "-"
                + comprobanteXmlInfo.getMes() + "_"
                + comprobanteXmlInfo.getUuid().trim();
    }

    private static String creaPathCarpetas(ComprobanteXmlInfo comprobanteXmlInfo) {
        // No separator is inserted between getDDFilesPath() and "REPOSITORIO".
        return ConexionManager.getInstance().getAppconfig().getDDFilesPath()
                + "REPOSITORIO" + File.separatorChar
                + (comprobanteXmlInfo.isEmitidoRecibido()
                ? comprobanteXmlInfo.getRfcEmisor().trim() : comprobanteXmlInfo.getRfcReceptor().trim())
                + File.separatorChar
                + (comprobanteXmlInfo.isEmitidoRecibido()
                ? "EMITIDOS" : "RECIBIDOS")
                + File.separatorChar
                + (comprobanteXmlInfo.isEmitidoRecibido()
                ? comprobanteXmlInfo.getRfcReceptor().trim() : comprobanteXmlInfo.getRfcEmisor().trim());
    }
}
