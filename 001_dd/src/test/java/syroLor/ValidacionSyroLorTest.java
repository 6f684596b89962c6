/*
 * Imports a company fixture of sample CFDI documents plus one older payroll document, whose issuer
 * RFC is replaced with the fixture's. The test clears the links to payroll receiver detail and
 * receiver payroll data, then drives ValidacionSyroLorController as the page would. A run without
 * "all documents" and without a range must warn. A run limited to a range must fill only the
 * document inside it. A fresh controller, which the code's own comment says covers all periods,
 * fills the rest. The receptor method reads the joined data back as one string for comparison.
 */
package syroLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pruebas.CfdisDePrueba.NOMINA12;

import java.util.GregorianCalendar;

import java.nio.charset.StandardCharsets;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.CfdisDePrueba;
import pruebas.FacesDePrueba;

/** La pestana de reparacion de receptores de nomina (inicio/receptoresNomina.xhtml). */
public class ValidacionSyroLorTest {

    /** src/test/resources/syroLor/nomina11.xml: CFDI 3.2 con nomina 1.1, mayo de 2016. */
    private static final String NOMINA11 = "C3A4B5D6-0011-4E12-A1B2-000000000011";
    private static FacesDePrueba f;
    private static CfdisDePrueba e;

    @BeforeClass
    public static void empresa() throws Exception {
        f = FacesDePrueba.sesion("ADMINISTRADOR", "Clave1");
        e = CfdisDePrueba.importa("NOM", f);
        // Swaps the sample's issuer RFC for the fixture company's, so the document is imported as
        // belonging to it.
        e.carga(new String(ValidacionSyroLorTest.class.getResourceAsStream("/syroLor/nomina11.xml").readAllBytes(),
                StandardCharsets.UTF_8).replace("EKU9003173C9", e.rfc));
    }

    @AfterClass
    public static void sale() throws Exception {
        e.cierra(f);
    }

    @Test
    public void llenaLosReceptoresDeLaNominaDelPeriodoODeTodos() {
        // Both links are set to null first, so each document starts as "sin detalle sin datos de
        // nomina" whatever the import filled in.
        e.sql("UPDATE TCOMPROBANTE SET IDRECEPTORNOMINADETALLE = NULL");
        e.sql("UPDATE TPERSONAS SET IDRECEPTORNOMINA = NULL");
        assertEquals("sin detalle sin datos de nomina", receptor(NOMINA12));
        assertEquals("sin detalle sin datos de nomina", receptor(NOMINA11));
        ValidacionSyroLorController b = pagina();
        b.setTodosComprobantes(false);
        // CambiarMsg follows turning "all documents" off, as on the page; Verificar then needs a
        // date range, hence the warning below.
        b.CambiarMsg();
        b.Verificar(); // sin periodo
        assertTrue(f.textos(), f.textos().startsWith("Aviso: Rango de fechas invalido"));
        f.limpia();
        // GregorianCalendar months are zero-based, so 6 is the seventh month, and the range runs
        // from its day 1 to day 31.
        b.setRangofechaini(new GregorianCalendar(2023, 6, 1).getTime());
        b.setRangofechafin(new GregorianCalendar(2023, 6, 31).getTime());
        b.Verificar();
        assertEquals("E-17 Sistemas Analista CMX PEGJ800101HDFRMN09 12345678901 02", receptor(NOMINA12));
        assertEquals("sin detalle sin datos de nomina", receptor(NOMINA11)); // mayo de 2016: fuera del periodo
        assertEquals("Validación terminada: Comprobantes actualizados", f.textos());

        b = pagina(); // todos los periodos: la nomina 1.1
        b.Verificar();
        assertEquals("E-11 Ventas Vendedora  LOMA750505MDFPRN02 10987654321 2", receptor(NOMINA11));
        assertEquals("Validación terminada: Comprobantes actualizados", f.textos());
    }

    /** El detalle del receptor del CFDI de nomina y los datos de nomina del empleado, como quedan en la base. */
    private static String receptor(String uuid) {
        try (Session ses = e.conexion.getSessionFactory().openSession()) {
            // With ||, any NULL column makes the whole chain NULL, so COALESCE turns a missing
            // detail row or missing payroll row into fixed text. For example, no detail and no
            // payroll data gives "sin detalle sin datos de nomina". The receiver join is inner, so
            // a document without a receiver person returns no row, and uniqueResult gives null.
            return (String) ses.createNativeQuery("SELECT COALESCE(d.NUMEMPLEADO || ' ' || d.DEPARTAMENTO || ' ' || d.PUESTO"
                    + " || ' ' || d.CLAVE_ENT_FED, 'sin detalle') || ' ' || COALESCE(n.CURP || ' ' || n.NUM_SS || ' ' ||"
                    + " n.TIPOREGIMEN, 'sin datos de nomina') FROM TCOMPROBANTE c"
                    + " JOIN TPERSONAS p ON p.IDPERSONA = c.IDRECEPTOR"
                    + " LEFT JOIN TRECEPTORNOMINADETALLE d ON d.IDRECEPTORNOMINADETALLE = c.IDRECEPTORNOMINADETALLE"
                    + " LEFT JOIN TRECEPTORNOMINA n ON n.IDRECEPTORNOMINA = p.IDRECEPTORNOMINA WHERE c.UUID = ?1")
                    .setParameter(1, uuid).uniqueResult();
        }
    }

    /**
     * Clears earlier messages so f.textos() shows only this run, then wires a new controller to
     * the shared session and provider before init.
     */
    private static ValidacionSyroLorController pagina() {
        f.limpia();
        ValidacionSyroLorController b = new ValidacionSyroLorController();
        b.setC(f.control);
        b.setCprov(e.cprov);
        b.init();
        return b;
    }
}
