/*
 * Tests the persons catalog controller behind the prospects page, called the way the page calls
 * it. Once for the class, a company is created and three sample CFDIs are imported into it, with
 * the sample RFC replaced by the company's own. Each test opens an administrator session, wires
 * the controller's provider and util beans, and calls init as the container would; afterwards the
 * web user is removed and the session closed. tipo sets the person type filter on the lazy model,
 * and filas loads a page sorted by RFC and renders each row as "RFC label".
 */
package jsf.vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dd.local.jpa.apl.VempresasGrupos;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.faces.component.UIOutput;
import javax.faces.component.behavior.AjaxBehavior;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.CatPersonasDataLazy;
import jsf.util.CatPersonasGrid;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.event.SelectEvent;

import pruebas.BasesDePrueba;
import pruebas.EmpresaAbierta;
import pruebas.FacesDePrueba;

import sesion.SesionManager;

import vista.apoyo.SelecPaneles;

import wsdl.AdminCom;

/**
 * Mis prospectos (inicio/prospectos.xhtml): el catalogo de clientes y proveedores de catPersonasController como lo
 * llama la pagina, en una empresa con un ingreso emitido, uno recibido y una nomina importados.
 */
public class CatPersonasControllerTest {

    private static String rfc, alias;
    private FacesDePrueba f;
    private CatPersonasController cat;

    @BeforeClass
    public static void importa() throws Exception {
        rfc = BasesDePrueba.rfcNuevo("PRS");
        alias = BasesDePrueba.empresa(rfc);
        // The database pool setting is applied before the samples are loaded.
        SesionManager.getInstance().setDatabasepool(1);
        // The company id, taken from the connection's company row and turned into a string, tells
        // cargaCFD which company gets the documents.
        String id = "" + ((VempresasGrupos) ConexionManager.getInstance().getConexionEmpresa(alias).getExtras())
                .getPrimarykey().getIdempresa();
        for (String muestra : new String[] { "ingreso33.xml", "ingreso40.xml", "nomina12.xml" }) {
            // Replacing the sample RFC with the new one makes this company the issuer or receiver
            // of each imported document.
            String xml = new String(CatPersonasControllerTest.class.getResourceAsStream("/cfdi/" + muestra)
                    .readAllBytes(), StandardCharsets.UTF_8).replace("EKU9003173C9", rfc);
            new AdminCom().cargaCFD(xml.getBytes(StandardCharsets.UTF_8), null, false, id);
        }
    }

    @Before
    public void abre() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        EmpresaAbierta e = new EmpresaAbierta(f, alias);
        // The collaborators are set before init, which builds the catalog from them.
        cat = new CatPersonasController();
        cat.setCprov(e.cprov);
        cat.setUtilc(e.util());
        cat.init();
    }

    @After
    public void cierra() {
        SesionManager.getInstance().eliminaUsuarioWeb("ADMINISTRADOR");
        f.cierra();
    }

    @Test
    public void listaFiltraEditaYGuardaUnaPersona() {
        // la empresa no es prospecto; los receptores quedan como clientes y los emisores como proveedores
        assertEquals(List.of("CPR010101AB2 Cliente", "PEGJ800101AB3 Cliente"), filas(0, 2, Map.of()));
        // The row count is the total number of matches, 3, while the page holds only 2.
        assertEquals(3, cat.getLazy().getRowCount());
        assertEquals(List.of("PRO840101AB3 Proveedor"), filas(2, 2, Map.of()));
        assertEquals(List.of("CPR010101AB2 Cliente", "PRO840101AB3 Proveedor"), filas(0, 5, Map.of("nombre", "prueba")));
        tipo('E');
        assertEquals(List.of("PEGJ800101AB3 Cliente"), filas(0, 5, Map.of()));

        // el renglon elegido: la tabla lo busca por su llave
        Object llave = cat.getLazy().getRowKey(cat.getLazy().load(0, 5, null, null, new HashMap<>()).get(0));
        CatPersonasGrid fila = cat.getLazy().getRowData(String.valueOf(llave));
        // The select event carries the grid row the way a table selection would.
        cat.onPersonaSelect(new SelectEvent(new UIOutput(), new AjaxBehavior(), fila));
        cat.getSelecteditem().getPersona().setNombre("JUAN PEREZ PROSPECTO");
        cat.getSelecteditem().getPersona().setClienteProvedor('P');
        cat.onClickGuardar();
        // refreshGrid reloads the catalog, so the saved name and type show up in the next load.
        cat.refreshGrid();
        assertTrue(f.textos(), f.textos().contains("Los datos de la persona se han guardado correctamente."));
        assertEquals(List.of("PEGJ800101AB3 Proveedor"), filas(0, 5, Map.of("nombre", "prospecto")));
    }

    @Test
    public void volverATodosQuitaElFiltroDeTipoQueLaTablaConserva() {
        Map<String, Object> filtros = new HashMap<>(); // la tabla guarda sus filtros entre peticiones
        tipo('P');
        // The same filter map is passed to both loads; switching to 'A' must lift the type filter,
        // taking the count from 1 back to 3.
        assertEquals(1, cat.getLazy().load(0, 5, null, null, filtros).size());
        tipo('A');
        assertEquals(3, cat.getLazy().load(0, 5, null, null, filtros).size());
    }

    @Test
    public void cerrarLaPestanaOlvidaElCatalogoDeLaSesion() {
        SelecPaneles paneles = new SelecPaneles();
        // The panel is registered first, so closing it must also remove the controller from the
        // session map.
        paneles.agregaPaneles("Mis_Prospectos", "/inicio/prospectos.xhtml");
        f.mapaSesion.put("catPersonasController", cat);
        paneles.eliminaPanelAction("Mis_Prospectos");
        assertFalse(f.mapaSesion.containsKey("catPersonasController"));
    }

    private void tipo(char t) {
        ((CatPersonasDataLazy) cat.getLazy()).setTipopersona(t);
    }

    /** RFC y Cliente/Proveedor de la pagina de la tabla con los filtros de sus columnas. */
    private List<String> filas(int primero, int renglones, Map<String, Object> filtros) {
        // The filters are copied into a HashMap because Map.of returns a map that cannot be
        // changed, while the table model gets one of its own.
        return cat.getLazy().load(primero, renglones, "rfc", org.primefaces.model.SortOrder.ASCENDING,
                new HashMap<>(filtros)).stream().map(p -> p.getRfc() + " " + p.getCliente_provedor())
                .collect(Collectors.toList());
    }
}
