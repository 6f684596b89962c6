/*
 * Builds requests for the SingletonTareas task runner and reads its XML replies, for XML
 * validation, RFC blacklist checks, mail and publishing. validaXML and validarVSListaNegra pass an
 * INTERFAZ to SingletonTareas.run, parse the reply text into a RESPUESTA with the shared
 * SerializacionXmlTareas, and reduce it to a string. correo and genInterfazPublicar only assemble
 * an INTERFAZ and return it for the caller to run. The blacklist call also keeps the returned RFC
 * list in instance state, which devolverRfcsListaNegra hands back, so that getter should be called
 * after validarVSListaNegra on the same instance.
 */
package utilidades;

import com.c2k.core.SingletonTareas;
import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.interfaz.respuesta.DOCUMENTO;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;

import exceptiones.ExceptionControlada;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jsf.emp.BVConfig;
import jsf.emp.BVDoc;

import org.apache.catalina.tribes.util.Arrays;

public class MetodosC2kTareas {

    /**
     * Parser that turns the runner's reply text into a RESPUESTA; shared by both methods that run
     * tasks.
     */
    private SerializacionXmlTareas sXmlresp = new SerializacionXmlTareas();
    /**
     * RFC entries from the last successful blacklist reply; starts empty and is replaced, not
     * merged, on each successful validarVSListaNegra call.
     */
    private List<RESPUESTA.LISTANEGRA.RFC> listaRfcs = new ArrayList<>();

    /**
     * Returns a message starting with "Error de Validacion: ", the UUID of the first returned
     * document, or an empty string when no UUID comes back or the runner throws
     * ExceptionPocoEsperada. The booleans turn the PAC, SAT, schema and signature checks on or
     * off, and tipo goes through obtenerTipo, so tipo 9 sends "cfdi40".
     */
    public String validaXML(String pathXml, int tipo, boolean pac, boolean sat, boolean schema, boolean sello) {
        INTERFAZ tarea = new INTERFAZ();
        tarea.setVALIDAR(new INTERFAZ.VALIDAR());
        tarea.getVALIDAR().setDOCUMENTOS(new INTERFAZ.VALIDAR.DOCUMENTOS());

        INTERFAZ.VALIDAR.DOCUMENTOS.DOCUMENTO doc = new INTERFAZ.VALIDAR.DOCUMENTOS.DOCUMENTO();
        doc.setPath(pathXml);
        doc.setTipo(this.obtenerTipo(tipo));
        doc.setValidaPAC(pac);
        doc.setValidaSAT(sat);
        doc.setValidaSchema(schema);
        doc.setValidaSello(sello);

        tarea.getVALIDAR().getDOCUMENTOS().getDOCUMENTO().add(doc);

        try {
            String resp = SingletonTareas.getUnicaInstancia().run(tarea);
            RESPUESTA respgenTimbrar = sXmlresp.obtenerRESPUESTA(resp);
            // A general error is reported before any document is read, and after it the first
            // document carrying an error decides the message.
            if (respgenTimbrar.getGENERAL().getERROR() != null) {
                return "Error de Validacion: " + respgenTimbrar.getGENERAL().getERROR().getValue();
            }

            for (DOCUMENTO documento : respgenTimbrar.getDOCUMENTOS().getDOCUMENTO()) {
                if (documento.getERROR() != null) {
                    return "Error de Validacion: " + documento.getERROR().getValue();
                }
            }

            return respgenTimbrar.getDOCUMENTOS().getDOCUMENTO().get(0).getDATOS().getUuid() == null ? "" : respgenTimbrar.getDOCUMENTOS().getDOCUMENTO().get(0).getDATOS().getUuid();
        } catch (ExceptionPocoEsperada e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends every person's trimmed RFC to the blacklist task with the given situations. It returns
     * the reply's HTML on success or an "Error de Validación: " message on a reported error. On
     * ExceptionPocoEsperada it returns resp as last set: null if run failed, or the raw reply if
     * parsing failed.
     */
    public String validarVSListaNegra(List<dd.local.jpa.emp.Tpersonas> personas, String[] situacions) {
        INTERFAZ tarea = new INTERFAZ();
        INTERFAZ.LISTANEGRA listaNegra = new INTERFAZ.LISTANEGRA();
        List<INTERFAZ.LISTANEGRA.RFC> list = new ArrayList<>();
        String resp = null;
        for (dd.local.jpa.emp.Tpersonas p : personas) {
            INTERFAZ.LISTANEGRA.RFC r = new INTERFAZ.LISTANEGRA.RFC();
            r.setValor(p.getRfc().trim());
            list.add(r);
        }
        listaNegra.setRFC(list);
        listaNegra.setSistema("DD");
        // Joins the situations with Arrays.toString and strips any curly braces from the result.
        listaNegra.setSituacion(Arrays.toString(situacions).replace("{", "").replace("}", ""));
        try {
            tarea.setLISTANEGRA(listaNegra);
            resp = SingletonTareas.getUnicaInstancia().run(tarea);
            RESPUESTA respListaNegra = sXmlresp.obtenerRESPUESTA(resp);
            if (respListaNegra.getGENERAL().getERROR() != null) {
                // Uses the error's value, and falls back to its process name when the value is
                // null.
                if (respListaNegra.getGENERAL().getERROR().getValue() != null) {
                    resp = "Error de Validación: " + respListaNegra.getGENERAL().getERROR().getValue();
                } else {
                    resp = "Error de Validación: " + respListaNegra.getGENERAL().getERROR().getProceso();
                }
            } else {
                // Clearing empties the list object returned earlier by devolverRfcsListaNegra, so
                // a caller still holding it sees it emptied before the field moves to the new
                // list.
                if (this.listaRfcs != null && !this.listaRfcs.isEmpty()) {
                    this.listaRfcs.clear();
                }
                resp = respListaNegra.getLISTANEGRA().getHtml();
                this.listaRfcs = respListaNegra.getLISTANEGRA().getRFC();
            }
        } catch (ExceptionPocoEsperada e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Returns the stored list itself, not a copy; it is empty until a blacklist call succeeds.
     */
    public List<RESPUESTA.LISTANEGRA.RFC> devolverRfcsListaNegra() {
        return this.listaRfcs;
    }

    /**
     * Maps the numeric document kind to the type name sent for validation. Several codes share one
     * name (1, 4 and 5 all give "cfdi32"), and any unlisted code gives an empty string.
     */
    private String obtenerTipo(int tipo) {
        switch (tipo) {
            case 1:
            case 4:
            case 5:
                return "cfdi32";
            case 2:
            case 6:
            case 7:
                return "cfdi33";
            case 3:
                return "RetencionesV10";
            case 8:
            case 9:
            case 10:
                return "cfdi40";
            case 11:
                return "RetencionesV20";
            default:
                return "";
        }
    }

    /**
     * Assembles a MAIL request without sending it. The request holds the sender's credentials,
     * optional properties, and one message with To, Cc, Bcc, subject, body and attachments. Each
     * key of mapaArchivos is an XML path, and its list holds the companion files.
     */
    public INTERFAZ correo(String contrasenia, String correo, String usuario, LinkedHashMap<String, List<String>> mapaArchivos, String correoReceptor, String correosCc, String correosCco, String asunto, String mensaje, Map<String, Object> mapPropiedades) throws ExceptionControlada {
        INTERFAZ interfaz = new INTERFAZ();
        INTERFAZ.MAIL mail = new INTERFAZ.MAIL();
        INTERFAZ.MAIL.EMISOR emisor = new INTERFAZ.MAIL.EMISOR();
        emisor.setCorreo(correo);
        emisor.setUsuario(usuario);
        emisor.setPassword(contrasenia);

        INTERFAZ.MAIL.PROPIEDADES propiedades = new INTERFAZ.MAIL.PROPIEDADES();
        propiedades.setDebug(false);
        // Each property entry becomes one PROPIEDAD with the key and the value's toString. The
        // entry is added in the loop's update clause, so the object created before the loop is
        // never added. An empty map only logs "sin propiedades".
        if (!mapPropiedades.isEmpty()) {
            INTERFAZ.MAIL.PROPIEDADES.PROPIEDAD propiedad = new INTERFAZ.MAIL.PROPIEDADES.PROPIEDAD();
            String clave;
            for (Iterator<String> it = mapPropiedades.keySet().iterator(); it.hasNext(); propiedades.getPROPIEDAD().add(propiedad)) {
                clave = it.next();
                propiedad = new INTERFAZ.MAIL.PROPIEDADES.PROPIEDAD();
                propiedad.setClave(clave);
                propiedad.setValor(mapPropiedades.get(clave).toString());
            }
        } else {
            Bitacora.getUnicaInstancia().escribeLog("sin propiedades");
        }

        INTERFAZ.MAIL.CORREOS correos = new INTERFAZ.MAIL.CORREOS();
        INTERFAZ.MAIL.CORREOS.CORREO correoEncabezado = new INTERFAZ.MAIL.CORREOS.CORREO();
        correoEncabezado.setPARA(correoReceptor);
        correoEncabezado.setCOPIA(correosCc);
        correoEncabezado.setCOPIAOCULTA(correosCco);
        correoEncabezado.setASUNTO(asunto);
        correoEncabezado.setMENSAJE(mensaje);
        INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS documentos = new INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS();

        String clave;
        for (Iterator<String> it = mapaArchivos.keySet().iterator(); it.hasNext();) {
            clave = it.next();
            List<String> archivos = mapaArchivos.get(clave);
            INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS.DOCUMENTO documentoxml = new INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS.DOCUMENTO();
            documentoxml.setPath(clave);
            // A one-element list is attached as the PDF, giving XML then PDF. Otherwise the first
            // two elements are attached as HTML and JPG and any further ones are ignored. For
            // {"a.xml": ["a.pdf"]} the attachments are a.xml, a.pdf.
            if (archivos.size() == 1) {
                INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS.DOCUMENTO documentopdf = new INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS.DOCUMENTO();
                documentopdf.setPath(archivos.get(0));
                documentos.getDOCUMENTO().add(documentoxml);
                documentos.getDOCUMENTO().add(documentopdf);
            } else {
                INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS.DOCUMENTO documentohtml = new INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS.DOCUMENTO();
                INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS.DOCUMENTO documentojpg = new INTERFAZ.MAIL.CORREOS.CORREO.DOCUMENTOS.DOCUMENTO();
                documentohtml.setPath(archivos.get(0));
                documentojpg.setPath(archivos.get(1));
                documentos.getDOCUMENTO().add(documentoxml);
                documentos.getDOCUMENTO().add(documentohtml);
                documentos.getDOCUMENTO().add(documentojpg);
            }
        }
        correoEncabezado.setDOCUMENTOS(documentos);

        correos.getCORREO().add(correoEncabezado);

        mail.setEMISOR(emisor);
        mail.setPROPIEDADES(propiedades);
        mail.setCORREOS(correos);
        interfaz.setMAIL(mail);
        return interfaz;
    }

    /**
     * Builds a PUBLICAR request for a single file. The receiver's user comes from config and the
     * password goes through ChuyCifrado.EDC2K2 with the flag true. The one active document is
     * numbered 0, keyed by the file's alias and given the absolute XML path.
     */
    public INTERFAZ genInterfazPublicar(BVConfig config, BVDoc archivo) throws ExceptionPocoEsperada {
        INTERFAZ interfaz = new INTERFAZ();
        INTERFAZ.PUBLICAR publicar = new INTERFAZ.PUBLICAR();
        INTERFAZ.PUBLICAR.RECEPTOR receptor = new INTERFAZ.PUBLICAR.RECEPTOR();
        receptor.setUsuario(config.getUsuario());
        receptor.setPassword(new ChuyCifrado().EDC2K2(config.getPassword(), true));
        List<INTERFAZ.PUBLICAR.DOCUMENTOS.DOCUMENTO> listadocs = new ArrayList<>();
        int idx = 0;
        INTERFAZ.PUBLICAR.DOCUMENTOS.DOCUMENTO doc = new INTERFAZ.PUBLICAR.DOCUMENTOS.DOCUMENTO();
        doc.setActivo(true);
        doc.setClave(archivo.getAlias());
        doc.setNumero(idx);
        doc.setXml(archivo.getXml().getAbsolutePath());
        // An absent PDF is sent as an empty path instead of being left unset.
        String pdfpath = archivo.getPdf() == null ? "" : archivo.getPdf().getAbsolutePath();
        doc.setPdf(pdfpath);
        listadocs.add(doc);
        INTERFAZ.PUBLICAR.DOCUMENTOS doctos = new INTERFAZ.PUBLICAR.DOCUMENTOS();
        doctos.getDOCUMENTO().addAll(listadocs);
        publicar.setRECEPTOR(receptor);
        publicar.setDOCUMENTOS(doctos);
        interfaz.setPUBLICAR(publicar);
        return interfaz;

    }
}
