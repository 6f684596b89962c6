/*
 * Session-scoped JSF bean that imports uploaded comprobante XML and PDF files and stores them
 * through the service behind the injected ComprobanteProvider. It also offers batch cancel,
 * delete, validate and listing calls, plus helpers that build printable HTML. An XML import in
 * cargaXlPdfs follows a fixed order: the document is typed and inflated into the shared selected
 * field, matched against stored rows by UUID, written to disk, checked by validaXMLs, stored by
 * createOrUpdate, and linked to pending relation rows by actualizaTbuzonYrelacionados. Each import
 * ends by rebuilding resumenImportacion as an escaped HTML table. For printing, obtenerHTMLs
 * regenerates each page and QR image, mergeHTMLs joins the pages with print page breaks, and
 * copyJpgs copies the images beside the merged file.
 */
package jsf.vw;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import config.Control;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.emp.Taddenda;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomplemento;
import dd.local.jpa.emp.Tcomplementoconcepto;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.Tcuentapredial;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.Tinfoaduanera;
import dd.local.jpa.emp.Tnomina;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.Tpartes;
import dd.local.jpa.emp.Tpercepcionesdeducciones;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Tproductos;
import dd.local.jpa.emp.Treceptornomina;
import dd.local.jpa.emp.Trelacionados;

import exceptiones.ExceptionControlada;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jsf.controller.apl.ConexionManager;
import jsf.util.JsfUtil;

import org.hibernate.Session;
import org.primefaces.context.RequestContext;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.SesionOb;

import utilidades.Bitacora;
import utilidades.Comunicacion;
import utilidades.IdentificaInflaXlml.Comprobante40;
import utilidades.MetodosC2kTareas;
import utilidades.MetodosGenerales;

import vista.apoyo.DocsImportados;

@ManagedBean(name = "utilService")
@SessionScoped
public class UtilService implements Serializable {

    private static final long serialVersionUID = 1L;
    private int key = 0;
    private MetodosGenerales metgen;
    /**
     * Parser that identifies the XML type and inflates it. It is taken from the comprobante
     * service in init, so it stays null if init fails before that step.
     */
    private IdentificaInflaXml identifica;
    /**
     * Passed to both inflaters on every import, so set it with setRfc before calling cargaXlPdfs.
     */
    private String rfc;
    /**
     * Working comprobante that cargaXlPdfs, validaXMLs, createOrUpdate, createOrUpdateComprobante
     * and actualizaTbuzonYrelacionados read and change in place. Calls from one session therefore
     * must not interleave.
     */
    private Tcomprobante selected;
    /**
     * When false, validaXMLs marks each import with validado 0 and skips the external check.
     */
    private boolean validaXML;
    private Control c;
    /**
     * Becomes the ExceptionControlada message when a new comprobante fails to store. cargaXlPdfs
     * resets it at the start of each call.
     */
    private String msjPerException;
    private boolean offline;
    /**
     * HTML table built by construlleEstatusImports. It is replaced after every cargaXlPdfs call,
     * so it only describes the last file handled.
     */
    private String resumenImportacion;

    @ManagedProperty(value = "#{exportXMLService}")
    private ExportXMLService xmlservice;

    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    /**
     * Looks up the application's session object by the HTTP session id, reads the key from it, and
     * caches the XML identifier from the comprobante service. getSession(false) gives null when no
     * HTTP session exists. Any failure, including that one, is only printed, and then PrimeFaces
     * runs a script that reopens a fixed page in the same window. The bean is left only partly set
     * up.
     */
    @PostConstruct
    public void init() {
        try {
            Bitacora.getUnicaInstancia().escribeLog("UtilService-[Constructor]-> Creando bean");
            SesionManager sesm = SesionManager.getInstance();
            HttpSession sesion = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
            SesionOb sesionob = sesm.getSesionFromUUID(sesion.getId());
            c = sesionob.getC();
            key = c.getKey();
            metgen = new MetodosGenerales();
            identifica = cprov.getTcompservice().getIdentifica();
            Bitacora.getUnicaInstancia().escribeLog("UtilService-[Constructor]-> Bean creado");
        } catch (Exception e) {
            e.printStackTrace();
            RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/web.xhtml','_self');");
        }
    }

    public ExportXMLService getXmlservice() {
        return xmlservice;
    }

    public void setXmlservice(ExportXMLService xmlservice) {
        this.xmlservice = xmlservice;
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }

    /**
     * Upper-cases the input and requires the whole string to match: three or four characters from
     * A–Z, & or Ñ, then six digits, then three letters or digits. For example "abc010101ab1"
     * becomes "ABC010101AB1" and matches, while "ABC01011AB1" fails because only five digits
     * follow the letters. A null argument throws NullPointerException from toUpperCase.
     */
    public boolean rfcValido(String rfc) {
        String spattern = "([A-Z&Ñ]{3,4})(\\d{6})([A-Z0-9]{3})";
        Pattern pattern = Pattern.compile(spattern);
        Matcher matcher = pattern.matcher(rfc.toUpperCase());
        return matcher.matches();
    }

    /**
     * Marks each comprobante inactive (estatus false), stamps the current time as its cancellation
     * date, and saves it, one save per item. The loop stops at the first failure, after the
     * earlier items were already passed to save. The error is logged and rethrown as
     * IllegalArgumentException carrying only the original message, not the cause. Returns true
     * only when every item went through.
     */
    public boolean cancelarComprobantes(List<Tcomprobante> listacomprobantes) {
        try {
            for (Tcomprobante comprobante : listacomprobantes) {
                comprobante.setEstatus(false);
                comprobante.setFechaCancelacion(Calendar.getInstance(Locale.getDefault()).getTime());
                cprov.getTcompservice().save(comprobante);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[UtilService] -> cancelarComprobantes >> ").append(e.toString()).toString());
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Deletes by primary key one item at a time. A failure stops the loop after the earlier
     * deletes were issued and is rethrown as IllegalArgumentException with a fixed message prefix.
     */
    public boolean eliminarComprobantes(List<Tcomprobante> listacomprobantes) {
        try {
            for (Tcomprobante comprobante : listacomprobantes) {
                cprov.getTcompservice().delete(comprobante.getIdcomprobante());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[UtilService] -> eliminarComprobantes >> ").append(e.toString()).toString());
            throw new IllegalArgumentException(new StringBuilder("ERROR AL BORRAR EL REGISTRO DE LA BASE DE DATOS >>> ").append(e.getMessage()).toString());
        }
    }

    public long getCountComprobantesaValidar() {
        return cprov.getTcompservice().obtenerCountComprobantesaValidar();
    }

    public List<Tcomprobante> getAllComprobantes() {
        return cprov.getTcompservice().getAllcomprobantes();
    }

    /**
     * These six listing methods differ only in the type character they pass to
     * getListaComprobantes. The date range and the extra query text go through unchanged.
     */
    public List<Tcomprobante> getAllComprobantesByIngreso(String fechaIni, String fechaFin, String queryAux) {
        return cprov.getTcompservice().getListaComprobantes(fechaIni, fechaFin, queryAux, 'I');
    }

    public List<Tcomprobante> getAllComprobantesByEgreso(String fechaIni, String fechaFin, String queryAux) {
        return cprov.getTcompservice().getListaComprobantes(fechaIni, fechaFin, queryAux, 'E');
    }

    public List<Tcomprobante> getAllComprobantesByPagos(String fechaIni, String fechaFin, String queryAux) {
        return cprov.getTcompservice().getListaComprobantes(fechaIni, fechaFin, queryAux, 'P');
    }

    public List<Tcomprobante> getAllComprobantesByNominas(String fechaIni, String fechaFin, String queryAux) {
        return cprov.getTcompservice().getListaComprobantes(fechaIni, fechaFin, queryAux, 'N');
    }

    public List<Tcomprobante> getAllComprobantesByTraslados(String fechaIni, String fechaFin, String queryAux) {
        return cprov.getTcompservice().getListaComprobantes(fechaIni, fechaFin, queryAux, 'T');
    }

    public List<Tcomprobante> getAllComprobantesByRetenciones(String fechaIni, String fechaFin, String queryAux) {
        return cprov.getTcompservice().getListaComprobantes(fechaIni, fechaFin, queryAux, 'R');
    }

    /**
     * Persists each comprobante exactly as the caller left it, so any validation state to be
     * stored must already be set on the items. Failures are handled as in cancelarComprobantes,
     * with a fixed message prefix.
     */
    public boolean validarComprobantes(List<Tcomprobante> listacomprobantes) {
        try {
            for (Tcomprobante comp : listacomprobantes) {
                cprov.getTcompservice().save(comp);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[UtilService] -> validarComprobantes >> ").append(e.toString()).toString());
            throw new IllegalArgumentException(new StringBuilder("ERROR AL VALIDAR LA LISTA DE COMPROBANTES >>> ").append(e.getMessage()).toString());
        }
    }

    /**
     * Returns a map with the keys "html" and "jpg" whose lists stay index-aligned, because a
     * comprobante adds to both lists or to neither. Any failure aborts the whole batch as an
     * IOException that chains the cause, including an XML file that cannot be read.
     */
    public Map<String, List<File>> obtenerHTMLs(List<Tcomprobante> comprobantes) throws IOException {
        Map<String, List<File>> mapa_files = new HashMap<>();
        List<File> lista_htmls = new ArrayList<>();
        List<File> lista_jpgs = new ArrayList<>();
        ConexionManager.getInstance().getAppconfig();
        try {
            for (Tcomprobante comp : comprobantes) {
                // Folder and base file name are derived from the comprobante itself, so its XML
                // must already exist under that folder and base name.
                String pathCompleto = MetodosGenerales.creaPathCarpetas(comp);
                pathCompleto = pathCompleto + File.separatorChar;
                String pathxml = String.format("%s%s.xml", pathCompleto, MetodosGenerales.creaNombreArchivo(comp));
                String xml = new String(Files.readAllBytes(Paths.get(pathxml)), StandardCharsets.UTF_8);
                // Drops anything before the first '<', such as a byte-order mark or leading
                // whitespace. If the file has no '<', indexOf returns -1 and substring throws,
                // which ends the batch through the catch below.
                xml = xml.substring(xml.indexOf('<'));
                int tipo_xml = identifica.saberTipoXML(xml);

                File html = new File(pathCompleto + MetodosGenerales.creaNombreArchivo(comp) + ".html");
                File jpg = new File(pathCompleto + comp.getUuid() + ".jpg");
                // The HTML page is rewritten on every call, while the QR image is generated only
                // when no file exists yet.
                new MetodosGenerales().creaHTML(tipo_xml, comp, xml, false);
                html = new File(pathCompleto + MetodosGenerales.creaNombreArchivo(comp) + ".html");

                if (!jpg.exists()) {
                    MetodosGenerales.generarQR(tipo_xml, comp);
                }

                // A comprobante whose page or image is still missing is logged and left out rather
                // than failing the batch.
                if (html.exists() && jpg.exists()) {
                    lista_htmls.add(html);
                    lista_jpgs.add(jpg);
                } else {
                    Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("NO SE ENCUENTRA EL ARCHIVO JPG/HTML DEL COMPROBANTE >>> ").append(comp.getUuid()).toString());
                }
            }
            mapa_files.put("html", lista_htmls);
            mapa_files.put("jpg", lista_jpgs);
            return mapa_files;
        } catch (Exception e) {
            System.err.println(e.toString());
            throw new IOException("No fue posible generar la representación impresa: " + e.getMessage(), e);
        }
    }

    /**
     * Joins several generated pages into one HTML file named "PDF_comprobante" plus the current
     * time in milliseconds, inside pathcompleto, which is created when absent. Pages are separated
     * by a div that stays hidden on screen and forces a page break when printing. Returns null
     * when the list is null or empty or when reading fails. A write failure is only printed, and
     * the File is still returned.
     */
    public File mergeHTMLs(List<File> lista_htmls, String pathcompleto) {
        File html = null;
        try {

            long time = new Date().getTime();
            File tmp = new File(pathcompleto);
            if (!tmp.exists()) {
                tmp.mkdirs();
            }

            String htmlname = new StringBuilder("PDF_comprobante").append(time).append(".html").toString();
            List<String> shtml = new ArrayList<>();
            String line = "";
            int cont_files = 0;

            // For pages A, B and C, the result is: A whole, with extra styles and its closing tags
            // cut to </body> plus a break div; then B from its </head> onward, cut the same way;
            // then C from its </head> onward, ending as C ends.
            if (lista_htmls != null && !lista_htmls.isEmpty()) {
                int total_files = lista_htmls.size();
                FileReader fr;
                BufferedReader bfr;
                for (File file : lista_htmls) {
                    fr = new FileReader(file);
                    bfr = new BufferedReader(fr);
                    if (cont_files == 0) {
                        // The first file keeps its head; page-break styles are added to it
                        while ((line = bfr.readLine()) != null) {
                            // The print rules are added as lines just ahead of the line that
                            // closes style and head, so they fall inside the first page's style
                            // block. The later pages' heads are dropped, so those pages rely on
                            // these rules.
                            if (line.contains("</style></head>")) {
                                shtml.add("@media all {");
                                shtml.add("div.saltopagina{");
                                shtml.add("display: none;");
                                shtml.add("}");
                                shtml.add("}");
                                shtml.add("@media print{");
                                shtml.add("div.saltopagina{ ");
                                shtml.add("display:block;");
                                shtml.add("page-break-before:always;");
                                shtml.add("}");
                                shtml.add("}");
                            }

                            // Every copied line of every page gets two rewrites: the Estilo77
                            // class is removed from this exact cell markup, and 300 by 300 images
                            // shrink to 200 by 200. Both replacements match only these exact
                            // single-quoted attribute strings.
                            if (line.contains("<td align='left' valign='baseline' class='Estilo77'>")) {
                                line = line.replace("<td align='left' valign='baseline' class='Estilo77'>", "<td align='left' valign='baseline'>");
                            }

                            if (line.contains("width='300' height='300'")) {
                                line = line.replace("width='300' height='300'", "width='200' height='200'");
                            }

                            shtml.add(line);
                        }

                        // The last line loses </html> and gains a break div, so the next page
                        // continues inside the same document. This also runs when only one page is
                        // merged. If that line lacks "</body></html>", the div is simply appended.
                        if (!shtml.isEmpty()) {
                            line = shtml.get(shtml.size() - 1);
                            shtml.remove(shtml.size() - 1);
                            line = line.replace("</body></html>", "</body>");
                            line += "<div class='saltopagina'></div>";
                            shtml.add(line);
                        }
                        cont_files++;
                    } else {
                        // Following files only contribute the content after their head
                        boolean copy = false;
                        while ((line = bfr.readLine()) != null) {
                            // Copying starts at the last "</head>" on this line and keeps that tag
                            // and the rest of the line. A page with no </head> adds nothing.
                            if (line.contains("</head>")) {
                                shtml.add(line.substring(line.lastIndexOf("</head>")));
                                copy = true;
                                continue;
                            }
                            if (copy) {
                                if (line.contains("<td align='left' valign='baseline' class='Estilo77'>")) {
                                    line = line.replace("<td align='left' valign='baseline' class='Estilo77'>", "<td align='left' valign='baseline'>");
                                }

                                if (line.contains("width='300' height='300'")) {
                                    line = line.replace("width='300' height='300'", "width='200' height='200'");
                                }
                                shtml.add(line);
                            }
                        }

                        cont_files++;
                        // Every page but the last is closed the same way as the first, so only the
                        // final page keeps its original closing tags.
                        if (cont_files != total_files) {
                            line = shtml.get(shtml.size() - 1);
                            shtml.remove(shtml.size() - 1);
                            line = line.replace("</body></html>", "</body>");
                            line += "<div class='saltopagina'></div>";
                            shtml.add(line);
                        }
                    }
                    if (fr != null) {
                        fr.close();
                    }
                    if (bfr != null) {
                        bfr.close();
                    }
                }
                html = new File(pathcompleto, htmlname);

                // Pages were read through FileReader with the platform default charset and are
                // written here as ISO-8859-1, one list entry per line.
                try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(html.getAbsolutePath()), StandardCharsets.ISO_8859_1)) {
                    for (String l : shtml) {
                        writer.append(l);
                        writer.newLine();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                Bitacora.getUnicaInstancia().escribeLog("LA LISTA DE PDFS ESTA VACIA");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[UtilService] -> mergeHTMLs >> ").append(e.toString()).toString());
        }
        return html;
    }

    /**
     * Copies each image into targetpath under its own file name. The first failure ends the loop
     * and is only logged, so later images are not copied and the caller gets no signal.
     */
    public void copyJpgs(List<File> lista_jpgs, String targetpath) {
        MetodosGenerales metgen = new MetodosGenerales();
        try {
            for (File jpg : lista_jpgs) {
                metgen.copyFile(jpg.getAbsolutePath(), new StringBuilder().append(targetpath).append(File.separatorChar).append(jpg.getName()).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[UtilService] -> copyJpgs >> ").append(e.toString()).toString());
        }
    }

    /**
     * For each reference, gathers the UUIDs of the comprobantes that hold a document with that
     * reference, compared ignoring case. It then asks Comunicacion.borrarPolizaCFD to remove that
     * reference for them, passing the company id as decimal text. A comprobante with two matching
     * documents is listed twice, and the call is made even with an empty array. Example:
     * references P1 and P2, with comprobante X holding documents p1 and P2, give two calls, each
     * carrying only X's UUID.
     */
    public boolean eliminarReferenciaComprobantes(List<Tcomprobante> listacomprobantes, List<String> referencias, int id_empresa) {
        try {
            List<String> lista_uuids = new ArrayList<>();
            Map<String, Integer> mapa_ref = new HashMap<>();
            for (String ref : referencias) {
                String[] arr = null;
                // Reset for every reference, so each call carries only that reference's UUIDs.
                lista_uuids = new ArrayList<>();
                for (Tcomprobante c : listacomprobantes) {
                    for (Tdocumentos doc : c.getTdocumentosList()) {
                        if (doc.getReferencia().equalsIgnoreCase(ref)) {
                            lista_uuids.add(c.getUuid());
                        }
                    }
                }
                arr = new String[lista_uuids.size()];
                arr = lista_uuids.toArray(arr);
                Comunicacion.borrarPolizaCFD(arr, ref, new StringBuilder().append(id_empresa).toString());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[UtilService] -> eliminarReferenciaComprobantes >> ").append(e.toString()).toString());
            throw new IllegalArgumentException(new StringBuilder("ERROR AL BORRAR LA REFERENCIA DE LA BASE DE DATOS -> ").append(e.getMessage()).toString());
        }
    }

    public void eliminarFilesS3(List<Tcomprobante> listcomps) {

    }

    /**
     * Moves the element at begin_index to position end_index - 1 by rotating the sublist one step
     * left; end_index is exclusive. For A,B,C,D,E with begin 1 and end 4, the sublist B,C,D
     * becomes C,D,B, giving A,C,D,B,E. Out-of-range indices make subList throw, which is logged
     * and leaves the list unchanged.
     */
    public void reOrderCF2(int begin_index, int end_index, List<PolizaBean> listacf2) {
        try {
            int first_index = 0;
            int last_index = listacf2.size() - 1;
            Collections.rotate(listacf2.subList(begin_index, end_index), -1);
            // Everything from here only logs the neighbours of end_index. The following name is
            // logged when end_index + 1 is below the last index, and the previous one unless
            // end_index is zero. With five items, end_index 2 logs items 3 and 1, while end_index
            // 3 already falls into the else branch.
            if (end_index + 1 < last_index && end_index >= first_index) {
                Bitacora.getUnicaInstancia().escribeLog(new StringBuilder().append("EL ELEMENTO SIGUIENE ES > ").append(listacf2.get(end_index + 1).getNombrepoliza()).toString());
                if (end_index == first_index) {
                    Bitacora.getUnicaInstancia().escribeLog("NO HAY ELEMENTO ANTERIOR");
                } else {
                    Bitacora.getUnicaInstancia().escribeLog(new StringBuilder().append("EL ELEMENTO ANTERIOR ES > ").append(listacf2.get(end_index - 1).getNombrepoliza()).toString());
                }
            } else {
                Bitacora.getUnicaInstancia().escribeLog("INTENTANDO ACCEDER A UN ELEMENTO QUE NO EXISTE, EL ELEMENTO SELECCIONADO ES EL ULTIMO");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[UtilService] -> reOrderCF2 >> ").append(e.toString()).toString());
        }
    }

    /**
     * Imports one uploaded file and returns the stored comprobante, or null when the XML is
     * unrecognized, unstamped or fails. An XML file is inflated into selected, matched by UUID,
     * written to disk, validated, stored and linked. A PDF is attached to a comprobante found
     * among this call's XML results, or recorded as lacking one. When offLine is true, no JSF
     * messages are queued. The finally block rebuilds resumenImportacion on every path, including
     * the early returns.
     */
    public Tcomprobante cargaXlPdfs(String nombreFile, byte[] data, boolean offLine, boolean isDescargaSAT) {
        String temp = "";
        String pathCompleto = "";
        List<DocsImportados> importsXML = new ArrayList<>();
        List<DocsImportados> importsPDF = new ArrayList<>();
        List<DocsImportados> importsNoReconocidos = new ArrayList<>();
        msjPerException = "";
        boolean createdupdated = false;
        Bitacora b = Bitacora.getUnicaInstancia();
        try {
            // Extension checks are case-sensitive and accept only ".PDF" and ".XML", so a name
            // such as "a.xml" is reported as unrecognized.
            if (!nombreFile.endsWith(".PDF") && !nombreFile.endsWith(".XML")) {
                importsNoReconocidos.add(new DocsImportados(nombreFile, ""));
                if (!offLine) {
                    JsfUtil.addWarnMessage("Archivo No valido:", "El archivo que seleccionaste no es válido para su importación: " + nombreFile);
                }
            } else {
                if (nombreFile.endsWith(".XML")) {
                    // temp is the name shown in the summary. replace removes every ".XML" in the
                    // name, not just the suffix.
                    temp = nombreFile.replace(".XML", "");
                    String XML = new String(data, "UTF-8");
                    XML = XML.substring(XML.indexOf('<'));
                    String pathHTML = "";
                    int tipo = identifica.saberTipoXML(XML);

                    // Type 0 means identifica did not recognize the document. It is recorded as
                    // unrecognized, and nothing is written or stored.
                    if (tipo == 0) {
                        importsNoReconocidos.add(new DocsImportados(nombreFile, ""));
                        return null;
                    }

                    // Types 8 and 9 are inflated by Comprobante40 and every other type by
                    // identifica. Both receive the session RFC and the company connection.
                    switch (tipo) {
                        case 8:
                        case 9:
                            Comprobante40 c40 = new Comprobante40(cprov.getTcompservice());
                            selected = c40.inflaCfdi(tipo, XML, rfc, cprov.getTcompservice().getConexionempresa());
                            break;
                        default:
                            selected = identifica.inflaCfdi(tipo, XML, rfc, cprov.getTcompservice().getConexionempresa());
                    }
                    selected.setDescargadoSat(isDescargaSAT);
                    // Without a UUID the comprobante cannot be matched or stored. It is recorded
                    // with status 0, which the summary shows in red as not stamped, and nothing is
                    // written.
                    if (selected.getUuid() == null || selected.getUuid().isEmpty()) {
                        if (!offLine) {
                            JsfUtil.addWarnMessage("XML sin Timbre:", "El archivo que seleccionaste no contiene un Timbre Fiscal Digital, no se puede importar: " + nombreFile);
                        }
                        importsXML.add(new DocsImportados(temp, 0, selected.getIdcomprobante(), "Ya estaba registrado.", new StringBuilder().append(metgen.clasificacionComprobante(selected.getClasificacionComprobante())).append(" ").append((selected.getEmitidoRecibido()) ? "EMITIDO" : "RECIBIDO").append(" ").append(metgen.MesComprobante(selected.getMes())).append(" del ").append(selected.getAnno()).toString()));
                        return null;
                    }
                    // The UUID decides between updating a stored comprobante and creating a new
                    // one.
                    Tcomprobante find = cprov.getTcompservice().buscarPor(selected.getUuid(), "uuid");

                    if (find != null) {
                        // Carrying the stored id makes createOrUpdate merge into the existing row
                        // instead of inserting. Copying estatus and the cancellation date keeps an
                        // earlier cancellation from being undone by the re-import.
                        selected.setIdcomprobante(find.getIdcomprobante());
                        selected.setEstatus(find.getEstatus());
                        selected.setFechaCancelacion(find.getFechaCancelacion());
                        // Stored child rows replace the freshly parsed ones whenever the stored
                        // side has them: Tnomina when it is non-null, and the Tpagos,
                        // Trelacionados, Tconceptos, Tcomplemento and Taddenda sets when they are
                        // non-empty. A re-import therefore keeps the existing rows rather than the
                        // parsed ones.
                        if (find.getTnomina() != null) {
                            selected.setTnomina(find.getTnomina());
                            b.escribeLog("TNOMINA [selected]=> " + selected.getTnomina());
                            b.escribeLog("TPERCEPCDEDUC-LIST=> " + selected.getTnomina().getTpercepcionesdeduccionesList());
                        }
                        if (find.getTpagosList() != null && !find.getTpagosList().isEmpty()) {
                            selected.setTpagosList(find.getTpagosList());
                            for (Tpagos p : selected.getTpagosList()) {
                                b.escribeLog("TPAGOS [selected]=> " + p);
                                b.escribeLog("TDETPAGOS-LIST=> " + p.getTdetallePagosList());
                            }
                        }
                        if (find.getTrelacionadosList() != null && !find.getTrelacionadosList().isEmpty()) {
                            selected.setTrelacionadosList(find.getTrelacionadosList());
                            for (Trelacionados rel : selected.getTrelacionadosList()) {
                                b.escribeLog("TRELACIONADOS [selected]=> " + rel);
                                b.escribeLog("TCOMP-RELACIONADOS-LIST=> " + rel.getTcomprobantesRelacionadosList());
                            }
                        }

                        if (find.getTconceptosList() != null && !find.getTconceptosList().isEmpty()) {
                            selected.setTconceptosList(find.getTconceptosList());
                        }
                        b.escribeLog("TCONCEPTOS-LIST [selected]=> " + selected.getTconceptosList());
                        if (find.getTcomplementoList() != null && !find.getTcomplementoList().isEmpty()) {
                            selected.setTcomplementoList(find.getTcomplementoList());
                        }
                        b.escribeLog("TCOMPLEMENTO-LIST [selected]=> " + selected.getTcomplementoList());
                        if (find.getTaddendaList() != null && !find.getTaddendaList().isEmpty()) {
                            selected.setTaddendaList(find.getTaddendaList());
                        }
                        b.escribeLog("TADDENDA-LIST [selected]=> " + selected.getTaddendaList());
                        // Offline imports report the expected HTML path in the summary instead of
                        // the file name. Online imports get a warning that the file was imported
                        // before.
                        if (!offLine) {
                            JsfUtil.addWarnMessage("XML ya Importado:", "El archivo que seleccionaste ya se habia importado con anterioridad: " + nombreFile);
                        } else {
                            pathHTML = new StringBuilder().append(MetodosGenerales.creaPathCarpetas(selected)).append(File.separatorChar).append(MetodosGenerales.creaNombreArchivo(selected)).append(".html").toString();
                        }
                        // The XML is written again and validated before createOrUpdate, so the new
                        // validation status is part of the merged row.
                        pathCompleto = metgen.creaCarpArchivo(data, new StringBuilder().append(MetodosGenerales.creaNombreArchivo(selected)).append(".xml").toString(), selected);
                        validaXMLs(pathCompleto, tipo);
                        createdupdated = createOrUpdate();
                        importsXML.add(new DocsImportados(offLine ? pathHTML : temp, 1, selected.getIdcomprobante(), "Ya estaba registrado.", new StringBuilder().append(metgen.clasificacionComprobante(selected.getClasificacionComprobante())).append(" ").append((selected.getEmitidoRecibido()) ? "EMITIDO" : "RECIBIDO").append(" ").append(metgen.MesComprobante(selected.getMes())).append(" del ").append(selected.getAnno()).toString()));
                        // Relation rows saved earlier that name this UUID are pointed at it now.
                        actualizaTbuzonYrelacionados();
                        return selected;
                    } else {
                        // For a new comprobante, createOrUpdate saves it, and Hibernate's save
                        // assigns the generated id to selected. The summary entry below records
                        // that id.
                        pathCompleto = metgen.creaCarpArchivo(data, new StringBuilder().append(MetodosGenerales.creaNombreArchivo(selected)).append(".xml").toString(), selected);
                        validaXMLs(pathCompleto, tipo);
                        createdupdated = createOrUpdate();
                        // A PDF queued under the same base name is written beside the XML with the
                        // comprobante's base file name and marked with status 2.
                        for (DocsImportados pdfsImportados : importsPDF) {
                            if (pdfsImportados.getNombreFile().equals(temp)) {
                                metgen.creaCarpArchivo(pdfsImportados.getBytes(), new StringBuilder().append(MetodosGenerales.creaNombreArchivo(selected)).append(".pdf").toString(), selected);
                                pdfsImportados.setEstatus(2);
                                break;
                            }
                        }
                        // A failed store becomes an ExceptionControlada carrying msjPerException.
                        // The catch below turns it into a status 3 entry and a null result.
                        if (!createdupdated) {
                            throw new ExceptionControlada(0, msjPerException);
                        }
                        Bitacora.getUnicaInstancia().escribeLog(new StringBuilder().append("SE CREO COMPROBANTE ").append(selected.getUuid()).toString());
                        actualizaTbuzonYrelacionados();
                        importsXML.add(new DocsImportados(temp, 2, selected.getIdcomprobante(), "", new StringBuilder().append(metgen.clasificacionComprobante(selected.getClasificacionComprobante())).append(" ").append((selected.getEmitidoRecibido()) ? "EMITIDO" : "RECIBIDO").append(" ").append(metgen.MesComprobante(selected.getMes())).append(" del ").append(selected.getAnno()).toString()));
                    }
                } else {
                    // The PDF is stored only for a comprobante whose XML appears in importsXML
                    // under the same base name. Otherwise its bytes are kept with status 3, which
                    // the summary reports as a PDF without its XML.
                    int Idcomprobante = 0;
                    temp = nombreFile.replace(".PDF", "");
                    for (DocsImportados xmlImportados : importsXML) {
                        if (xmlImportados.getNombreFile().equals(temp)) {
                            Idcomprobante = xmlImportados.getIdcomprobante();
                            break;
                        }
                    }
                    if (Idcomprobante != 0) {
                        // Existe Comprobante lo carga
                        selected = cprov.getTcompservice().buscarPor(Idcomprobante, "idcomprobante");
                        metgen.creaCarpArchivo(data, new StringBuilder().append(MetodosGenerales.creaNombreArchivo(selected)).append(".pdf").toString(), selected);
                    } else {
                        DocsImportados pdfsImportados = new DocsImportados(temp, "");
                        pdfsImportados.setBytes(data);
                        pdfsImportados.setEstatus(3);
                        importsPDF.add(pdfsImportados);
                    }
                }
            }
        } catch (ExceptionControlada e) {
            if (!offLine) {
                JsfUtil.addErrorMessage("Error", new StringBuilder().append("No se cargo el XML en el servidor: ").append(e.getInfoError()).toString());
            }
            importsXML.add(new DocsImportados(temp, 3, 0, e.getInfoError(), ""));
            return null;
        } catch (ExceptionPocoEsperada e) {
            if (!offLine) {
                JsfUtil.addErrorMessage("Error", new StringBuilder().append("No se cargo el XML en el servidor: ").append(e.getInfoError()).toString());
            }
            importsXML.add(new DocsImportados(temp, 3, 0, e.getInfoError(), ""));
            if (e.getTrows() != null) {
                e.getTrows().printStackTrace();
            } else {
                e.printStackTrace();
            }
            return null;
        } catch (Exception e) {
            if (!offLine) {
                JsfUtil.addErrorMessage("Error", new StringBuilder().append("No se cargo el XML en el servidor: ").append(e.getMessage()).toString());
            }
            importsXML.add(new DocsImportados(temp, 3, 0, e.getMessage(), ""));
            e.printStackTrace();
            return null;
        } finally {
            construlleEstatusImports(importsXML, importsPDF, importsNoReconocidos);
        }
        // PDF and unrecognized files fall through to here and return selected as it stands, which
        // may be the comprobante from an earlier call.
        return selected;
    }

    /**
     * Stores selected in its own session and transaction on the company's session factory: save
     * when it has no id yet, merge otherwise. Returns false when there is no company connection or
     * when anything fails; on failure the transaction is rolled back and the error only printed.
     * Any session opened here is closed in finally. merge copies the state onto a persistent
     * instance and leaves selected itself detached.
     */
    public boolean createOrUpdate() {
        Session ses = null;
        boolean createdorupdated = false;
        try {
            HibernateSF conexionempresa = cprov.getTcompservice().getConexionempresa();

            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                if (selected.getIdcomprobante() == null) {
                    ses.save(selected);
                } else {
                    ses.merge(selected);
                }
                ses.getTransaction().commit();
                createdorupdated = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        return createdorupdated;
    }

    /**
     * Stores selected and its object graph through individual service saves, parents before
     * children. Each child set is taken off its owner before the owner is saved. Every child then
     * gets its parent reference and is saved, the set is put back, and the owner is saved again.
     * With isNew true, Tnomina, Tpagos and Trelacionados are also left off the first save of
     * selected; otherwise they stay on it.
     */
    private void createOrUpdateComprobante(boolean isNew) {
        Tpersonas idreceptor = selected.getIdreceptor();
        // A receptor without an id is detached from selected while it is saved, together with its
        // domicile and its Treceptornomina when those are new. It is reattached afterwards.
        if (idreceptor.getIdpersona() == null) {
            selected.setIdreceptor(null);
            if (idreceptor.getIddomicilio() != null && idreceptor.getIddomicilio().getIddomicilio() == null) {
                cprov.getTcompservice().save(idreceptor.getIddomicilio());
            }
            if (idreceptor.getIdreceptornomina() != null && idreceptor.getIdreceptornomina().getIdreceptornomina() == null) {
                cprov.getTcompservice().save(idreceptor.getIdreceptornomina());
            }
            cprov.getTcompservice().save(idreceptor);
            selected.setIdreceptor(idreceptor);
        } else {
            if (idreceptor.getIdreceptornomina() != null && idreceptor.getIdreceptornomina().getIdreceptornomina() == null) {
                // For a known receptor, a new Treceptornomina is saved only when no row with the
                // same CURP is found.
                Treceptornomina rNom = (Treceptornomina) cprov.getTcompservice().buscarEn(Treceptornomina.class, idreceptor.getIdreceptornomina().getCurp(), "curp", false);
                if (rNom == null) {
                    cprov.getTcompservice().save(idreceptor.getIdreceptornomina());
                }
            }
        }

        // The emisor follows the same pattern, with its fiscal regime saved where the receptor had
        // its Treceptornomina.
        Tpersonas idemisor = selected.getIdemisor();
        if (idemisor.getIdpersona() == null) {
            selected.setIdemisor(null);

            if (idemisor.getIddomicilio() != null && idemisor.getIddomicilio().getIddomicilio() == null) {
                cprov.getTcompservice().save(idemisor.getIddomicilio());
            }
            if (idemisor.getIdregimenFiscal() != null && idemisor.getIdregimenFiscal().getIdregimenFiscal() == null) {
                cprov.getTcompservice().save(idemisor.getIdregimenFiscal());
            }
            cprov.getTcompservice().save(idemisor);
            selected.setIdemisor(idemisor);
        }

        // The original sets stay in these locals and are saved after selected, once their items
        // can point to it.
        Set<Tconceptos> tconceptosList = selected.getTconceptosList();
        if (tconceptosList != null) {
            selected.setTconceptosList(new HashSet<>());
        }

        Set<Tcomplemento> tcomplementoList = selected.getTcomplementoList();
        if (tcomplementoList != null) {
            selected.setTcomplementoList(new HashSet<>());
        }

        Set<Taddenda> taddendaList = selected.getTaddendaList();
        if (taddendaList != null) {
            selected.setTaddendaList(new HashSet<>());
        }

        Tnomina tnomina = selected.getTnomina();
        if (tnomina != null) {
            if (isNew) {
                selected.setTnomina(null);
            } else if (tnomina != null) {
                selected.setTnomina(tnomina);
            } else {
                selected.setTnomina(null);
            }
        }

        Set<Tpagos> tpagos = selected.getTpagosList();
        if (tpagos != null) {
            if (isNew) {
                selected.setTpagosList(null);
            } else if (tpagos != null && !tpagos.isEmpty()) {
                selected.setTpagosList(tpagos);
            } else {
                selected.setTpagosList(null);
            }
        }

        Set<Trelacionados> trelacionados = selected.getTrelacionadosList();
        if (trelacionados != null) {
            if (isNew) {
                selected.setTrelacionadosList(null);
            } else if (trelacionados != null && !trelacionados.isEmpty()) {
                selected.setTrelacionadosList(trelacionados);
            } else {
                selected.setTrelacionadosList(null);
            }
        }

        // First save of selected, without the detached children, so that they can reference it
        // below.
        cprov.getTcompservice().save(selected);

        if (tcomplementoList != null) {
            for (Tcomplemento tcomplemento : tcomplementoList) {
                tcomplemento.setIdcomprobante(selected);
                cprov.getTcompservice().save(tcomplemento);
            }
            selected.setTcomplementoList(tcomplementoList);
        }

        if (taddendaList != null) {
            for (Taddenda taddenda : taddendaList) {
                taddenda.setIdcomprobante(selected);
                cprov.getTcompservice().save(taddenda);
            }
            selected.setTaddendaList(taddendaList);
        }

        if (trelacionados != null) {
            for (Trelacionados rel : trelacionados) {
                rel.setIdcomprobante(selected);
                Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList = rel.getTcomprobantesRelacionadosList();
                if (tcomprobantesRelacionadosList != null) {
                    rel.setTcomprobantesRelacionadosList(new HashSet<>());
                }
                cprov.getTcompservice().save(rel);

                if (tcomprobantesRelacionadosList != null) {
                    for (TcomprobantesRelacionados tcomprobantesRelacionados : tcomprobantesRelacionadosList) {
                        tcomprobantesRelacionados.setIdrelacionado(rel);
                        // Each related entry is linked to whatever buscarPor returns for its UUID.
                        // actualizaTbuzonYrelacionados sets that link later, when the comprobante
                        // with that UUID is imported.
                        tcomprobantesRelacionados.setIdcomprobante(cprov.getTcompservice().buscarPor(tcomprobantesRelacionados.getUuid(), "uuid"));
                        cprov.getTcompservice().save(tcomprobantesRelacionados);
                    }
                    rel.setTcomprobantesRelacionadosList(tcomprobantesRelacionadosList);
                    cprov.getTcompservice().save(rel);
                }
            }
            selected.setTrelacionadosList(trelacionados);
        }

        // The Tnomina is saved with its Tpercepcionesdeducciones removed. Each of those is then
        // saved pointing to it, and the set is restored with a second save.
        if (tnomina != null) {
            tnomina.setIdcomprobante(selected);
            Set<Tpercepcionesdeducciones> tpercepcionesdeduccionesList = tnomina.getTpercepcionesdeduccionesList();
            tnomina.setTpercepcionesdeduccionesList(null);
            cprov.getTcompservice().save(tnomina);
            if (tpercepcionesdeduccionesList != null && !tpercepcionesdeduccionesList.isEmpty()) {
                for (Tpercepcionesdeducciones tpercepcionesdeducciones : tpercepcionesdeduccionesList) {
                    tpercepcionesdeducciones.setIdNomina(tnomina);
                    cprov.getTcompservice().save(tpercepcionesdeducciones);
                }
                tnomina.setTpercepcionesdeduccionesList(tpercepcionesdeduccionesList);
                cprov.getTcompservice().save(tnomina);
            }
            selected.setTnomina(tnomina);
        }

        // Payments go three levels deep, from Tpagos to TdetallePagos to TcfdiRelacionados. Each
        // level is saved before its children and saved again once they are reattached. Each
        // TcfdiRelacionados also points back to selected.
        if (tpagos != null) {
            for (Tpagos pago : tpagos) {
                pago.setIdcomprobante(selected);
                Set<TdetallePagos> tdetallePagosList = pago.getTdetallePagosList();
                pago.setTdetallePagosList(null);
                cprov.getTcompservice().save(pago);
                if (tdetallePagosList != null && !tdetallePagosList.isEmpty()) {
                    for (TdetallePagos tdetallePagos : tdetallePagosList) {
                        tdetallePagos.setIdpago(pago);
                        Set<TcfdiRelacionados> tcfdiRelacionadosList = tdetallePagos.getTcfdiRelacionadosList();
                        tdetallePagos.setTcfdiRelacionadosList(null);
                        cprov.getTcompservice().save(tdetallePagos);
                        if (tcfdiRelacionadosList != null && !tcfdiRelacionadosList.isEmpty()) {
                            for (TcfdiRelacionados tcfdiRelacionados : tcfdiRelacionadosList) {
                                tcfdiRelacionados.setDetallePago(tdetallePagos);
                                tcfdiRelacionados.setIdcomprobante(selected);
                                cprov.getTcompservice().save(tcfdiRelacionados);
                            }
                            tdetallePagos.setTcfdiRelacionadosList(tcfdiRelacionadosList);
                            cprov.getTcompservice().save(tdetallePagos);
                        }
                    }
                    pago.setTdetallePagosList(tdetallePagosList);
                    cprov.getTcompservice().save(pago);
                }
            }
            selected.setTpagosList(tpagos);
        }

        if (tconceptosList != null) {
            for (Tconceptos tconceptos : tconceptosList) {
                // A new product is saved. When that save throws, the product is looked up by name
                // instead, and the lookup's result, possibly null, replaces it on the concept.
                Tproductos idproducto = tconceptos.getIdproducto();
                if (idproducto.getIdproducto() == null) {
                    try {
                        cprov.getTcompservice().save(idproducto);
                    } catch (Exception e) {
                        idproducto = (Tproductos) cprov.getTcompservice().buscarEn(Tproductos.class, tconceptos.getIdproducto().getNombre(), "nombre", false);
                    }
                    tconceptos.setIdproducto(idproducto);
                }
                Tcuentapredial idcuentaPredial = tconceptos.getIdcuentaPredial();
                Set<Tinfoaduanera> tinfoaduaneraList = tconceptos.getTinfoaduaneraList();
                tconceptos.setTinfoaduaneraList(new HashSet<>());
                Set<Tcomplementoconcepto> tcomplementoconceptoList = tconceptos.getTcomplementoconceptoList();
                tconceptos.setTcomplementoconceptoList(new HashSet<>());
                // The concept's three child sets are detached before its first save and restored
                // afterwards. Only children without an id are saved.
                Set<Tpartes> tpartesList = tconceptos.getTpartesList();
                tconceptos.setTpartesList(new HashSet<>());
                if (idcuentaPredial != null && idcuentaPredial.getIdcuentaPredial() == null) {
                    tconceptos.setIdcuentaPredial(null);
                    cprov.getTcompservice().save(idcuentaPredial);
                    tconceptos.setIdcuentaPredial(idcuentaPredial);
                }

                tconceptos.setIdcomprobante(selected);

                cprov.getTcompservice().save(tconceptos);
                if (tinfoaduaneraList != null) {
                    for (Tinfoaduanera tinfoaduanera : tinfoaduaneraList) {
                        if (tinfoaduanera.getIdinfoAduanera() == null) {
                            tinfoaduanera.setIdconcepto(tconceptos);
                            cprov.getTcompservice().save(tinfoaduanera);
                        }
                    }
                    tconceptos.setTinfoaduaneraList(tinfoaduaneraList);
                    cprov.getTcompservice().save(tconceptos);
                }
                if (tcomplementoconceptoList != null) {
                    for (Tcomplementoconcepto tcomplementoconcepto : tcomplementoconceptoList) {
                        if (tcomplementoconcepto.getIdcomplementoConcepto() == null) {
                            tcomplementoconcepto.setIdconcepto(tconceptos);
                            cprov.getTcompservice().save(tcomplementoconcepto);
                        }
                    }
                    tconceptos.setTcomplementoconceptoList(tcomplementoconceptoList);
                    cprov.getTcompservice().save(tconceptos);
                }
                if (tpartesList != null) {
                    for (Tpartes tpartes : tpartesList) {
                        if (tpartes.getIdparte() == null) {
                            // A part's unsaved product is first looked up by name and saved only
                            // when none exists, so parts reuse stored products.
                            Tproductos idproducto2 = tpartes.getIdproducto();
                            if (idproducto2.getIdproducto() == null) {
                                idproducto2 = (Tproductos) cprov.getTcompservice().buscarEn(Tproductos.class, idproducto2.getNombre(), "nombre", false);
                                if (idproducto2 == null) {
                                    idproducto2 = tpartes.getIdproducto();
                                    tpartes.setIdproducto(null);
                                    cprov.getTcompservice().save(idproducto2);
                                }
                                tpartes.setIdproducto(idproducto2);
                            }
                            tpartes.setIdconcepto(tconceptos);
                            cprov.getTcompservice().save(tpartes);
                        }
                    }
                    tconceptos.setTpartesList(tpartesList);
                    cprov.getTcompservice().save(tconceptos);
                }
            }
            selected.setTconceptosList(tconceptosList);
        }

        // Final save, with every collection back in place.
        cprov.getTcompservice().save(selected);
    }

    /**
     * Points every relation row that buscarUUIDRelacionados returns for the trimmed UUID of
     * selected at selected, saving each one. This links rows saved while the referenced
     * comprobante had not yet been imported. selected and its UUID must be non-null, or trim
     * throws.
     */
    public void actualizaTbuzonYrelacionados() {
        List<TcomprobantesRelacionados> lista = cprov.getTcompservice().buscarUUIDRelacionados(selected.getUuid().trim());
        if (lista != null) {
            for (TcomprobantesRelacionados tcomprobantesRelacionados : lista) {
                tcomprobantesRelacionados.setIdcomprobante(selected);
                cprov.getTcompservice().save(tcomprobantesRelacionados);
            }
        }
    }

    /**
     * Sets validado from the XML file at pathCompleto. It becomes 1 when the validator returns an
     * empty string, 2 with the returned text stored as the error, and 0 when validation is
     * switched off. With validation on and a null or empty path, validado is left unchanged. It
     * must run before createOrUpdate so the status is stored in the same write.
     */
    private void validaXMLs(String pathCompleto, int tipo) {
        String resp;
        if (validaXML) {
            if (pathCompleto != null && !pathCompleto.isEmpty()) {
                MetodosC2kTareas mct = new MetodosC2kTareas();
                resp = mct.validaXML(pathCompleto, tipo, false, false, true, false);
                if (resp.isEmpty()) {
                    selected.setValidado((short) 1);
                } else {
                    selected.setValidado((short) 2);
                    selected.setErrorValidacion(resp);
                }
            }
        } else {
            selected.setValidado((short) 0);
        }
    }

    /**
     * Resolves a bean by wrapping the name in an EL expression, so "utilService" is evaluated as
     * "#{utilService}" and coerced to clase. It needs a current FacesContext, so it only works
     * during a JSF request.
     */
    public Object obtenerBean(String nombre, Class clase) {
        FacesContext context = FacesContext.getCurrentInstance();
        return context.getApplication().evaluateExpressionGet(context, new StringBuilder().append("#{").append(nombre).append("}").toString(), clase);
    }

    /**
     * Builds one table row per entry, coloured by list and status. XML status 0 and 3 are red, 1
     * black and 2 blue; PDF status 2 is blue and 3 red; unrecognized files are fuchsia. Statuses
     * outside these cases add no row. Every file name and message passes through escapaHtml; a
     * null comes back null, and StringBuilder appends it as "null". With no entries the result is
     * "<table></table>".
     */
    public String construlleEstatusImports(List<DocsImportados> importsXML, List<DocsImportados> importsPDF, List<DocsImportados> importsNoReconocidos) {
        this.resumenImportacion = "<table>";
        for (DocsImportados docsImportados : importsXML) {
            switch (docsImportados.getEstatus()) {
                case 0:
                    this.resumenImportacion = new StringBuilder().append(this.resumenImportacion).append("<tr style=\"color: red;\"><td>El XML ").append(escapaHtml(docsImportados.getNombreFile())).append(" no esta timbrado no se puede importar ").append(escapaHtml(docsImportados.getReferencias())).append("</td></tr>").toString();
                    break;
                case 1:
                    this.resumenImportacion = new StringBuilder().append(this.resumenImportacion).append("<tr style=\"color: black;\"><td>El XML ").append(escapaHtml(docsImportados.getNombreFile())).append(" ya habia sido importado ").append(escapaHtml(docsImportados.getReferencias())).append("</td></tr>").toString();
                    break;
                case 2:
                    this.resumenImportacion = new StringBuilder().append(this.resumenImportacion).append("<tr style=\"color: blue;\"><td>El XML ").append(escapaHtml(docsImportados.getNombreFile())).append(" fue importado correctamente ").append(escapaHtml(docsImportados.getReferencias())).append("</td></tr>").toString();
                    break;
                case 3:
                    this.resumenImportacion = new StringBuilder().append(this.resumenImportacion).append("<tr style=\"color: red;\"><td>El XML ").append(escapaHtml(docsImportados.getNombreFile())).append(" tuvo error: ").append(escapaHtml(docsImportados.getMsjError())).append("</td></tr>").toString();
                    break;
            }
        }
        for (DocsImportados docsImportados : importsPDF) {
            switch (docsImportados.getEstatus()) {
                case 2:
                    this.resumenImportacion = new StringBuilder().append(this.resumenImportacion).append("<tr style=\"color: blue;\"><td>El PDF ").append(escapaHtml(docsImportados.getNombreFile())).append(" fue importado correctamente.</td></tr>").toString();
                    break;
                case 3:
                    this.resumenImportacion = new StringBuilder().append(this.resumenImportacion).append("<tr style=\"color: red;\"><td>El PDF ").append(escapaHtml(docsImportados.getNombreFile())).append(" no fue importado porque no se encontro su XML.</td></tr>").toString();
                    break;
            }
        }
        for (DocsImportados docsImportados : importsNoReconocidos) {
            this.resumenImportacion = new StringBuilder().append(this.resumenImportacion).append("<tr style=\"color: fuchsia;\"><td>El archivo ").append(escapaHtml(docsImportados.getNombreFile())).append(" no es un XML o un PDF valido.").append("</td></tr>").toString();
        }
        this.resumenImportacion = new StringBuilder().append(this.resumenImportacion).append("</table>").toString();
        return this.resumenImportacion;
    }

    /**
     * Replaces the five HTML-significant characters with entities and copies the rest, so "a<b &
     * 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
     */
    private static String escapaHtml(String texto) {
        if (texto == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(texto.length());
        for (int i = 0; i < texto.length(); i++) {
            char ch = texto.charAt(i);
            switch (ch) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Starts an empty Tcomprobante in selected, dropping whatever the last import left there.
     */
    public void prepareCreate() {
        selected = new Tcomprobante();
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public Tcomprobante getSelected() {
        return selected;
    }

    public void setSelected(Tcomprobante selected) {
        this.selected = selected;
    }

    public boolean isValidaXML() {
        return validaXML;
    }

    public void setValidaXML(boolean validaXML) {
        this.validaXML = validaXML;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getResumenImportacion() {
        return resumenImportacion;
    }

    public void setResumenImportacion(String resumenImportacion) {
        this.resumenImportacion = resumenImportacion;
    }

    public IdentificaInflaXml getIdentifica() {
        return identifica;
    }

    public void setIdentifica(IdentificaInflaXml identifica) {
        this.identifica = identifica;
    }

}
