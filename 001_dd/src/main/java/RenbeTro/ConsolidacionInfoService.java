package RenbeTro;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

public class ConsolidacionInfoService {
    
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
                return null;
            }
            
            Calendar cal= Calendar.getInstance();
            cal.setTime(filtro.getRangofechafin());
            cal.add(Calendar.HOUR_OF_DAY, 23);
            cal.add(Calendar.MINUTE, 59);
            cal.add(Calendar.SECOND, 59);
            filtro.setRangofechafin(cal.getTime());
            new MetodosGenerales().validarFechas(filtro.getRangofechaini(), filtro.getRangofechafin());
            String fechaini = MetodosGenerales.formatoFechaparaFirebird(filtro.getRangofechaini());
            String fechafin = MetodosGenerales.formatoFechaparaFirebird(filtro.getRangofechafin());
            
            
            comprobantes  = ConsultarComprobantes(fechaini,fechafin,filtro.getTipoComprobante(),filtro.getEmitidoRecibido());
        }
        return comprobantes;
    }
    
    private List<ComprobanteXmlInfo> ConsultarComprobantes(String fechaini,String fechafin, char tipo, String emitidosRecibidos){
        Session ses = null;
        List<ComprobanteXmlInfo>listaRes = new ArrayList<>();
        try {
            if (conexionempresa == null) throw new Exception("Son conexion a la base de datos");
            ses = conexionempresa.getSessionFactory().openSession();
            ses.beginTransaction();
 
            
            boolean todos = (tipo == 'A');
            boolean todosER = emitidosRecibidos.equals("Todos");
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
                q.setBoolean("tipoER",Boolean.parseBoolean(emitidosRecibidos));
            }

            List<Object[]>res = q.list();

            if(res != null && !res.isEmpty()){

                for(Object[] reg : res){
                    ComprobanteXmlInfo infoRes = new ComprobanteXmlInfo();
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
            if (ses != null) ses.close();
        }
        return listaRes;
    }

    public File ObtenerPathXml(ComprobanteXmlInfo comprobanteXmlInfo) {
        String repositorio = creaPathCarpetas(comprobanteXmlInfo);
        String pathCompleto = new StringBuilder(repositorio).append(File.separatorChar)
                .append(creaNombreArchivo(comprobanteXmlInfo)).append(".xml").toString();
        return new File(pathCompleto);
    }

    private String creaNombreArchivo(ComprobanteXmlInfo comprobanteXmlInfo) {
        return comprobanteXmlInfo.getAnno() + "-"
                + comprobanteXmlInfo.getMes() + "_"
                + comprobanteXmlInfo.getUuid().trim();
    }

    private static String creaPathCarpetas(ComprobanteXmlInfo comprobanteXmlInfo) {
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
