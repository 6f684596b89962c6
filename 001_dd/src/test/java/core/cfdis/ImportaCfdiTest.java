/*
 * Imports sample CFDI through the SOAP operation into a company database created for the class,
 * then checks the stored rows with raw SQL and the XML file left in the repository. creaEmpresa
 * sets the RFC, company id and Hibernate connection that every helper uses. muestra puts the test
 * RFC into a sample, importa sends it and returns the response, and dato pulls the imported UUID
 * from it. filas and comprobante read the database back as '|'-joined text. Some tests import a
 * prerequisite sample first; the repository folder is deleted after all tests.
 */
package core.cfdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dd.local.jpa.apl.VempresasGrupos;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsf.controller.apl.ConexionManager;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.BasesDePrueba;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import wsdl.AdminCom;

/**
 * Importacion de CFDI a la base de una empresa como la hacen el servicio SOAP (AdminCom.cargaCFD) y REST
 * (jcargacfd): Comunicacion.cargaCFD -> TcomprobanteController.cargaXlPdfs -> IdentificaInflaXml/Comprobante40 ->
 * TcomprobanteService.save, y el XML queda en REPOSITORIO/rfc/EMITIDOS|RECIBIDOS/otro rfc/. Las muestras de
 * src/test/resources/cfdi usan EKU9003173C9 en lugar del RFC de la empresa de prueba.
 */
public class ImportaCfdiTest {

    /**
     * Set once in creaEmpresa and shared by every test: the RFC that replaces the sample
     * placeholder, the id sent to the SOAP call, and the Hibernate connection used by filas.
     */
    private static String rfc;
    private static int idEmpresa;
    private static HibernateSF empresa;

    @BeforeClass
    public static void creaEmpresa() throws Exception {
        // A test company RFC with prefix IMP from BasesDePrueba; its database connection comes
        // from ConexionManager.
        rfc = BasesDePrueba.rfcNuevo("IMP");
        empresa = ConexionManager.getInstance().getConexionEmpresa(BasesDePrueba.empresa(rfc));
        // The connection's extras hold the company row, and its primary key gives the id that
        // cargaCFD needs.
        idEmpresa = ((VempresasGrupos) empresa.getExtras()).getPrimarykey().getIdempresa();
        SesionManager.getInstance().setDatabasepool(1);
    }

    @AfterClass
    public static void borraRepositorio() throws Exception {
        // Deletes this company's whole repository folder (ruta "" means its root) once all tests
        // end; database rows are not removed here.
        FileUtils.deleteDirectory(repositorio(""));
    }

    private static String muestra(String nombre) throws Exception {
        byte[] xml = ImportaCfdiTest.class.getResourceAsStream("/cfdi/" + nombre).readAllBytes();
        // Every occurrence of EKU9003173C9 becomes the test RFC, so the company is issuer or
        // receiver as each sample sets it.
        return new String(xml, StandardCharsets.UTF_8).replace("EKU9003173C9", rfc);
    }

    /** La respuesta de la operacion SOAP cargaCFD. */
    private static String importa(String xml) {
        // Sends the XML as UTF-8 bytes with the company id as text and returns the response text
        // unchanged, whether it reports success or an error.
        return new AdminCom().cargaCFD(xml.getBytes(StandardCharsets.UTF_8), null, false, String.valueOf(idEmpresa));
    }

    /** El UUID que la respuesta da por importado. */
    private static String dato(String respuesta) {
        // The greedy group spans from the first <DATA ...> to the last </DATA> on one line. A
        // response without that pair, such as a self-closing <DATA .../> error, is returned whole
        // so a failed assertEquals shows it.
        Matcher m = Pattern.compile("<DATA[^>]*>(.*)</DATA>").matcher(respuesta);
        return m.find() ? m.group(1) : respuesta;
    }

    private static File repositorio(String ruta) {
        // DDFilesPath is joined with no separator added, so it must end with one; ruta then
        // descends from REPOSITORIO/ and the RFC.
        return new File(ConexionManager.getInstance().getAppconfig().getDDFilesPath() + "REPOSITORIO/" + rfc + ruta);
    }

    /** Renglones de una consulta a la base de la empresa, columnas separadas por '|'. */
    private static List<String> filas(String sql, Object... parametros) {
        // Runs on the raw JDBC connection of a session opened for this query and closed after it.
        try (Session ses = empresa.getSessionFactory().openSession()) {
            return ses.doReturningWork(con -> {
                PreparedStatement ps = con.prepareStatement(sql);
                for (int i = 0; i < parametros.length; i++) {
                    // JDBC parameters are numbered from 1.
                    ps.setObject(i + 1, parametros[i]);
                }
                List<String> filas = new ArrayList<>();
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    StringJoiner fila = new StringJoiner("|");
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        // Each value goes through String.valueOf, so SQL NULL reads as "null" and
                        // the expected strings follow the Java text of the driver's objects, for
                        // example 1060.0.
                        fila.add(String.valueOf(rs.getObject(i)));
                    }
                    filas.add(fila.toString());
                }
                // Rows come back in database order unless the query has ORDER BY, which the
                // multi-row checks add.
                return filas;
            });
        }
    }

    /**
     * Suffix that matches rows of the invoice with a given UUID; the subquery's = needs exactly
     * one such invoice. Tests alias the outer column with replace: "IDCOMPROBANTE =" becomes
     * "k.IDCOMPROBANTE =", giving WHERE k.IDCOMPROBANTE = (SELECT IDCOMPROBANTE FROM ...). The
     * inner column is not followed by " =", so it stays as is.
     */
    private static final String DEL = " WHERE IDCOMPROBANTE = (SELECT IDCOMPROBANTE FROM TCOMPROBANTE WHERE UUID = ?)";

    /** version|tipo|clasificacion|emitido|total|subtotal|imp.trasladados|imp.retenidos|timbre|emisor|receptor */
    private static String comprobante(String uuid) {
        // Joins the issuer and receiver persons to add their RFCs after the invoice's own columns.
        List<String> c = filas("SELECT c.VERSION, c.TIPO_COMPROBANTE, c.CLASIFICACION_COMPROBANTE, c.EMITIDO_RECIBIDO,"
                + " c.TOTAL, c.SUB_TOTAL, c.TOTAL_IMP_TRAS, c.TOTAL_IMP_RET, c.TFD_VERSION, e.RFC, r.RFC FROM TCOMPROBANTE c"
                + " JOIN TPERSONAS e ON e.IDPERSONA = c.IDEMISOR JOIN TPERSONAS r ON r.IDPERSONA = c.IDRECEPTOR"
                + " WHERE c.UUID = ?", uuid);
        // Expects exactly one row, so an invoice stored twice under the same UUID fails here.
        assertEquals(1, c.size());
        return c.get(0);
    }

    @Test
    public void cfdi33IngresoEmitidoConConceptosEImpuestos() throws Exception {
        String uuid = "3A1B2C3D-0001-4A5B-8C9D-000000000033";
        assertEquals(uuid, dato(importa(muestra("ingreso33.xml"))));

        // Total 1060 = subtotal 1000 + 160 transferred - 100 retained; the emitted flag is 1 and
        // the receiver is the sample's client.
        assertEquals("3.3|I|T|1|1060.0|1000.0|160.0|100.0|1.1|" + rfc + "|CPR010101AB2", comprobante(uuid));
        // One row per concept and tax, ordered by product name then tax code. Tax 001 rows carry
        // flag 1 and add up to the 100 retained (60 + 40); tax 002 rows carry 0 and add up to the
        // 160 transferred (96 + 64).
        assertEquals(Arrays.asList("Servicio de consultoria|600.0|001|1|60.0", "Servicio de consultoria|600.0|002|0|96.0",
                "Teclado|400.0|001|1|40.0", "Teclado|400.0|002|0|64.0"), filas("SELECT p.NOMBRE, k.IMPORTE, i.IMPUESTO,"
                + " i.RETENIDOTRASLADO, i.IMPORTE FROM TCONCEPTOS k JOIN TPRODUCTOS p ON p.IDPRODUCTO = k.IDPRODUCTO"
                + " JOIN TIMPUESTOS_CONCEPTOS i ON i.IDCONCEPTO = k.IDCONCEPTO" + DEL.replace("IDCOMPROBANTE =", "k.IDCOMPROBANTE =")
                + " ORDER BY 1, 3", uuid));
        // A single row because the invoice-level taxes hold exactly one transfer (002 at 0.16) and
        // one retention (001); more lines in either table would multiply the joined rows.
        assertEquals(Arrays.asList("160.0|100.0|002|0.16|160.0|001|100.0"), filas("SELECT m.TOTALIMPTRAS, m.TOTALIMPRET,"
                + " t.IMPUESTO, t.TASAOCUOTA, t.IMPORTE, r.IMPUESTO, r.IMPORTE FROM TCOMPROBANTE c"
                + " JOIN TIMPUESTOS m ON m.IDIMPUESTO = c.IDIMPUESTOS JOIN TIMPUESTOS_TRASLADOS t ON t.IDIMPUESTO = m.IDIMPUESTO"
                + " JOIN TIMPUESTOS_RETENCIONES r ON r.IDIMPUESTO = m.IDIMPUESTO WHERE c.UUID = ?", uuid));
        // The sample's related document, with relation type 04.
        assertEquals(Arrays.asList("04|2F0A1B2C-0010-4F4A-9B8C-000000000033"), filas("SELECT r.TIPO_RELACION, x.UUID"
                + " FROM TRELACIONADOS r JOIN TCOMPROBANTES_RELACIONADOS x ON x.IDRELACIONADO = r.IDRELACIONADO"
                + DEL.replace("IDCOMPROBANTE =", "r.IDCOMPROBANTE ="), uuid));
        // Importing creates the receiver person under the name given in the XML.
        assertEquals(Arrays.asList("CLIENTE DE PRUEBA"), filas("SELECT NOMBRE FROM TPERSONAS WHERE RFC = 'CPR010101AB2'"));
        // Emitted XML is stored under EMITIDOS and the receiver's RFC, in a file named with a
        // prefix and the UUID.
        assertTrue(repositorio("/EMITIDOS/CPR010101AB2/2021-2_" + uuid + ".xml").isFile());
    }

    @Test
    public void cfdi40IngresoRecibidoEnDolares() throws Exception {
        String uuid = "4B2C3D4E-0002-4B6C-9DAE-000000000040";
        assertEquals(uuid, dato(importa(muestra("ingreso40.xml"))));

        // Received, so the flag is 0 and the supplier issues to the test company; total 580 = 500
        // + 80 transferred, with no retention.
        assertEquals("4.0|I|T|0|580.0|500.0|80.0|0.0|1.1|PRO840101AB3|" + rfc, comprobante(uuid));
        // Currency, exchange rate and PPD payment method are stored as given in the XML.
        assertEquals(Arrays.asList("USD|17.5|PPD|01|G01"), filas("SELECT MONEDA, TIPO_CAMBIO, METODO_PAGO, EXPORTACION,"
                + " USO_CFDI_RECEPTOR FROM TCOMPROBANTE WHERE UUID = ?", uuid));
        // The 4.0 concept keeps its product key and tax object along with its transferred tax.
        assertEquals(Arrays.asList("Computadora portatil|43211503|02|002|0|80.0"), filas("SELECT p.NOMBRE, k.CLAVEPRODSERV,"
                + " k.OBJETO_IMP, i.IMPUESTO, i.RETENIDOTRASLADO, i.IMPORTE FROM TCONCEPTOS k"
                + " JOIN TPRODUCTOS p ON p.IDPRODUCTO = k.IDPRODUCTO JOIN TIMPUESTOS_CONCEPTOS i ON i.IDCONCEPTO = k.IDCONCEPTO"
                + DEL.replace("IDCOMPROBANTE =", "k.IDCOMPROBANTE ="), uuid));
        assertEquals(Arrays.asList("500.0|002|80.0"), filas("SELECT t.BASE, t.IMPUESTO, t.IMPORTE FROM TCOMPROBANTE c"
                + " JOIN TIMPUESTOS_TRASLADOS t ON t.IDIMPUESTO = c.IDIMPUESTOS WHERE c.UUID = ?", uuid));
        // Received XML goes under RECIBIDOS and the issuer's RFC.
        assertTrue(repositorio("/RECIBIDOS/PRO840101AB3/2023-4_" + uuid + ".xml").isFile());
    }

    @Test
    public void cfdi40GlobalAlPublicoEnGeneralConservaLaPersonaDeLaEmpresa() throws Exception {
        // egreso40 is imported first so the company already exists as a person; importing the
        // global invoice must not add another person for the same RFC.
        importa(muestra("egreso40.xml")); // la empresa ya es persona, con el nombre "EMPRESA DE PRUEBA"
        String uuid = "B2930415-0009-42D3-8415-000000000040";
        assertEquals(uuid, dato(importa(muestra("global40.xml"))));

        assertEquals("4.0|I|T|1|1160.0|1000.0|160.0|0.0|1.1|" + rfc + "|XAXX010101000", comprobante(uuid));
        // Global-information node: periodicity 04, month 09, year 2023.
        assertEquals(Arrays.asList("04|09|2023"), filas("SELECT g.PERIODICIDAD, g.MESES, g.ANIO FROM TCOMPROBANTE c"
                + " JOIN TINFORMACIONGLOBAL g ON g.IDINFORMACION_GLOBAL = c.IDINFORMACION_GLOBAL WHERE c.UUID = ?", uuid));
        // There is still one person with the company RFC after both imports.
        assertEquals(Arrays.asList("1"), filas("SELECT COUNT(*) FROM TPERSONAS WHERE RFC = ?", rfc));
        assertTrue(repositorio("/EMITIDOS/XAXX010101000/2023-8_" + uuid + ".xml").isFile());
    }

    @Test
    public void cfdi40EgresoEmitidoConSusRelacionados() throws Exception {
        String uuid = "6D4E5F60-0004-4D8E-BFC0-000000000040";
        assertEquals(uuid, dato(importa(muestra("egreso40.xml"))));

        assertEquals("4.0|E|T|1|116.0|100.0|16.0|0.0|1.1|" + rfc + "|CPR010101AB2", comprobante(uuid));
        // Two related documents of type 01, ordered by UUID so the list order is fixed.
        assertEquals(Arrays.asList("01|5C3D4E5F-0003-4C7D-AEBF-000000000041", "01|5C3D4E5F-0003-4C7D-AEBF-000000000042"),
                filas("SELECT r.TIPO_RELACION, x.UUID FROM TRELACIONADOS r JOIN TCOMPROBANTES_RELACIONADOS x"
                        + " ON x.IDRELACIONADO = r.IDRELACIONADO" + DEL.replace("IDCOMPROBANTE =", "r.IDCOMPROBANTE =")
                        + " ORDER BY 2", uuid));
        assertTrue(repositorio("/EMITIDOS/CPR010101AB2/2023-5_" + uuid + ".xml").isFile());
    }

    @Test
    public void pagos10EmitidoConSuDocumentoRelacionado() throws Exception {
        String uuid = "7E5F6071-0005-4E9F-C0D1-000000000010";
        assertEquals(uuid, dato(importa(muestra("pagos10.xml"))));

        // A payment complement has type and classification P and zero amounts of its own; its
        // amounts live in TPAGOS and its child tables.
        assertEquals("3.3|P|P|1|0.0|0.0|0.0|0.0|1.1|" + rfc + "|CPR010101AB2", comprobante(uuid));
        // One payment of 1060 in form 03 covers the whole previous balance of the 3.3 income,
        // leaving 1060 - 1060 = 0 unpaid.
        assertEquals(Arrays.asList("1.0|03|MXN|1060.0|REF-881|3A1B2C3D-0001-4A5B-8C9D-000000000033|PPD|1|1060.0|1060.0|0.0"),
                filas("SELECT p.VERSION, d.FORMADEPAGOP, d.MONEDAP, d.MONTO, d.NUMOPERACION, r.UUID, r.METODOPAGODR,"
                        + " r.NUMPARCIALIDAD, r.IMPSALDOANT, r.IMPPAGADO, r.IMPSALDOINSOLUTO FROM TPAGOS p"
                        + " JOIN TDETALLE_PAGOS d ON d.IDPAGO = p.IDPAGO JOIN TCFDI_RELACIONADOS r ON r.IDDETALLE_PAGO = d.IDDETALLE_PAGO"
                        + DEL.replace("IDCOMPROBANTE =", "p.IDCOMPROBANTE ="), uuid));
        assertTrue(repositorio("/EMITIDOS/CPR010101AB2/2021-3_" + uuid + ".xml").isFile());
    }

    @Test
    public void pagos20RecibidoConTotalesEImpuestos() throws Exception {
        String uuid = "8F607182-0006-4FA0-D1E2-000000000020";
        // The related income must be in the database so that importing the payment can record an
        // application against it, which the TAPLICACIONES query checks.
        importa(muestra("ingreso40.xml")); // el ingreso que paga: la importacion registra la aplicacion del pago
        assertEquals(uuid, dato(importa(muestra("pagos20.xml"))));

        assertEquals("4.0|P|P|0|0.0|0.0|0.0|0.0|1.1|PRO840101AB3|" + rfc, comprobante(uuid));
        // Totals are in MXN: the USD payment of 580 at 17.6 gives 580 × 17.6 = 10208, and its 80
        // of VAT gives 80 × 17.6 = 1408. The related income is paid in full, leaving 0.
        assertEquals(Arrays.asList("2.0|10208.0|1408.0|USD|17.6|580.0|4B2C3D4E-0002-4B6C-9DAE-000000000040|580.0|0.0"),
                filas("SELECT p.VERSION, t.MONTO_TOTAL_PAGOS, t.TOTALTRAS_IMPIVA_16, d.MONEDAP, d.TIPOCAMBIOP, d.MONTO,"
                        + " r.UUID, r.IMPPAGADO, r.IMPSALDOINSOLUTO FROM TPAGOS p JOIN TPAGOS_TOTALES t ON t.IDPAGO = p.IDPAGO"
                        + " JOIN TDETALLE_PAGOS d ON d.IDPAGO = p.IDPAGO JOIN TCFDI_RELACIONADOS r ON r.IDDETALLE_PAGO = d.IDDETALLE_PAGO"
                        + DEL.replace("IDCOMPROBANTE =", "p.IDCOMPROBANTE ="), uuid));
        // The tax of the related document and the tax of the payment are the same: base 500, tax
        // 002, amount 80.
        assertEquals(Arrays.asList("500.0|002|80.0|500.0|002|80.0"), filas("SELECT dr.BASEDR, dr.IMPUESTODR, dr.IMPORTEDR,"
                + " tp.BASEP, tp.IMPUESTOP, tp.IMPORTEP FROM TPAGOS p JOIN TDETALLE_PAGOS d ON d.IDPAGO = p.IDPAGO"
                + " JOIN TIMPUESTOSP_TRASLADOS tp ON tp.IDDETALLE_PAGO = d.IDDETALLE_PAGO"
                + " JOIN TCFDI_RELACIONADOS r ON r.IDDETALLE_PAGO = d.IDDETALLE_PAGO"
                + " JOIN TIMPUESTOS_TRASLADOSDR dr ON dr.IDCFDI_RELACIONADO = r.IDCFDI_RELACIONADO"
                + DEL.replace("IDCOMPROBANTE =", "p.IDCOMPROBANTE ="), uuid));
        // The application links the income (IDCFDIINGRESO) to this payment (IDCFDIPAGO) for 580,
        // so DEL is aliased on the payment column.
        assertEquals(Arrays.asList("Docto. (recepci\u00f3n de pago)|580.0|4B2C3D4E-0002-4B6C-9DAE-000000000040"),
                filas("SELECT a.DIRECTOODOCUMENTO, a.MONTO, i.UUID FROM TAPLICACIONES a JOIN TCOMPROBANTE i"
                        + " ON i.IDCOMPROBANTE = a.IDCFDIINGRESO" + DEL.replace("IDCOMPROBANTE =", "a.IDCFDIPAGO ="), uuid));
        assertTrue(repositorio("/RECIBIDOS/PRO840101AB3/2023-5_" + uuid + ".xml").isFile());
    }

    @Test
    public void nomina12EmitidaConPercepcionesDeduccionesYReceptor() throws Exception {
        String uuid = "90718293-0007-40B1-E2F3-000000000012";
        assertEquals(uuid, dato(importa(muestra("nomina12.xml"))));

        // Payroll total 4500 = perceptions 5000 - deductions 500, with classification N like its
        // type.
        assertEquals("4.0|N|N|1|4500.0|5000.0|0.0|0.0|1.1|" + rfc + "|PEGJ800101AB3", comprobante(uuid));
        // The 500 of deductions splits into 400 of withheld taxes and 100 of other deductions.
        assertEquals(Arrays.asList("1.2|O|15.0|5000.0|500.0|400.0|100.0|B5510768108"), filas("SELECT VERSION, TIPONOMINA,"
                + " NUM_DIAS_PAGADOS, TOTAL_PERCEPCIONES, TOTAL_DEDUCCIONES, TOTAL_IMPUESTOSRETEN, TOTAL_OTRASDEDUCCIONES,"
                + " EMISOR_REGPATRONAL FROM TNOMINA" + DEL, uuid));
        // Ordered by deduction flag, then code: perceptions 4800 + 200 = 5000, deductions 100 +
        // 400 = 500.
        assertEquals(Arrays.asList("0|001|Sueldo|4800.0", "0|010|Premio de puntualidad|200.0", "1|001|IMSS|100.0",
                "1|002|ISR|400.0"), filas("SELECT d.IS_DEDUCCION, d.TIPO, d.CONCEPTO, d.IMPORTE FROM TPERCEPCIONESDEDUCCIONES d"
                + " JOIN TNOMINA n ON n.IDNOMINA = d.ID_NOMINA" + DEL.replace("IDCOMPROBANTE =", "n.IDCOMPROBANTE =")
                + " ORDER BY 1, 2", uuid));
        // Employee data is split between the receiver person's payroll record and a per-invoice
        // detail row.
        assertEquals(Arrays.asList("PEGJ800101HDFRMN09|02|E-17|Analista|CMX"), filas("SELECT n.CURP, n.TIPOREGIMEN,"
                + " d.NUMEMPLEADO, d.PUESTO, d.CLAVE_ENT_FED FROM TCOMPROBANTE c JOIN TPERSONAS p ON p.IDPERSONA = c.IDRECEPTOR"
                + " JOIN TRECEPTORNOMINA n ON n.IDRECEPTORNOMINA = p.IDRECEPTORNOMINA"
                + " JOIN TRECEPTORNOMINADETALLE d ON d.IDRECEPTORNOMINADETALLE = c.IDRECEPTORNOMINADETALLE WHERE c.UUID = ?", uuid));
        // Stored under the employee's RFC like any other receiver.
        assertTrue(repositorio("/EMITIDOS/PEGJ800101AB3/2023-6_" + uuid + ".xml").isFile());
    }

    @Test
    public void retenciones20EmitidaConSusTotales() throws Exception {
        String uuid = "A1829304-0008-41C2-F304-000000000020";
        assertEquals(uuid, dato(importa(muestra("retenciones20.xml"))));

        // Withholding record: total 10000, retained 2066.67 = 1000 ISR + 1066.67 VAT, and no
        // transfers.
        assertEquals("2.0|R|R|1|10000.0|0.0|0.0|2066.67|1.1|" + rfc + "|CPR010101AB2", comprobante(uuid));
        // Those two totals and the folio are kept in their own columns.
        assertEquals(Arrays.asList("1000.0|1066.67|R-9"), filas("SELECT TOTAL_ISR, TOTAL_IVA_RET, FOLIO FROM TCOMPROBANTE"
                + " WHERE UUID = ?", uuid));
        assertTrue(repositorio("/EMITIDOS/CPR010101AB2/2023-7_" + uuid + ".xml").isFile());
    }

    @Test
    public void rechazaLoSinTimbreLoDeOtraEmpresaYLoQueNoEsCfdi() throws Exception {
        // The new UUID prefix 4B2C3D4E-0099 keeps every rejected variant apart from the accepted
        // ingreso40, so the checks at the end can count them by prefix.
        String ingreso = muestra("ingreso40.xml").replace("4B2C3D4E-0002", "4B2C3D4E-0099");
        // The DOTALL pattern removes the whole complement, timbre included, across lines.
        String sinTimbre = importa(ingreso.replaceAll("(?s)<cfdi:Complemento>.*</cfdi:Complemento>", ""));
        assertTrue(sinTimbre, sinTimbre.contains("<DATA saldo=\" No est\u00e1 timbrado no se puede importar.\"/>"));
        // Swapping the company RFC for another leaves neither party as this company, and the
        // message names both RFCs.
        String ajeno = importa(ingreso.replace(rfc, "OTR020202CD4"));
        assertTrue(ajeno, ajeno.contains("El documento no es de esta empresa, le pertenece a PRO840101AB3 o a OTR020202CD4"));
        // Well-formed XML that is not a CFDI gets an ERROR element numbered 1.
        String noCfdi = importa("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<pedido xmlns=\"urn:ejemplo:pedidos\" numero=\"1001\">"
                + "<cliente>CLIENTE DE PRUEBA</cliente><total>10.00</total></pedido>");
        assertTrue(noCfdi, noCfdi.contains("<ERROR numero=\"1\">"));
        // BigDecimal.equals distingue la escala: "0.000000" tambien es un tipo de cambio en cero
        String cambioCero40 = importa(ingreso.replace("TipoCambio=\"17.500000\"", "TipoCambio=\"0.000000\""));
        assertTrue(cambioCero40, cambioCero40.contains("Contiene un tipo de cambio no valido"));
        // A 3.3 variant: switching to USD adds a TipoCambio of 0.00, and the UUID prefix moves to
        // 4B2C3D4E-0099 as well.
        String cambioCero33 = importa(muestra("ingreso33.xml").replace("3A1B2C3D-0001", "4B2C3D4E-0099")
                .replace("Moneda=\"MXN\"", "Moneda=\"USD\" TipoCambio=\"0.00\""));
        assertTrue(cambioCero33, cambioCero33.contains("Contiene un tipo de cambio no valido"));

        // None of the rejected variants was stored; all of them share that prefix.
        assertEquals(Arrays.asList("0"), filas("SELECT COUNT(*) FROM TCOMPROBANTE WHERE UUID LIKE '4B2C3D4E-0099%'"));
        // No XML was written to the repository for the received variant either.
        assertFalse(repositorio("/RECIBIDOS/PRO840101AB3/2023-4_4B2C3D4E-0099-4B6C-9DAE-000000000040.xml").exists());
    }
}
