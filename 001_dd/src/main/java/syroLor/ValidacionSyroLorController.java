/*
 * Backs a view-scoped JSF page that finds payroll vouchers missing receptor payroll data and fills
 * that data in from each voucher's stored XML. init builds a ValidacionSyroLorService from the
 * company and base connections. Verificar asks ObtenerComprobantes for the candidates, either all
 * of them or only those in the chosen date range, then runs LlenarDatos on each one while
 * actualizarProgreso updates the percentage the page reads. LlenarDatos parses the XML, turns the
 * payroll node into a 1.1 or 1.2 complement object through Parser, builds only the records that
 * are missing and saves them. totalSinXml counts every voucher that could not be completed and is
 * reset when Verificar ends.
 */
package syroLor;

import com.c2k.nomina11.Nomina;

import config.Control;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Treceptornomina;
import dd.local.jpa.emp.Treceptornominadetalle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jsf.controller.apl.ConexionManager;
import jsf.vw.ComprobanteProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

/**
 * View scope keeps the chosen options, the date range and progreso alive across requests of the
 * same view, so the values set by the form are still there when Verificar runs.
 */
@ManagedBean
@ViewScoped
public class ValidacionSyroLorController {

    /**
     * When true, the date range is ignored and every candidate voucher is listed; it also picks
     * which text CambiarMsg builds.
     */
    private boolean todosComprobantes;
    private Date rangofechaini;
    private Date rangofechafin;
    private String msg;
    /**
     * Counts vouchers in the current run that were not completed, whether the XML was marked as
     * missing or any step threw; Verificar subtracts it from the total and then sets it back to
     * zero.
     */
    private Integer totalSinXml;
    /**
     * Holds a percentage from 0 to 99 while a run is in progress, and null before and after a run.
     */
    private Integer progreso;

    /**
     * JSF injects c and cprov through setC and setCprov before init runs; init reads the company
     * database name from c, and LlenarDatos uses cprov to find XML files and save entities.
     */
    @ManagedProperty("#{control}")
    private Control c;
    @ManagedProperty("#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    private ValidacionSyroLorService servicio;

    @PostConstruct
    public void init() {
        // If anything here fails, the error is only logged and servicio stays null, so the later
        // call on servicio in ObtenerComprobantes throws and reaches Verificar's catch.
        try {
            HibernateSF conexionempresa = ConexionManager.getInstance().getConexionEmpresa(c.getvEmpresa().getBaseDatos());
            HibernateSF conexionbd0 = ConexionManager.getInstance().getConexionBase0("AliasBaseDatosApl");
            servicio = new ValidacionSyroLorService(conexionempresa, conexionbd0);

            todosComprobantes = true;
            totalSinXml = 0;
            CambiarMsg();

            System.out.println("Iniciado -> ValidacionSyroLorController");
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[ValidacionSyroLorController] - init: " + e.toString());
        }
    }

    @PreDestroy
    public void finish() {
        restablecerValores();
    }

    /**
     * Método que se encarga de restablecer los valores
     */
    public void restablecerValores() {
        totalSinXml = 0;
        todosComprobantes = true;
        CambiarMsg();
    }

    /**
     * setTodosComprobantes does not call this method, so msg changes only when this method is
     * called again after the flag changes.
     */
    public void CambiarMsg() {
        String msgBase = "Se buscaran todos los comprobantes emitidos y recibidos de nómina que no contengan el detalle Receptor Nómina";
        msg = todosComprobantes ? msgBase : msgBase + " y estén en el periodo de fechas indicado.";
    }

    /**
     *Método principal de la clase, el cual realiza la verficacion de integridad
     *de los comprobantes emitidos y recibidos del periodo elegido
     */
    public void Verificar() {
        System.out.println("Verificando nomina");
        try {
            List<Tcomprobante> comprobantes = ObtenerComprobantes();
            // comprobantes is null when the date range was invalid; in that case the else branch
            // also adds its "not found" message next to the range warning.
            if (comprobantes != null && comprobantes.size() > 0) {
                final int totalComprobantes = comprobantes.size();
                for (int i = 0; i < totalComprobantes; i++) {
                    Tcomprobante comp = comprobantes.get(i);
                    LlenarDatos(comp);
                    // Progress is updated after each voucher, using the zero-based index.
                    actualizarProgreso(i, totalComprobantes);
                }

                FacesMessage.Severity tipoMsg;
                // Example: 10 vouchers with 3 failures gives "Comprobantes actualizados 7 de 10"
                // plus the warning about the 3 without XML.
                String msgRes = "Comprobantes actualizados " + (totalComprobantes - totalSinXml) + " de " + totalComprobantes;
                if (totalSinXml > 0) {
                    msgRes += ". No se actualizaron los datos de " + totalSinXml + " comprobantes ya que no se encontró el XML en el repositorio.";
                    tipoMsg = FacesMessage.SEVERITY_WARN;
                } else {
                    // With no failures, the count is dropped and only the plain text is shown as
                    // information.
                    msgRes = "Comprobantes actualizados";
                    tipoMsg = FacesMessage.SEVERITY_INFO;
                }
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(tipoMsg, "Validación terminada", msgRes));
                Bitacora.getUnicaInstancia().escribeLog(msgRes);
                System.out.println(msgRes);
            } else {
                String msgTok = "No se encontraron comprobantes con datos faltantes";
                Bitacora.getUnicaInstancia().escribeLog(msgTok);
                System.out.println(msgTok);
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Verificación", msgTok));
            }
        } catch (Exception e) {
            // Any exception thrown while the list is fetched or the loop runs is shown as a
            // warning with its message; vouchers already saved stay saved.
            Bitacora.getUnicaInstancia().escribeError("[ValidacionSyroLorController] - Verificar: " + e.toString());
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", e.getMessage()));
        }
        // Runs after both success and failure, so the next run counts from zero and progreso
        // returns to null.
        totalSinXml = 0;
        progreso = null;
    }

    /**
     * Obtiene la lista de todos aquellos comprobantes que sean de nomina y que no tengan el detalle de receptor nomina
     *
     * @return Lista de comprobantes de nomina sin los detalles de receptor nomina
     */
    private List<Tcomprobante> ObtenerComprobantes() {
        List<Tcomprobante> comprobantes = null;
        if (todosComprobantes) {
            comprobantes = servicio.listarTodo();
        } else{
            if (rangofechaini != null && rangofechafin != null) {
                // Adds 23:59:59 to the chosen end date, so an end date at 00:00:00 becomes the
                // last second of that day and BETWEEN includes that day's vouchers; the result is
                // written back into rangofechafin.
                Calendar cal = Calendar.getInstance();
                cal.setTime(rangofechafin);
                cal.add(Calendar.HOUR_OF_DAY, 23);
                cal.add(Calendar.MINUTE, 59);
                cal.add(Calendar.SECOND, 59);
                rangofechafin = cal.getTime();
                new MetodosGenerales().validarFechas(rangofechaini, rangofechafin);
                // The dates are passed to the query as formatted strings, not as Date objects.
                String fechaini = MetodosGenerales.formatoFechaparaFirebird(rangofechaini);
                String fechafin = MetodosGenerales.formatoFechaparaFirebird(rangofechafin);
                comprobantes = servicio.listarRangoFechas(fechaini, fechafin);
            } else {
                FacesMessage facesMsg = new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", "Rango de fechas invalido");
                FacesContext.getCurrentInstance().addMessage(null, facesMsg);
            }
        }
        return comprobantes;
    }

    private void LlenarDatos(Tcomprobante comp) {
        // An xmlexist of 0 marks a voucher whose XML is known to be missing; null or any other
        // value goes on to read the repository.
        if (comp.getXmlexist() == null || comp.getXmlexist() != 0) { // sin marca: no se ha revisado el repositorio
            File xmlFile;
            DocumentBuilder builder;
            Document doc;
            Node nodoNomina;
            Nomina nomina11;
            com.c2k.nomina12.Nomina nomina12;
            try {
                xmlFile = cprov.getTcompservice().buscarInRepo("XML", comp);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true); // el nodo de la nomina se lee con su espacio de nombres
                // El XML del comprobante no necesita DOCTYPE; se rechaza para evitar entidades externas
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                // No DOCTYPE is allowed, so a document that declares one fails to parse and is
                // counted in totalSinXml.
                builder = factory.newDocumentBuilder();
                doc = builder.parse(xmlFile);
                doc.getDocumentElement().normalize();
                // The version decides the element prefix and the JAXB class; a null tnomina or
                // version, or any other value, throws and is counted below.
                switch (comp.getTnomina().getVersion().trim()) {
                    case "1.1":
                        // The element is matched by its qualified name, so the document must use
                        // the prefix "nomina" literally (or "nomina12" for 1.2).
                        nodoNomina = doc.getElementsByTagName("nomina:Nomina").item(0);
                        nomina11 = Parser(nodoNomina, Nomina.class);

                        // Only the missing pieces are built, so an existing detail or an existing
                        // receptor payroll link is kept as it is.
                        if (comp.getReceptornominadetalle() == null) {
                            comp.setReceptornominadetalle(ObteniendoNomina11Detalle(nomina11));
                        }

                        if (comp.getIdreceptor().getIdreceptornomina() == null) {
                            Treceptornomina trcnom =ObteniendoNomina11(nomina11);
                            // The new receptor payroll row is saved before the receptor is pointed
                            // at it, and then the receptor itself is saved.
                            cprov.getTcompservice().save(trcnom);
                            comp.getIdreceptor().setIdreceptornomina(trcnom);
                            cprov.getTcompservice().save(comp.getIdreceptor());
                        }
                        break;
                    case "1.2":
                        nodoNomina = doc.getElementsByTagName("nomina12:Nomina").item(0);
                        nomina12 = Parser(nodoNomina, com.c2k.nomina12.Nomina.class);
                        if (comp.getReceptornominadetalle() == null) {
                            comp.setReceptornominadetalle(ObteniendoNomina12Detalle(nomina12));
                        }
                        if (comp.getIdreceptor().getIdreceptornomina() == null) {
                            Treceptornomina trcnom = ObteniendoNomina12(nomina12);
                            cprov.getTcompservice().save(trcnom);
                            comp.getIdreceptor().setIdreceptornomina(trcnom);
                            cprov.getTcompservice().save(comp.getIdreceptor());
                        }
                        break;
                    default:
                        throw new Exception("Version de nomina no soportado:" + comp.getTnomina().getVersion().trim());
                }
                // comp is saved last, so a newly attached detail is stored together with it; this
                // runs whenever parsing succeeds, even if nothing was missing.
                cprov.getTcompservice().save(comp);
            } catch (Exception e) {
                // Every exception in this block, such as a file not found, a parse error or a
                // failed save, raises totalSinXml, which Verificar reports as a missing XML.
                Bitacora.getUnicaInstancia().escribeError("[ValidacionSyroLorController] - VerificarComprobante: " + e.toString());
                e.printStackTrace();
                totalSinXml++;
            }
        } else {
            Bitacora.getUnicaInstancia().escribeError("No se encontro el XML del comprobante de nomina " + comp.getUuid());
            totalSinXml++;
        }
    }

    /**
     * Método del cual se genera el Modelo del detalle del receptor nomina de la version 1.1
     *
     * @return
     */
    private Treceptornominadetalle ObteniendoNomina11Detalle(Nomina nomina11) {
        // For 1.1, ClaveEntFed and Sindicalizado are set to empty strings. Fields joined with ""
        // become the text "null" when the value is null, a null CLABE becomes "", null amounts
        // become 0.00, and a null start date becomes the current time.
        Treceptornominadetalle detalleSyroLor = new Treceptornominadetalle();
        detalleSyroLor.setAntiguedad(nomina11.getAntiguedad() + "");
        detalleSyroLor.setBanco(nomina11.getBanco() + "");
        detalleSyroLor.setCuentaBancaria((nomina11.getCLABE() == null ? "" : nomina11.getCLABE().toString()) + "");
        detalleSyroLor.setClaveEntFed("");
        detalleSyroLor.setDepartamento(nomina11.getDepartamento());
        detalleSyroLor.setFechaIniRelLaboral(new Date((nomina11.getFechaInicioRelLaboral() == null ? new Date().getTime() : nomina11.getFechaInicioRelLaboral().toGregorianCalendar().getTime().getTime())));
        detalleSyroLor.setNumempleado(nomina11.getNumEmpleado());
        detalleSyroLor.setPeriodicidadPago(nomina11.getPeriodicidadPago());
        detalleSyroLor.setPuesto(nomina11.getPuesto());
        detalleSyroLor.setRiesgopuesto(nomina11.getRiesgoPuesto() + "");
        detalleSyroLor.setSalarioBaseCotapor(nomina11.getSalarioBaseCotApor() == null ? 0.00 : nomina11.getSalarioBaseCotApor().doubleValue());
        detalleSyroLor.setSalarioDiarioIntegrado(nomina11.getSalarioDiarioIntegrado() == null ? 0.00 : nomina11.getSalarioDiarioIntegrado().doubleValue());
        detalleSyroLor.setSindicalizado("");
        detalleSyroLor.setTipocontrato(nomina11.getTipoContrato());
        detalleSyroLor.setTipojornada(nomina11.getTipoJornada());
        return detalleSyroLor;
    }

    /**
     * Método del cual se genera el Modelo del detalle del receptor nomina de la version 1.2
     *
     * @return
     */
    private Treceptornominadetalle ObteniendoNomina12Detalle(com.c2k.nomina12.Nomina nomina12) {
        // For 1.2, every value comes from the Receptor element and most are copied as they are, so
        // a null stays null. Only ClaveEntFed and CuentaBancaria become "", null amounts become
        // 0.00, and a null start date becomes the current time.
        Treceptornominadetalle detalleSyroLor = new Treceptornominadetalle();
        detalleSyroLor.setAntiguedad(nomina12.getReceptor().getAntigüedad());
        detalleSyroLor.setBanco(nomina12.getReceptor().getBanco());
        detalleSyroLor.setClaveEntFed(nomina12.getReceptor().getClaveEntFed() == null ? "" : nomina12.getReceptor().getClaveEntFed().value());
        detalleSyroLor.setCuentaBancaria(nomina12.getReceptor().getCuentaBancaria() == null ? "" : nomina12.getReceptor().getCuentaBancaria().toString());
        detalleSyroLor.setDepartamento(nomina12.getReceptor().getDepartamento());
        detalleSyroLor.setFechaIniRelLaboral(new Date((nomina12.getReceptor().getFechaInicioRelLaboral() == null ? new Date().getTime() : nomina12.getReceptor().getFechaInicioRelLaboral().toGregorianCalendar().getTime().getTime())));
        detalleSyroLor.setNumempleado(nomina12.getReceptor().getNumEmpleado());
        detalleSyroLor.setPeriodicidadPago(nomina12.getReceptor().getPeriodicidadPago());
        detalleSyroLor.setPuesto(nomina12.getReceptor().getPuesto());
        detalleSyroLor.setRiesgopuesto(nomina12.getReceptor().getRiesgoPuesto());
        detalleSyroLor.setSalarioBaseCotapor(nomina12.getReceptor().getSalarioBaseCotApor() == null ? 0.00 : nomina12.getReceptor().getSalarioBaseCotApor().doubleValue());
        detalleSyroLor.setSalarioDiarioIntegrado(nomina12.getReceptor().getSalarioDiarioIntegrado() == null ? 0.00 : nomina12.getReceptor().getSalarioDiarioIntegrado().doubleValue());
        detalleSyroLor.setSindicalizado(nomina12.getReceptor().getSindicalizado());
        detalleSyroLor.setTipocontrato(nomina12.getReceptor().getTipoContrato());
        detalleSyroLor.setTipojornada(nomina12.getReceptor().getTipoJornada());
        return detalleSyroLor;
    }

    /**
     * Copies CURP, social security number and regime from the 1.2 Receptor; the caller saves the
     * result.
     */
    private Treceptornomina ObteniendoNomina12(com.c2k.nomina12.Nomina nomina12) {
        Treceptornomina idreceptornomina = new Treceptornomina();
        idreceptornomina.setCurp(nomina12.getReceptor().getCurp());
        idreceptornomina.setNumSs(nomina12.getReceptor().getNumSeguridadSocial());
        idreceptornomina.setTiporegimen(nomina12.getReceptor().getTipoRegimen());

        return idreceptornomina;
    }

    private Treceptornomina ObteniendoNomina11(Nomina nomina11) {
        Treceptornomina idreceptornomina = new Treceptornomina();
        idreceptornomina.setCurp(nomina11.getCURP());
        idreceptornomina.setNumSs(nomina11.getNumSeguridadSocial());
        // The 1.1 regime is turned into text by joining it with "", so a null value becomes
        // "null".
        idreceptornomina.setTiporegimen(nomina11.getTipoRegimen()+"");
        return idreceptornomina;
    }

    /**
     * A partir de un nodo del XML, convertirlo a un objeto del complemento de nomina
     *
     * @param <T>
     * @param node
     * @param clazz
     * @return
     * @throws JAXBException
     * @throws TransformerException
     */
    private static <T> T Parser(Node node, Class<T> clazz) throws JAXBException, TransformerException {
        // The node alone is serialised to text with an identity Transformer, so JAXB can unmarshal
        // it as its own document into clazz.
        StringWriter writer = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(new DOMSource(node), new StreamResult(writer));
        String xmlString = writer.toString();

        // A new JAXBContext is built on every call, once for each voucher that is processed.
        Unmarshaller unmarshaller = JAXBContext.newInstance(clazz).createUnmarshaller();
        return clazz.cast(unmarshaller.unmarshal(new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Example with 4 vouchers: indices 0 to 3 give 0, 25, 50 and 75, using integer division. The
     * value stays below 100 during the loop, and the cap only applies if cuenta reaches total.
     */
    private void actualizarProgreso(Integer cuenta, Integer total) {
        if (cuenta == null || total == null) {
            return;
        }
        Integer porcentaje = (cuenta * 100) / total;
        if (porcentaje < 100) {
            progreso = porcentaje;
        } else {
            progreso = 100;
        }
    }

    public boolean isTodosComprobantes() {
        return todosComprobantes;
    }

    public void setTodosComprobantes(boolean todosComprobantes) {
        this.todosComprobantes = todosComprobantes;
    }

    public Date getRangofechaini() {
        return rangofechaini;
    }

    public void setRangofechaini(Date rangofechaini) {
        this.rangofechaini = rangofechaini;
    }

    public Date getRangofechafin() {
        return rangofechafin;
    }

    public void setRangofechafin(Date rangofechafin) {
        this.rangofechafin = rangofechafin;
    }

    public Control getC() {
        return c;
    }

    public void setC(Control c) {
        this.c = c;
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getProgreso() {
        return progreso;
    }

    public void setProgreso(Integer progreso) {
        this.progreso = progreso;
    }

}
