/*
 * Exposes a JAX-RS resource under /DDService whose endpoints turn JSON requests, and one XML
 * reply, into calls on back-end helpers and return their response objects. Most POST endpoints
 * build a fresh ComunicacionRst per request and pass the body through unchanged. When that call
 * throws, they log the failure and return the default-constructed response instead of failing the
 * request. The md-prefixed endpoints instead build a new BOQuaviRel per call and catch nothing, so
 * their exceptions reach the JAX-RS runtime. The resource has no fields, so requests share no
 * state through it.
 */
package ws.restservices;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.pojos.dd.CFLote;
import com.c2k.pojos.dd.ComunicaDocs;
import com.c2k.pojos.dd.Ctas;
import com.c2k.pojos.dd.JCargaCFD;
import com.c2k.pojos.dd.JCargaRespuesta;
import com.c2k.pojos.dd.JObtenPdfs;
import com.c2k.pojos.dd.JPdfsRespuesta;
import com.c2k.pojos.dd.JsonRespuesta;
import com.c2k.pojos.dd.ObtenCFDI;
import com.c2k.pojos.dd.PolizaCFD;
import com.c2k.rs.RESPUESTA;

import exceptiones.ExceptionDB;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import quaviRel.controllers.BOQuaviRel;
import quaviRel.dtos.MdActualizaDto;
import quaviRel.dtos.MdActualizaResDto;
import quaviRel.dtos.MdCargaDto;
import quaviRel.dtos.MdCargaResDto;
import quaviRel.dtos.MdListarEmpresasResDto;
import quaviRel.dtos.MdLoginDto;
import quaviRel.dtos.MdLoginResDto;
import quaviRel.dtos.MdVerificaDto;
import quaviRel.dtos.MdVerificaEmpresaDto;
import quaviRel.dtos.MdVerificaEmpresaResDto;
import quaviRel.dtos.MdVerificaResDto;

import sesion.SesionManager;

import utilidades.Bitacora;
import utilidades.Comunicacion;
import utilidades.ComunicacionRst;

@Path("/DDService")
public class AdminComRS {

    /**
     * Fetches the SesionManager instance every time the resource is constructed, so it exists
     * before any endpoint runs; the returned value is discarded, so only the side effects of
     * getInstance matter here.
     */
    public AdminComRS() {
        SesionManager.getInstance();
    }

    /**
     * Plain-text GET with a fixed reply and no back-end call, usable to check that the resource is
     * deployed and reachable.
     */
    @GET
    @Path("test")
    @Produces(MediaType.TEXT_PLAIN)
    public String testService() {
        return "Hola Mundo";
    }

    @POST
    @Path("recontabiliza")
    @Consumes("application/json")
    @Produces("application/json")
    public RESPUESTA procesaRecontabilizar(ComunicaDocs comunica) {

        // This default response is what the client receives when recontabiliza throws a caught
        // exception.
        RESPUESTA respuesta = new RESPUESTA();

        // Only ExceptionDB is caught here, unlike the other endpoints, so any other exception from
        // recontabiliza propagates to the JAX-RS runtime; a caught failure goes both to the stack
        // trace and to the Bitacora error log.
        try {
            respuesta = new ComunicacionRst().recontabiliza(comunica);
        } catch (ExceptionDB e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[AdminCom REST] - procesaRecontabilizar -> ")
                    .append("Ocurrio un error al hacer el proceso de recontabilizacion. Detalle: ").append(e.toString())
                    .toString());
        }

        return respuesta;
    }

    @POST
    @Path("cf2lote")
    @Consumes("application/json")
    @Produces("application/json")
    public JsonRespuesta procesaContabilizarLote(CFLote lote) {

        // If cotabilizarLote throws, the client gets this empty object; the failure is only
        // printed to standard output with its message.
        JsonRespuesta res = new JsonRespuesta();

        try {

            res = new ComunicacionRst().cotabilizarLote(lote);

        } catch (Exception e) {
            System.out.println(
                    new StringBuilder("[AdminComRS] - procesaContabilizarLote ->").append(e.getMessage()).toString());
        }

        return res;
    }

    @POST
    @Path("jseleccionacfd")
    @Consumes("application/json")
    @Produces("application/json")
    public JsonRespuesta Jseleccionacfd(ComunicaDocs data) {

        // Same fallback pattern: any exception leaves this default JsonRespuesta as the reply.
        JsonRespuesta res = new JsonRespuesta();

        try {

            res = new ComunicacionRst().contabilizarJSON(data);

        } catch (Exception e) {
            System.out
                    .println(new StringBuilder("[AdminComRS] - Jseleccionacfd ->").append(e.getMessage()).toString());
        }

        return res;
    }

    @POST
    @Path("obtencfd")
    @Consumes("application/json")
    @Produces("application/json")
    public JsonRespuesta obtenCFDI(ObtenCFDI data) {

        JsonRespuesta res = new JsonRespuesta();

        try {

            res = new ComunicacionRst().obtenCFDI(data);

        } catch (Exception e) {
            // Unlike the neighbouring JSON endpoints, failures here are printed to standard error.
            System.err.println(new StringBuilder("[AdminComRS] - obtenCFDI ->").append(e.getMessage()).toString());
        }

        return res;
    }

    /**
     * Marked deprecated but still published at jpideycarga; it takes the same JCargaCFD body as
     * jcargacfd but calls JPideYCarga and answers with a JsonRespuesta instead of a
     * JCargaRespuesta.
     */
    @Deprecated
    @POST
    @Path("jpideycarga")
    @Consumes("application/json")
    @Produces("application/json")
    public JsonRespuesta jPideyCarga(JCargaCFD data) {

        JsonRespuesta res = new JsonRespuesta();

        try {

            res = new ComunicacionRst().JPideYCarga(data);

        } catch (Exception e) {
            System.out
                    .println(new StringBuilder("[AdminComRS] - jpideycarga ->").append(e.getMessage()).toString());
        }

        return res;
    }

    @POST
    @Path("jcargacfd")
    @Consumes("application/json")
    @Produces("application/json")
    public JCargaRespuesta jcargacfd(JCargaCFD data) {

        JCargaRespuesta res = new JCargaRespuesta();

        try {

            res = new ComunicacionRst().jCargaCFD(data);

        } catch (Exception e) {
            System.out
                    .println(new StringBuilder("[AdminComRS] - jcargacfd ->").append(e.getMessage()).toString());
        }

        return res;
    }

    @POST
    @Path("pdfcfd")
    @Consumes("application/json")
    @Produces("application/json")
    public RESPUESTA pdfcfd(ComunicaDocs data) {

        RESPUESTA res = new RESPUESTA();

        try {

            // data is dereferenced inside the try, so a missing body makes a NullPointerException
            // that is caught, and the client gets the empty RESPUESTA; only the reference and
            // company id from ComunicaDocs are used.
            res = new ComunicacionRst().getPDFCFD(data.getReferencia(), data.getIdempresa());

        } catch (Exception e) {
            System.err.println("[AdminComRS] - pdfcfd -> Error al procesar la petición. Detalle:");
            e.printStackTrace();
        }

        return res;
    }

    @POST
    @Path("polizacfd")
    @Consumes("application/json")
    @Produces("application/json")
    public RESPUESTA polizaCFD(PolizaCFD data) {

        RESPUESTA res = new RESPUESTA();

        try {

            // Forwards the PolizaCFD body as is; a failure prints the stack trace to standard
            // error and returns the empty RESPUESTA.
            res = new ComunicacionRst().asignarPoliza(data);

        } catch (Exception e) {
            System.err.println("[AdminComRS] - polizacfd -> Error al procesar la petición. Detalle:");
            e.printStackTrace();
        }

        return res;
    }

    @POST
    @Path("borrarpolizacfd")
    @Consumes("application/json")
    @Produces("application/json")
    public RESPUESTA borrarPolizaCFD(PolizaCFD data) {

        RESPUESTA res = new RESPUESTA();

        try {

            res = new ComunicacionRst().borrarPoliza(data);

        } catch (Exception e) {
            System.err.println("[AdminComRS] - polizacfd -> Error al procesar la petición. Detalle:");
            e.printStackTrace();
        }

        return res;
    }

    @POST
    @Path("actualizactas")
    @Consumes("application/json")
    @Produces("application/json")
    public RESPUESTA actualizaCtas(Ctas data) {

        RESPUESTA res = new RESPUESTA();

        try {

            // The Ctas body is forwarded whole, with the same fallback as the other RESPUESTA
            // endpoints.
            res = new ComunicacionRst().actualizaCtas(data);

        } catch (Exception e) {
            System.err.println("[AdminComRS] - polizacfd -> Error al procesar la petición. Detalle:");
            e.printStackTrace();
        }

        return res;
    }

    @POST
    @Path("obtienepdfs")
    @Consumes("application/json")
    @Produces("application/json")
    public JPdfsRespuesta obtenerPdf(JObtenPdfs data) {

        JPdfsRespuesta res = new JPdfsRespuesta();

        // This is the only catch block that also fills in the fallback response: it sets a message
        // on the empty JPdfsRespuesta so the caller can tell a failure from an empty result, and
        // the error is both printed and written to Bitacora.
        try {
            res = new ComunicacionRst().ObtenerPdfs(data);
        } catch (Exception e) {
            String msgErr = new StringBuilder("[AdminComRS] - obtenerPdf ->").append(e.getMessage()).toString();
            System.out.println(msgErr);
            Bitacora.getUnicaInstancia().escribeError(msgErr);
            res.setMsg("Ocurrio un problema interno:Revisar log DD");
        }

        return res;
    }    
    
    /**
     * Produces XML rather than JSON and returns the interface RESPUESTA type from
     * Comunicacion.listaEmpresas. It passes null, as the SOAP listaEmpresas operation does, and
     * has no catch.
     */
    @GET
    @Path("listarempresas")
    @Produces(MediaType.APPLICATION_XML)
    public com.c2k.interfaz.respuesta.RESPUESTA getEmpresas() {
        return Comunicacion.listaEmpresas(null);
    }
    
    @GET
    @Path("mdlistarempresas")
    @Produces(MediaType.APPLICATION_JSON)
    public MdListarEmpresasResDto getEmpresasMd() {
        // A new BOQuaviRel is built per request and nothing is caught, so this endpoint and the md
        // endpoints below report failures through the JAX-RS runtime rather than through a default
        // response.
        BOQuaviRel service = new BOQuaviRel();
        return service.ListarEmpresas();
    }
    
    @POST
    @Path("mdverificaempresa")
    @Produces(MediaType.APPLICATION_JSON)
    public MdVerificaEmpresaResDto verificaEmpresa(MdVerificaEmpresaDto data) {
        BOQuaviRel service = new BOQuaviRel();
        return service.VerificarEmpresa(data.getIdEmpresa());        
    }
    
    /**
     * Declares ExceptionPocoEsperada so a checked failure from Login reaches the JAX-RS runtime
     * unchanged.
     */
    @POST
    @Path("mdlogin")
    @Consumes("application/json")
    @Produces("application/json")
    public MdLoginResDto login(MdLoginDto data) throws ExceptionPocoEsperada {
        BOQuaviRel service = new BOQuaviRel();
        return service.Login(data);        
    }
    
    @POST
    @Path("mdverifica")
    @Consumes("application/json")
    @Produces("application/json")
    public MdVerificaResDto verifica(MdVerificaDto data) {
        BOQuaviRel service = new BOQuaviRel();
        return service.VerificarComprobantes(data);
        
    }
    
    /**
     * carga and actualiza declare Exception, so any failure in CargarComprobantes or
     * ActuallizarComprobantes propagates to the runtime.
     */
    @POST
    @Path("mdcarga")
    @Consumes("application/json")
    @Produces("application/json")
    public MdCargaResDto carga(MdCargaDto data) throws Exception {
        BOQuaviRel service = new BOQuaviRel();
        return service.CargarComprobantes(data);
    }
    
    @POST
    @Path("mdactualiza")
    @Consumes("application/json")
    @Produces("application/json")
    public MdActualizaResDto actualiza(MdActualizaDto data) throws Exception {
        BOQuaviRel service = new BOQuaviRel();
        return service.ActuallizarComprobantes(data);
    }
}
