/*
 * Runs, from a JSF view, a consolidation pass over invoice records. init builds a
 * ConsolidacionInfoService on the company's Hibernate connection. IniciarConsolidacion asks that
 * service for the records matching filtro, finds each record's XML in the repository and feeds its
 * bytes to a new TcomprobanteController, then reports the counts both as a faces message and as an
 * HTML table in resumen. progreso, totalSinXml and resumen are view state read by the page; filtro
 * is bound by the page, handed to the service, and may have its end date changed there. init must
 * have run first, since servicio is only set there.
 */
package RenbeTro;

import config.Control;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import jsf.controller.apl.ConexionManager;
import jsf.emp.TcomprobanteController;

import org.primefaces.context.RequestContext;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

@ManagedBean
@ViewScoped
public class ConsolidacionInfoController {
    private InfoBusquedaConsolidacion filtro = new InfoBusquedaConsolidacion();
    private String resumen;
    private Integer totalSinXml;
    /**
     * Percentage of records processed in the current run, from 0 to 100, updated after every
     * record.
     */
    private Integer progreso;

    /**
     * Injected by JSF from the bean named control before init runs; its company supplies the
     * database name used to pick the connection.
     */
    @ManagedProperty("#{control}")
    private Control c;
    private ConsolidacionInfoService servicio;

    @PostConstruct
    public void init() {
        try {
            // If anything in this block throws, the error is only logged and printed, and servicio
            // stays null.
            HibernateSF conexionempresa = ConexionManager.getInstance().getConexionEmpresa(c.getvEmpresa().getBaseDatos());
            servicio = new ConsolidacionInfoService(conexionempresa);
            filtro = new InfoBusquedaConsolidacion();
            totalSinXml = 0;
            System.out.println("Iniciado -> ConsolidacionInfoController");
        } catch (Exception ex) {
            ex.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[ConsolidacionInfoController] - init: ")
                    .append(ex.toString()).toString());
        }
    }

    @PreDestroy
    public void finish() {
        // Clears the view state when JSF destroys the view.
        restablecerValores();
    }

    public void restablecerValores() {
        System.out.println("Limpiando valores ConsolidacionInfoController");
        totalSinXml = 0;
        filtro = new InfoBusquedaConsolidacion();
        resumen = null;
    }

    public void IniciarConsolidacion() {
        // Counters and summary are reset so each run reports only its own totals.
        totalSinXml = 0;
        resumen = null;
        System.out.println("Verificando informacion");
        List<String> mensajes = new ArrayList<>();
        System.out.println("Consultando comprobantes");
        List<ComprobanteXmlInfo>comprobantes;
        try {
            // Only IllegalArgumentException is caught here; its message is shown as a warning and
            // the run ends with no summary and no dialog update.
            comprobantes = servicio.ObtenerComprobantes(filtro);
        } catch (IllegalArgumentException ex) { // periodo al reves
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", ex.getMessage()));
            return;
        }
        if (comprobantes == null) return; // sin periodo: el servicio ya dio el aviso
        if (comprobantes != null && comprobantes.size() > 0) {
            // iterar proceso de consolidacion
            int totalComprobantes = comprobantes.size();
            int totalErrores = 0;
            System.out.println(new StringBuilder("Comprobantes encontrados: ")
                    .append(totalComprobantes).toString());
            for (int i = 0; i < totalComprobantes; i++) {
                try {
                    // optener la ruta fisica del xml en el repositorio
                    File xmlFile = servicio.ObtenerPathXml(comprobantes.get(i));
                    if (xmlFile.exists()) {
                        // obtener y ejecutar tcomprobantecontroller con el xml del comprobante
                        TcomprobanteController controller = new TcomprobanteController();
                        String nombreFile = xmlFile.getName().toUpperCase();
                        byte[] bxml = Files.readAllBytes(xmlFile.toPath());
                        // Receives the upper-cased file name and the raw XML bytes.
                        controller.cargaXlPdfs(nombreFile, bxml, false, false);
                        // The application is generated only when loading the XML leaves a non-null
                        // aux value on the controller.
                        if (controller.getAux() != null) {
                            controller.getEmapp().generarAplicacion(controller.getAux());
                        }
                    } else {
                        totalSinXml++;
                        mensajes.add(new StringBuilder("No se encontro el xml del comprobante ")
                                .append(comprobantes.get(i).getUuid())
                                .append(" dentro del repositorio.").toString());
                    }
                } catch (Exception ex) {
                    // A failure on one record is counted and recorded, and the loop goes on with
                    // the next record.
                    ex.printStackTrace();
                    totalErrores++;
                    mensajes.add(new StringBuilder("Error al procesar el comprobante ")
                            .append(comprobantes.get(i).getUuid())
                            .append(": ").append(ex.getMessage()).toString());
                } finally {
                    // In finally so progress advances for missing and failed records too; with 3
                    // records and i = 1, 100 / 3 gives 33.
                    actualizarProgreso(i,totalComprobantes);
                }
            }
            // Records that had neither a missing XML nor an error count as verified; 10 records
            // with 2 missing and 1 failed give "Comprobantes verificados 7 de 10" followed by both
            // notes, shown as a warning.
            String msgRes = new StringBuilder("Comprobantes verificados ")
                    .append(totalComprobantes - totalSinXml - totalErrores).append(" de ").append(totalComprobantes).toString();
            FacesMessage.Severity tipoMsg;
            if (totalSinXml > 0 || totalErrores > 0) {
                if (totalSinXml > 0) {
                    msgRes = msgRes.concat(new StringBuilder(". No se actualizaron los datos de ")
                            .append(totalSinXml).append(" comprobantes ya que no se encontró el XML en el repositorio.").toString());
                }
                if (totalErrores > 0) {
                    msgRes = msgRes.concat(new StringBuilder(". Error al procesar ")
                            .append(totalErrores).append(" comprobantes.").toString());
                }
                tipoMsg = FacesMessage.SEVERITY_WARN;
            } else {
                // With no missing files and no errors, the verified-count text is replaced by a
                // plain count shown as information.
                msgRes = new StringBuilder("Comprobantes actualizados: ")
                        .append(totalComprobantes).toString();
                tipoMsg = FacesMessage.SEVERITY_INFO;
            }
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(tipoMsg, "Verificación", msgRes));
            // Added last, so it becomes the final row of the summary table; it is coloured red
            // when it contains "Error al procesar".
            mensajes.add(msgRes);
        } else {
            // Reached when the service returns an empty list, for example when no records fall in
            // the period.
            String msgTok = "No se encontraron comprobantes";
            mensajes.add(msgTok);
            Bitacora.getUnicaInstancia().escribeLog(msgTok);
            System.out.println(msgTok);
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_INFO, "Verificación", msgTok));
        }
        armaResumen(mensajes);
        // Asks PrimeFaces to re-render the component with this id so it shows the new resumen.
        RequestContext.getCurrentInstance().update("ResumenDialogConsolidarInfo");
    }

    /**
     * Builds resumen as an HTML table: the first row holds the queried period, formatted
     * dd/MM/yyyy, and then there is one row per message. It is only reached after the service
     * returned a list, so both filter dates are set by then.
     */
    private void armaResumen(List<String>mensajes) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        List<String>errorpalabrasclave = Arrays.asList("No se encontro el xml", "Error al procesar");
        resumen = "<table>";
        resumen = new StringBuilder(resumen).append("<tr><td>Periodo consultado ")
                .append(format.format(filtro.getRangofechaini())).append(" - ")
                .append(format.format(filtro.getRangofechafin())).append("</td></tr>").toString();
        if (mensajes != null && !mensajes.isEmpty()) {
            for (String m : mensajes) {
                // A row is red when its message contains either phrase; the missing-XML note in
                // the final summary is lower case and accented, so it does not match and that row
                // stays green.
                if (errorpalabrasclave.stream().anyMatch(palabraClave -> m.contains(palabraClave))) {
                    resumen = new StringBuilder(resumen)
                            .append("<tr style='color: red;'><td>").append(m).append("</td></tr>").toString();
                } else {
                    resumen = new StringBuilder(resumen)
                            .append("<tr style='color: green;'><td>").append(m).append("</td></tr>").toString();
                }
            }
        }
        resumen = new StringBuilder(resumen).append("</table>").toString();
    }

    private void actualizarProgreso(Integer cuenta, Integer total) {
        if (cuenta == null || total == null) return;
        // Integer division truncates, so 2 of 3 gives 66.
        Integer porcentaje = (cuenta * 100) / total;
        if (porcentaje < 100) {
            progreso = porcentaje;
        } else {
            progreso = 100;
        }
    }

    public InfoBusquedaConsolidacion getFiltro() {
        return filtro;
    }

    public void setFiltro(InfoBusquedaConsolidacion filtro) {
        this.filtro = filtro;
    }

    public Integer getTotalSinXml() {
        return totalSinXml;
    }

    public void setTotalSinXml(Integer totalSinXml) {
        this.totalSinXml = totalSinXml;
    }

    public Integer getProgreso() {
        return progreso;
    }

    public void setProgreso(Integer progreso) {
        this.progreso = progreso;
    }

    public Control getC() {
        return c;
    }

    public void setC(Control c) {
        this.c = c;
    }

    public ConsolidacionInfoService getServicio() {
        return servicio;
    }

    public void setServicio(ConsolidacionInfoService servicio) {
        this.servicio = servicio;
    }

    public String getResumen() {
        return resumen;
    }

    public void setResumen(String resumen) {
        this.resumen = resumen;
    }
}
