/*
 * Session-scoped JSF bean that tracks the tabs a user opens in a PrimeFaces tab view and sizes the
 * page's tables from the browser window. agregaPaneles adds a tab once, stores its position in
 * indices and logs a usage statistic. The close methods remove the tab, close the session bean
 * tied to it and shift later positions down, so indices stays dense from 0 to count. guardaVentana
 * turns the page height and width into table heights, a row count and widths, which pages read
 * through the getters. The bean also styles Excel and PDF exports and has actions that always
 * throw.
 */
package vista.apoyo;

import com.c2k.pojos.telemetria.PInfo;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.faces.FacesException;
import javax.faces.application.ViewExpiredException;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;

import jsf.controller.apl.ConexionManager;
import jsf.vw.DDConstantes;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.primefaces.component.tabview.Tab;
import org.primefaces.component.tabview.TabView;
import org.primefaces.context.RequestContext;
import org.primefaces.event.TabChangeEvent;
import org.primefaces.event.TabCloseEvent;

import utilidades.CerrarSession;
import utilidades.RegistroEstadisticos;

@ManagedBean(name = "SelecPaneles")
@SessionScoped
public class SelecPaneles {

    /**
     * Open tabs in the order they were added; positions in this list match the values kept in
     * indices.
     */
    private List<Ventanas> lista;
    private List<Ventanas> listaDlg;
    /**
     * Maps each open window to its tab position; after every add or close the values run from 0 to
     * count with no gaps.
     */
    private HashMap<Ventanas, Integer> indices = new HashMap<Ventanas, Integer>();
    private int actIndex = 0;
    /**
     * Position of the last tab, or -1 when no tab is open, so the first add makes it 0.
     */
    private Integer count;
    /**
     * Selected tab position; it changes on add, on tab change and on close.
     */
    private Integer index;
    private String tamPag = "";
    private float alturaPorcentaje = 94;
    private int alturaConsulta = 600;
    private int alturaDtBalCom = 500;
    private int filasLazy = 10;
    private int anchoLazy = 1_000;
    private int anchoDual = 500;
    private String idDocAbrir = "-1";
    private float alturaDtAux1 = 0;
    private float alturaDtAux2 = 0;
    private float alturaDtAux3 = 0;
    private float alturaDtDiario = 0;
    private float alturaDtPolizas = 0;
    private String menuBorrar = "";
    private SelectItem[] boxTipoComp;
    private CerrarSession cerrar;

    /**
     * Resets the tab state, then builds the four voucher-type options, where the empty value
     * stands for all types.
     */
    public SelecPaneles() {
        reinicia();
        boxTipoComp = new SelectItem[4];
        boxTipoComp[0] = new SelectItem("", "Todos");
        boxTipoComp[1] = new SelectItem("I", "INGRESO");
        boxTipoComp[2] = new SelectItem("E", "EGRESO");
        boxTipoComp[3] = new SelectItem("T", "TRASLADO");
        this.cerrar = new CerrarSession();
    }

    public void reinicia() {
        this.lista = new ArrayList<Ventanas>();
        this.listaDlg = new ArrayList<Ventanas>();
        this.indices = new HashMap<Ventanas, Integer>();
        this.count = -1;
        this.index = -1;
    }

    /**
     * Adds a tab only if no equal window is already listed. A new tab takes position count+1,
     * becomes selected, and only then is a statistic logged. Reopening an existing window just
     * selects its stored position. Example: with tabs at 0 and 1, a third window gets 2 and index
     * becomes 2.
     */
    public void agregaPaneles(String panel, String pathPanel) {
        Ventanas ventana = new Ventanas(panel, pathPanel);
        if (!lista.contains(ventana)) {
            lista.add(ventana);
            this.count++;
            this.index = this.count;
            indices.put(ventana, this.count);
            registraEstadistico(panel);
        } else {
            this.index = indices.get(ventana);
        }
    }

    /**
     * Builds a usage record for the opened panel and sends it as a voucher-query statistic. The
     * properties are read on each call, and a missing No.Serie key becomes an empty device number.
     */
    private void registraEstadistico(String panel) {
        Properties propiedades = ConexionManager.getInstance().getAppconfig().leerProperties();
        String disp = propiedades.getProperty("No.Serie") == null ? "" : propiedades.getProperty("No.Serie");
        PInfo info = new PInfo();
        info.setFUNCIONALIDAD(new StringBuilder("Consulta de ").append(panel).toString());
        info.setMODULO("Consulta de CFDI's");
        info.setNUMERO_DISPOSITIVO(disp);
        info.setSISTEMA("DD");
        info.setSUBMODULO(panel);
        info.setVERSION(DDConstantes.VERSION_SISTEMA);
        RegistroEstadisticos.registraEstadistico(DDConstantes.ESTADISTICOS.CONSULTA_COMPROBANTES, info);
    }

    /**
     * After adding, asks PrimeFaces to re-render the component with id panelView, so the new or
     * reselected tab shows in the same Ajax response.
     */
    public void agregaWindow(String panel, String pathPanel, String url) {
        agregaPaneles(panel, pathPanel);
        RequestContext.getCurrentInstance().update("panelView");
    }

    /**
     * Takes the selected index from the tab's position among the TabView children, so it stays in
     * step with what the client shows.
     */
    public void cambiarIndex(TabChangeEvent evnt) {
        Tab activeTab = evnt.getTab();
        this.index = ((TabView) evnt.getSource()).getChildren().indexOf(activeTab);
    }

    /**
     * Closes a tab from its close event, using the tab id as the key; with no event the key comes
     * from menuBorrar. Removal and lookup find the entry only if Ventanas equality treats a window
     * with an empty path as equal to the stored one.
     */
    public void eliminaPanel(TabCloseEvent event) {
        String keyPanel = "";
        if (event == null) {
            keyPanel = this.menuBorrar;
        } else {
            keyPanel = new StringBuilder().append(event.getTab().getId()).toString();
        }
        Ventanas ventana = new Ventanas(keyPanel, "");

        this.lista.remove(ventana);
        eliminaSesionTab(keyPanel);

        // Read before the key is removed, because this position is where the shifting of later
        // tabs starts.
        int conta = indices.get(ventana);
        indices.remove(ventana);

        // Recorre los índices de las pestañas posteriores a la eliminada
        for (int i = conta + 1; i < indices.size() + 1; i++) {
            // For each later position i, finds the one entry holding i and moves it to i-1.
            // Replacing the value of an existing key does not disturb the iteration, and the break
            // stops after the single match. Example: with A=0, B=1 and C=2, closing B gives conta
            // 1, the loop runs only for i=2, and C becomes 1.
            Iterator<Map.Entry<Ventanas, Integer>> it = indices.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = it.next();
                if ((Integer) e.getValue() == i) {
                    indices.put((Ventanas) e.getKey(), i - 1);
                    break;
                }
            }
        }
        // The last tab becomes selected, not the neighbour of the closed one; closing the only tab
        // sends count and index back to -1.
        this.count--;
        this.index = this.count;
    }

    /**
     * Same removal and renumbering as eliminaPanel, for callers that pass the tab key directly
     * instead of a close event.
     */
    public void eliminaPanelAction(String keyPanel) {
        Ventanas ventana = new Ventanas(keyPanel, "");
        this.lista.remove(ventana);
        eliminaSesionTab(keyPanel);
        int conta = indices.get(ventana);
        indices.remove(ventana);

        for (int i = conta + 1; i < indices.size() + 1; i++) {
            Iterator<Map.Entry<Ventanas, Integer>> it = indices.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = it.next();
                if ((Integer) e.getValue() == i) {
                    indices.put((Ventanas) e.getKey(), i - 1);
                    break;
                }
            }
        }
        this.count--;
        this.index = this.count;
    }

    /**
     * Closes the session-scoped controller behind the given tab key through CerrarSession; a key
     * with no matching case leaves the session untouched.
     */
    public void eliminaSesionTab(String panel) {
        switch (panel) {
            case "Emitidos":
                cerrar.cerrarBean("temitidosController");
                break;
            case "Recibidos":
                cerrar.cerrarBean("trecibidosController");
                break;
            case "Descarga_SAT":
                cerrar.cerrarBean("tdescargaSatController");
                break;
            case "Pago_Emitido":
                cerrar.cerrarBean("tpagosEmitidosController");
                break;
            case "Pago_Recibido":
                cerrar.cerrarBean("tpagosRecibidosController");
                break;
            case "Retenci\u00f3n_Emitida":
                cerrar.cerrarBean("tretencionEmitidosController");
                break;
            case "Retenci\u00f3n_Recibida":
                cerrar.cerrarBean("tretencionRecibidosController");
                break;
            case "N\u00f3mina_Emitida":
                cerrar.cerrarBean("tnominaEmitidaController");
                break;
            case "N\u00f3mina_Recibida":
                cerrar.cerrarBean("tnominaRecibidaController");
                break;
            case "Mis_Prospectos":
                cerrar.cerrarBean("catPersonasController");
                break;
        }
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public float getAlturaPorcentaje() {
        return alturaPorcentaje;
    }

    public void setAlturaPorcentaje(float alturaPorcentaje) {
        this.alturaPorcentaje = alturaPorcentaje;
    }

    public String getTamPag() {
        return tamPag;
    }

    public void setTamPag(String tamPag) {
        this.tamPag = tamPag;
    }

    public int getAlturaConsulta() {
        return alturaConsulta;
    }

    public void setAlturaConsulta(int alturaConsulta) {
        this.alturaConsulta = alturaConsulta;
    }

    public float getAlturaDtAux1() {
        return alturaDtAux1;
    }

    public void setAlturaDtAux1(float alturaDtAux1) {
        this.alturaDtAux1 = alturaDtAux1;
    }

    public float getAlturaDtAux2() {
        return alturaDtAux2;
    }

    public void setAlturaDtAux2(float alturaDtAux2) {
        this.alturaDtAux2 = alturaDtAux2;
    }

    public float getAlturaDtAux3() {
        return alturaDtAux3;
    }

    public void setAlturaDtAux3(float alturaDtAux3) {
        this.alturaDtAux3 = alturaDtAux3;
    }

    public int getAlturaDtBalCom() {
        return alturaDtBalCom;
    }

    public void setAlturaDtBalCom(int alturaDtBalCom) {
        this.alturaDtBalCom = alturaDtBalCom;
    }

    public float getAlturaDtDiario() {
        return alturaDtDiario;
    }

    public void setAlturaDtDiario(float alturaDtDiario) {
        this.alturaDtDiario = alturaDtDiario;
    }

    public float getAlturaDtPolizas() {
        return alturaDtPolizas;
    }

    public void setAlturaDtPolizas(float alturaDtPolizas) {
        this.alturaDtPolizas = alturaDtPolizas;
    }

    public int getFilasLazy() {
        return filasLazy;
    }

    public void setFilasLazy(int filasLazy) {
        this.filasLazy = filasLazy;
    }

    public int getAnchoLazy() {
        return anchoLazy;
    }

    public void setAnchoLazy(int anchoLazy) {
        this.anchoLazy = anchoLazy;
    }

    /**
     * Always throws and never returns a navigation outcome.
     */
    public String actionThrowNullPointer() {
        throw new NullPointerException("This is my null pointer exception!");
    }

    /**
     * Wraps an IllegalStateException as the cause of a FacesException and throws it.
     */
    public String actionWrappedException() {
        Throwable t = new IllegalStateException("This is wrapped illegal state exception!");
        throw new FacesException(t);
    }

    /**
     * Throws a ViewExpiredException that carries the current view id, so it needs an active
     * FacesContext with a view root.
     */
    public String actionSimulateViewExpiredException() {
        throw new ViewExpiredException("This is simulated ViewExpiredException",
                FacesContext.getCurrentInstance().getViewRoot().getViewId());
    }

    public List<Ventanas> getLista() {
        return lista;
    }

    public void setLista(List<Ventanas> lista) {
        this.lista = lista;
    }

    public List<Ventanas> getListaDlg() {
        return listaDlg;
    }

    public void setListaDlg(List<Ventanas> listaDlg) {
        this.listaDlg = listaDlg;
    }

    public int getActIndex() {
        return actIndex;
    }

    public void setActIndex(int actIndex) {
        this.actIndex = actIndex;
    }

    public SelectItem[] getBoxTipoComp() {
        return boxTipoComp;
    }

    public void setBoxTipoComp(SelectItem[] boxTipoComp) {
        this.boxTipoComp = boxTipoComp;
    }

    /**
     * Receives the page height and width and derives every size field from them; the setters can
     * later override single values.
     */
    public void guardaVentana(int alturaPagina, int anchoPagina) {
        /*Guarda el tamaño de la altura del panel donde se visualizara mayormente el DataTable*/
        this.alturaConsulta = alturaPagina;
        this.alturaDtBalCom = alturaPagina - 245;
        this.alturaDtPolizas = alturaPagina - 275;
        // The auxiliary table heights are fixed fractions of the balance table height. With
        // alturaPagina 800, alturaDtBalCom is 555, and these lines give 88.8, 172.05, 244.2 and
        // 271.95.
        this.alturaDtAux1 = (float) (this.alturaDtBalCom * 0.16);//80
        this.alturaDtAux2 = (float) (this.alturaDtBalCom * 0.31);//150
        this.alturaDtAux3 = (float) (this.alturaDtBalCom * 0.44);//220
        this.alturaDtDiario = (float) (this.alturaDtBalCom * 0.49);//250

        // Integer division by 39 gives the number of rows that fit after 190 pixels of other
        // content; 800 gives 610/39 = 15. Heights under 190 give zero or a negative count, which
        // the bucketing below raises to 5.
        this.filasLazy = new Integer((alturaPagina - 190) / 39);
        this.anchoLazy = anchoPagina - 115;
        // Width of each of two side-by-side panels after a 30-pixel gap; a width of 1280 gives
        // anchoLazy 1165 and anchoDual 567.
        this.anchoDual = (this.anchoLazy - 30) / 2;
        /*Ajusta el número de filas a un múltiplo de 5, entre 5 y 35*/
        if (this.filasLazy < 10) {
            // Any count below 10, including zero and negatives, gives 5. Other counts round down
            // to a multiple of 5, so 14 gives 10, and 35 or more is capped at 35.
            this.filasLazy = 5;
        } else if (this.filasLazy < 15) {
            this.filasLazy = 10;
        } else if (this.filasLazy < 20) {
            this.filasLazy = 15;
        } else if (this.filasLazy < 25) {
            this.filasLazy = 20;
        } else if (this.filasLazy < 30) {
            this.filasLazy = 25;
        } else if (this.filasLazy < 35) {
            this.filasLazy = 30;
        } else {
            this.filasLazy = 35;
        }
        /*Guarda el valor del tamaño o porcentaje del panel donde se visualizara*/
        if (alturaPagina >= 1_020) {
            // The thresholds are checked from the top, so the first one the height reaches wins. A
            // height of 800 passes 760 and gives 99.5, and heights under 470 fall through to 86.
            this.alturaPorcentaje = 101.5f;
        } else if (alturaPagina >= 945) {
            this.alturaPorcentaje = 101.0f;
        } else if (alturaPagina >= 870) {
            this.alturaPorcentaje = 100.5f;
        } else if (alturaPagina >= 815) {
            this.alturaPorcentaje = 100.0f;
        } else if (alturaPagina >= 760) {
            this.alturaPorcentaje = 99.5f;
        } else if (alturaPagina >= 718) {
            this.alturaPorcentaje = 99.0f;
        } else if (alturaPagina >= 675) {
            this.alturaPorcentaje = 98.5f;
        } else if (alturaPagina >= 640) {
            this.alturaPorcentaje = 98.0f;
        } else if (alturaPagina >= 605) {
            this.alturaPorcentaje = 97.5f;
        } else if (alturaPagina >= 580) {
            this.alturaPorcentaje = 97.0f;
        } else if (alturaPagina >= 555) {
            this.alturaPorcentaje = 96.5f;
        } else if (alturaPagina >= 530) {
            this.alturaPorcentaje = 96.0f;
        } else if (alturaPagina >= 505) {
            this.alturaPorcentaje = 95.5f;
        } else if (alturaPagina >= 488) {
            this.alturaPorcentaje = 95.0f;
        } else if (alturaPagina >= 470) {
            this.alturaPorcentaje = 94.5f;
        } else if (alturaPagina >= 477) {
            this.alturaPorcentaje = 94.0f;
        } else {
            this.alturaPorcentaje = 86.0f;
        }
    }

    public String getIdDocAbrir() {
        return idDocAbrir;
    }

    public void setIdDocAbrir(String idDocAbrir) {
        this.idDocAbrir = idDocAbrir;
    }

    public int getAnchoDual() {
        return anchoDual;
    }

    public void setAnchoDual(int anchoDual) {
        this.anchoDual = anchoDual;
    }

    public void postProcessXLS(Object document) {
        // Export post-processor whose argument must be an HSSFWorkbook. It gives each cell of the
        // first sheet's first row a solid green fill. One style is created and shared by all
        // header cells, so only one style is added to the workbook.
        HSSFWorkbook wb = (HSSFWorkbook) document;
        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFRow header = sheet.getRow(0);
        HSSFCellStyle cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(HSSFColor.GREEN.index);
        cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);

        for (int i = 0; i < header.getPhysicalNumberOfCells(); i++) {
            HSSFCell cell = header.getCell(i);
            cell.setCellStyle(cellStyle);
        }
    }

    public void preProcessPDF(Object document) throws IOException, BadElementException, DocumentException {
        // Export pre-processor whose argument must be an iText Document. The document is opened
        // first because content can only be added to an open document. The logo is then loaded
        // from the imagenes/stack folder under the web application's real path and added as the
        // first content.
        Document pdf = (Document) document;
        pdf.open();
        pdf.setPageSize(PageSize.A4);
        ServletContext servletContext
                = (ServletContext) FacesContext.getCurrentInstance().getExternalContext().getContext();
        String logo = new StringBuilder(String.valueOf(servletContext.getRealPath(""))).append(File.separator)
                .append("imagenes").append(File.separator)
                .append("stack").append(File.separator)
                .append("finder.png").toString();
        pdf.add(Image.getInstance(logo));
    }

    public void redirect() {
        // Runs client-side script after the response that loads the AdminCFDI page in the current
        // window, replacing the whole view.
        RequestContext.getCurrentInstance().execute("window.open('/AdminWeb/inicio/AdminCFDI.xhtml','_self');");
    }
}
