/*
 * Keeps a single shared instance that holds two separate maps from each web-service user to that
 * user's queued receipt lists (DataDocReferenciados) and turns them into display rows. The maps
 * are driven through numbered operation codes in datosArregloCF2 and datosArregloB2, and
 * actualizaListasPresentacion reads both through code 4 to rebuild the row lists that the getters
 * return. The instance also loads receipt XML and PDF bytes for a company through a
 * TcomprobanteController configured from that company's Hibernate connection settings. It also
 * runs Hibernate queries on the company and base databases. Methods that touch the shared maps are
 * synchronized on the one instance, so calls from different threads run one at a time.
 */
package utilidades;

import com.sun.syndication.io.impl.Base64;

import dd.local.jpa.apl.VempresasGrupos;
import dd.local.jpa.apl.VempresasGruposPK;
import dd.local.jpa.emp.Tcomprobante;

import exceptiones.ExceptionControlada;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import jsf.controller.apl.ConexionManager;
import jsf.emp.TcomprobanteController;
import jsf.vw.PolizaBean;
import jsf.vw.UsuarioWS;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;
import shdwfx.util.HDConstantes;

import sistem.objects.DataDocReferenciados;
import sistem.objects.ObjResponse;

import vista.apoyo.DocsImportados;

public class SingletonCF2
{
	/**
	 * Created on the first call to getSingletonObject and stays null until then.
	 */
	private static SingletonCF2 singletonbean = null;
	/**
	 * Display rows built by actualizaListasPresentacion; they start as empty LinkedLists and each
	 * rebuild replaces them with new ArrayLists.
	 */
	private List<PolizaBean> listacf2b, listab2b;
	/**
	 * Queued receipt lists per user for the CF2 side; as HashMap keys, lookups depend on how
	 * UsuarioWS defines equals and hashCode.
	 */
	private Map<UsuarioWS, DataDocReferenciados> arregloCF2 = new HashMap();
	/**
	 * Same structure as arregloCF2, read and written only by datosArregloB2.
	 */
	private Map<UsuarioWS, DataDocReferenciados> arregloB2 = new HashMap();
        /**
         * Controllers cached by company id, filled and read only by
         * utilizarTcompControlInsertaPDF; nothing here removes an entry.
         */
        private Map<Integer, TcomprobanteController> hMapTcomprobanteControllerDB_1 = new HashMap();
        /**
         * Source of the company and base-database connections used by the query and import
         * methods.
         */
        private ConexionManager conm;
        
	/**
	 * Private so the only instance comes from getSingletonObject.
	 */
	private SingletonCF2()
	{            
		listacf2b = new LinkedList<>();
		listab2b = new LinkedList<>();
                conm = ConexionManager.getInstance();
	}
	
	/**
	 * Static synchronized, so two threads cannot both see null and create two instances.
	 */
	public static synchronized SingletonCF2 getSingletonObject()
	{
            if(singletonbean == null)
            {
                singletonbean = new SingletonCF2();
            }
            return singletonbean;
	}
        
	/**
	 * Codes: 1 appends cfdis to the user's entry, creating it if absent; 2 returns obtenerUltimo
	 * for the user; 3 finds the stored user key by name; 4 returns the whole entry; 5 empties its
	 * lists; 6 is like 2 but looks the user up by name; 7 drops the user. An unknown code or a
	 * miss returns null, and arguments a code doesn't use may be null.
	 */
	public synchronized Object datosArregloCF2(int caso, UsuarioWS usuario, List<Tcomprobante> cfdis, String usuarioStr)
	{
            DataDocReferenciados data;
            Iterator<Map.Entry<UsuarioWS, DataDocReferenciados>> it;
            Map.Entry<UsuarioWS, DataDocReferenciados> entry;
            
            switch(caso){
                case 1:
                    if(arregloCF2.containsKey(usuario))
                    {
                        // HashMap.put on an existing key keeps the old key object, so removing
                        // first makes the map store this call's UsuarioWS instance while the same
                        // data value is reused.
                        arregloCF2.put(usuario, arregloCF2.remove(usuario)); // la llave de esta sesion, con su empresa
                        // The user's block flag is passed so agregarLista decides how the new list
                        // is stored.
                        arregloCF2.get(usuario).agregarLista(cfdis, usuario.isContabilizarxbloque());
                        Bitacora.getUnicaInstancia().escribeLog("YA EXISTIA USUARIO: " + usuario.getNombre() + " AGREGO UN COMPROBANTE A CF2");
                    }else
                    {
                        data = new DataDocReferenciados();
                        data.agregarLista(cfdis, usuario.isContabilizarxbloque());
                        arregloCF2.put(usuario, data);
                        Bitacora.getUnicaInstancia().escribeLog("ES NUEVO USUARIO: " + usuario.getNombre() + " AGREGO UN COMPROBANTE A CF2");
                    }
                    break;
                case 2:
                    if(arregloCF2.containsKey(usuario))
                    {
                        // When the user is absent, the break falls through to the final return
                        // null.
                        return arregloCF2.get(usuario).obtenerUltimo(usuario.isContabilizarxbloque());
                    }
                    break;
                case 3:
                    it = arregloCF2.entrySet().iterator();
                    while (it.hasNext())
                    {
                        entry = it.next();
                            // The input is upper-cased, but the stored name is compared as is, so
                            // "ana" matches a stored "ANA" and not "Ana". A null usuarioStr throws
                            // NullPointerException.
                            if ((usuarioStr.toUpperCase()).equals(entry.getKey().getNombre()))
                            {
                            // Returns the stored UsuarioWS key itself, not its data, so callers
                            // get the instance that case 1 last stored.
                            return entry.getKey();
                        }
                    }
                    break;
                case 4:
                    // No containsKey check is needed here, because get already returns null for an
                    // absent user.
                    return arregloCF2.get(usuario);
                case 5:
                    if(arregloCF2.containsKey(usuario))
                    {
                        // Empties the queued lists but keeps the user's entry, unlike case 7.
                        arregloCF2.get(usuario).getListalinked().clear();
                    }
                    break;
                case 6:
                    it = arregloCF2.entrySet().iterator();
                    while (it.hasNext())
                    {
                        entry = it.next();
                        if ((usuarioStr.toUpperCase()).equals(entry.getKey().getNombre()))
                        {
                            // Uses the block flag from the stored key, not from the usuario
                            // argument, which is unused here.
                            return entry.getValue().obtenerUltimo(entry.getKey().isContabilizarxbloque());
                        }
                    }
                    break;
                case 7:
                    if(arregloCF2.containsKey(usuario))
                    {
                        arregloCF2.remove(usuario);
                    }
                    break;
            }
            return null;
	}
	
	/**
	 * Same operation codes as datosArregloCF2, applied to arregloB2; the raw Iterator is why each
	 * entry below is cast.
	 */
	public synchronized Object datosArregloB2(int caso, UsuarioWS usuario, List<Tcomprobante> cfdis, String usuarioStr)
	{
            DataDocReferenciados data;
            Iterator it;
            Map.Entry<UsuarioWS, DataDocReferenciados> entry;
            
            switch(caso){
                case 1:
                    if(arregloB2.containsKey(usuario))
                    {
                        arregloB2.put(usuario, arregloB2.remove(usuario)); // la llave de esta sesion, con su empresa
                        arregloB2.get(usuario).agregarLista(cfdis, usuario.isContabilizarxbloque());
                        Bitacora.getUnicaInstancia().escribeLog("YA EXISTIA USUARIO: " + usuario.getNombre() + " AGREGO UN COMPROBANTE A B2");
                    }else
                    {
                        data = new DataDocReferenciados();
                        data.agregarLista(cfdis, usuario.isContabilizarxbloque());
                        arregloB2.put(usuario, data);
                        Bitacora.getUnicaInstancia().escribeLog("ES NUEVO USUARIO: " + usuario.getNombre() + " AGREGO UN COMPROBANTE A B2");
                    }
                    break;
                case 2:
                    if(arregloB2.containsKey(usuario))
                    {
                        return arregloB2.get(usuario).obtenerUltimo(usuario.isContabilizarxbloque());
                    }
                    break;
                case 3:
                    it = arregloB2.entrySet().iterator();
                    while (it.hasNext())
                    {
                        entry = (Map.Entry<UsuarioWS, DataDocReferenciados>) it.next();
                            if ((usuarioStr.toUpperCase()).equals(entry.getKey().getNombre()))
                            {
                            return entry.getKey();
                        }
                    }
                    break;
                case 4:
                    return arregloB2.get(usuario);
                case 5:
                    if(arregloB2.containsKey(usuario))
                    {
                        arregloB2.get(usuario).getListalinked().clear();
                        
                    	}
                    break;
                case 6:
                    it = arregloB2.entrySet().iterator();
                    while (it.hasNext())
                    {
                        entry = (Map.Entry<UsuarioWS, DataDocReferenciados>) it.next();
                            if ((usuarioStr.toUpperCase()).equals(entry.getKey().getNombre()))
                            {
                            return entry.getValue().obtenerUltimo(entry.getKey().isContabilizarxbloque());
                        }
                    }
                    break;
                case 7:
                    if(arregloB2.containsKey(usuario))
                    {
                        arregloB2.remove(usuario);
                    }
                    break;
            }
            return null;
	}
	
	/**
	 * When getEmitidoRecibido is true, the label names the receiver, and otherwise the emitter. A
	 * null folio shows as "S/F". For folio "12", a total whose toString is "100.50" and a name
	 * "X", the label is "(F. 12 por $100.50 de X) ", with a trailing space.
	 */
	public String armaDataMostrar(Tcomprobante comp)
	{
            String dataMostrar = "";
            if(comp.getEmitidoRecibido())
            {
                dataMostrar = "(F. " + (((comp.getFolio() != null)? comp.getFolio():"S/F")) + " por $" + comp.getTotal().toString() + " de " + comp.getIdreceptor().getNombre() + ") ";
            }else
            {
            	dataMostrar = "(F. " + (((comp.getFolio() != null)? comp.getFolio():"S/F")) + " por $" + comp.getTotal().toString() + " de " + comp.getIdemisor().getNombre() +  ") ";
            }
            return dataMostrar;
	}
	
	/**
	 * Each inner list becomes a group named "LISTA n", numbered from 1, with one PolizaBean per
	 * receipt. For two lists of 3 and 1 receipts, the result is four rows: three in LISTA 1 and
	 * one in LISTA 2. The nested calls lock the same instance again, which Java's reentrant
	 * monitors allow.
	 */
	public synchronized void actualizaListasPresentacion(UsuarioWS usuario)
	{
            DataDocReferenciados dataDocs;
            PolizaBean pol;
            // New lists replace the old ones, so a list a caller fetched earlier keeps its old
            // rows rather than being cleared.
            listacf2b = new ArrayList<>();
            listab2b = new ArrayList<>();

            // Code 4 returns the user's whole entry, or null when the user has none, which skips
            // this section.
            dataDocs = (DataDocReferenciados)SingletonCF2.getSingletonObject().datosArregloCF2(4, usuario, null, null);
            if(dataDocs != null)
            {
                int num = 0;
                for (List<Tcomprobante> lcomp : dataDocs.getListalinked())
                {
                    String nombrepoliza = "LISTA " + (num + 1);
                    num++;
                    for (Tcomprobante encabezado : lcomp)
                    {
                        pol = new PolizaBean();
                        pol.setNombrepoliza(nombrepoliza);
                        pol.setStringcf2(armaDataMostrar(encabezado));
                        listacf2b.add(pol);
                    }
                }
            }
            dataDocs = (DataDocReferenciados)SingletonCF2.getSingletonObject().datosArregloB2(4, usuario, null, null);
            if(dataDocs != null)
            {
                int num = 0;
                for (List<Tcomprobante> listaPol : dataDocs.getListalinked())
                {
                    String nombrepoliza = "LISTA " + (num + 1);
                    num++;
                    for (Tcomprobante encabezado : listaPol)
                    {
                        pol = new PolizaBean();
                        pol.setNombrepoliza(nombrepoliza);
                        // B2 rows fill stringb2, while CF2 rows fill stringcf2, so the two lists
                        // feed different fields of the same bean type.
                        pol.setStringb2(armaDataMostrar(encabezado));
                        listab2b.add(pol);
                    }
                }
            }
	}

	/**
	 * Runs GeneraPolizasCFD's folio and series lookup inside a transaction on the company's own
	 * connection. The empresa argument must parse as an integer. A missing connection or any
	 * exception, including a parse failure, only gets logged and leaves the empty list as the
	 * result.
	 */
	public List<PolizasCF2> nextByFolioSerie(String folioserie, String empresa)
	{
            List<PolizasCF2> lista_pol = new ArrayList();
            Session ses = null;
    	
            try
            {
                HibernateSF conexionempresa = conm.getConexionEmpresa(new Integer(empresa));

                if (conexionempresa != null)
                {
                    ses = conexionempresa.getSessionFactory().openSession();
                    ses.beginTransaction();
                    lista_pol = new GeneraPolizasCFD().getPolizaByFolioSerie(ses, folioserie);
                    ses.getTransaction().commit();
                }
            }catch(Exception e){
                Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - Ha ocurrido un error al obtener la lista de comprobantes. Detalle:");
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError(e.toString());
            }finally
            {
                // Runs on every path, so the session opened above is always closed, even after a
                // failed query.
                if (ses != null)
                {
                    ses.close();
                }
            } 
            return lista_pol;
	}
 
	/**
	 * Recibe archivos XML y PDF, opcionalmente solo archivo XML
	 * @param idEmpresa
	 * @param xml - byte[]
	 * @param pdf - byte[]
	 * @param bValida false = No valida estructura XML, true = valida estructura XML
	 * @param regresaCSV true = Regresa las polizas armadas en base 64
         * @return uuid; alerta;
	 * @throws Exception
	 */

	public synchronized ObjResponse utilizarTcompControl(Integer idEmpresa, byte[] xml, byte[] pdf, boolean bValida, boolean regresaCSV) throws Exception
	{
            // A new controller is built on every call and discarded in the finally block, unlike
            // the per-company cache used by utilizarTcompControlInsertaPDF.
            TcomprobanteController tcompControl = null;
            try
            {
                Bitacora.getUnicaInstancia().escribeLog("cargaCFD - ID EMPRESA recibida por el modulo de descargas/CF ->" + idEmpresa);
                HibernateSF conexionempresa = conm.getConexionEmpresa(idEmpresa);
                // Always true here, because tcompControl was just set to null, so the company
                // check below runs on every call.
                if(tcompControl == null)
                {
                    if (conexionempresa == null)
                    {
                        Bitacora.getUnicaInstancia().escribeLog("cargaCFD - El id: " + idEmpresa + " de la Empresa no es de Documentos Digitales.");
                        throw new Exception("El id: " + idEmpresa + " de la Empresa no es de Documentos Digitales.");
                    } else
                    {
                        VempresasGrupos empresa = new VempresasGrupos();
                        VempresasGruposPK pk = new VempresasGruposPK();
                        // getExtras is cast to VempresasGrupos to supply the group id, RFC and
                        // name. Host, port and database come from the connection config, with ""
                        // when a key is missing.
                        VempresasGrupos emp = (VempresasGrupos)conexionempresa.getExtras();
                        pk.setIdempresa(idEmpresa);
                        pk.setIdgrupoempresa(emp.getPrimarykey().getIdgrupoempresa());
                        empresa.setPrimarykey(pk);
                        empresa.setHost(String.valueOf(conexionempresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.HOST, "")));
                        empresa.setPuerto(String.valueOf(conexionempresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.PUERTO, "")));    
                        empresa.setRfc(emp.getRfc());
                        empresa.setNombre(emp.getNombre());
                        empresa.setBaseDatos(String.valueOf(conexionempresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.DATABASE, "")));
                        tcompControl = new TcomprobanteController(empresa);
                    }
                }
                   
                 tcompControl.setValidaXML(bValida);
                 // Converts the bytes with the platform default charset.
                 String xml_string = new String(xml);
                 String uuid = "", alerta = "";
                 // More than 50 characters is treated as XML content. Shorter text is taken as an
                 // identifier for a PDF, so a 36-character uuid string goes to the else branch and
                 // names the file "<uuid>.PDF".
                 if(xml_string.length() > 50) //ARCHIVOS XML
                 {
                    tcompControl.cargaXlPdfs("1.XML", xml, false, true);
                    // Only an import status of 1 triggers generating the application for the
                    // loaded receipt.
                    if(tcompControl.estatus_importacion == 1)
                    {
                        tcompControl.getEmapp().generarAplicacion(tcompControl.getAux()); //GENERACION DE LA APLICACION
                    }
                    String uuid1 = tcompControl.getAux().getUuid();
                    if(pdf != null && uuid1 != null)
                    {
                        tcompControl.cargaXlPdfs(uuid1 + ".PDF", pdf, false, true);
                    }

                    // Returns the built policy text as Base64 with the uuid, skipping the
                    // per-document status alerts below.
                    if(regresaCSV)
                    {
                        String resp = new MetodosGenerales().armarPolizasCF2(tcompControl.getAux()).construyeString(conexionempresa);
                        String resp1 = Base64.encode(resp);
                        return new ObjResponse(resp1, false, tcompControl.getAux().getUuid()); //sin error, se regresa el uuid del comprobante
                    }
                    // Statuses 0 to 2 overwrite alerta, so the last such document wins. Status 3
                    // returns an error at once, and other statuses leave alerta unchanged.
                    for(DocsImportados doc: tcompControl.getImportsXML())
                    {
                        switch(doc.getEstatus())
                        {
                            case 0:
                                alerta = " No est\u00e1 timbrado no se puede importar.";
                                break;
                            case 1:
                                alerta = " Ya hab\u00eda sido importado.";
                                break;
                            case 2:
                                alerta = doc.getMsjError();
                                break;
                            case 3:
                                return new ObjResponse(doc.getMsjError(), true);
                        }
                    }
                    return new ObjResponse(uuid1, false, alerta);
                 }else //ARCHIVOS PDF
                 {
                     // The short text itself names the PDF, and the same text is returned as the
                     // response value.
                     tcompControl.cargaXlPdfs(xml_string + ".PDF", pdf, false,true);
                    for (DocsImportados p : tcompControl.getImportsPDF())
                    {
                        System.out.println("ESTATUS PDF ->" + p.getEstatus() + " " + p.getMsjError());
                        switch(p.getEstatus())
                        {
                            // Status 3 only fills alerta here; the response is still marked as not
                            // an error.
                            case 3:
                                alerta = p.getMsjError();
                                break;
                        }
                    }
                    return new ObjResponse(xml_string, false, alerta);
                 }
            }catch(ExceptionControlada ec)
            {
                // Errors become an ObjResponse flagged as an error, so callers get a response
                // instead of an exception.
                ec.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] -> utilizarTcompControl >> " + ec.getInfoError());
                return new ObjResponse("Excepcion Poco Esperada: " + ec.getInfoError(), true);
            }catch(Exception e)
            {
                    e.printStackTrace();
                    Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] -> utilizarTcompControl >> " + e.toString());
                    return new ObjResponse("Excepcion Poco Esperada: " +  e.getMessage(), true);
            }finally
            {
                if(tcompControl != null)
                {
                    // Runs on every exit, including the returns above, so temporary import data
                    // and the loaded receipt are dropped each call.
                    tcompControl.eliminaTempImportCF2();
                    tcompControl.setAux(null);
                    tcompControl = null;
                }
            }	
	}
   
    /**
     * Reuses a cached controller per company, or builds one from only the id and connection
     * settings. It then marks the controller offline, stores the PDF under the given uuid when one
     * is supplied, and returns the uuid held by the controller.
     */
    public synchronized ObjResponse utilizarTcompControlInsertaPDF(Integer idEmpresa, byte[] pdf, String uuid) throws Exception
    {
        TcomprobanteController tcompControl = null;
        try
        {
            tcompControl = hMapTcomprobanteControllerDB_1.get(idEmpresa);
            HibernateSF conexionempresa = conm.getConexionEmpresa(idEmpresa);
            if(tcompControl == null)
            {
                // keyTemp is only written to the log and plays no other part here.
                int keyTemp = new Random().nextInt(10000) + idEmpresa;
                Bitacora.getUnicaInstancia().escribeLog("keyTemp de utilizarTcompControl->" + keyTemp);
                if (conexionempresa == null)
                {
                    throw new Exception("El id: " + idEmpresa + " de la Empresa no es de Documentos Digitales.");
                } else
                {
                    VempresasGrupos empresa = new VempresasGrupos();
                    VempresasGruposPK pk = new VempresasGruposPK();
                    pk.setIdempresa(idEmpresa);
                    empresa.setPrimarykey(pk);
		    empresa.setHost(String.valueOf(conexionempresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.HOST, "")));
                    empresa.setPuerto(String.valueOf(conexionempresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.PUERTO, "")));
                    empresa.setBaseDatos(String.valueOf(conexionempresa.getConfig().getOrDefault(HDConstantes.HIBERNATE_CONNECTION.DATABASE, "")));
                    tcompControl = new TcomprobanteController(empresa);
                    // Cached so that later calls for this company skip building a controller.
                    hMapTcomprobanteControllerDB_1.put(idEmpresa, tcompControl);
                }
            }
            tcompControl.setOffLine(true);
            if(pdf != null)
            {
                tcompControl.insertaSoloPDF(uuid, pdf);
            }
            return new ObjResponse(tcompControl.getAux().getUuid(), false, ""); //sin error, se regresa el uuid del comprobante
        }catch(Exception e)
        {
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] -> utilizarTcompControlInsertaPDF >> " + e.toString());
                return new ObjResponse("Excepcion Poco Esperada: " +  e.getMessage(), true);
        }finally
        {
            if(tcompControl != null)
            {
                // The controller stays in the cache, so only its temporary import data and loaded
                // receipt are reset here.
                tcompControl.eliminaTempImport();
                tcompControl.setAux(null);
            }
        }	
    }
    
    /**
     * Reads the base-database alias from the application properties and loads the VempresasGrupos
     * row for the id. A missing connection or a failed query is swallowed after rollback, so every
     * failure ends in the not-found exception at the end.
     */
    public synchronized VempresasGrupos getEmpresa(int idempresa) throws Exception
    {
        VempresasGrupos empresa = null;
        Session ses = null;
        try
        {
            Properties p = conm.getAppconfig().leerProperties();
            HibernateSF conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            if (conexionbd0 != null)
            {
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                String hql = "FROM VempresasGrupos veg WHERE veg.primarykey.idempresa = :idempresa";
                Query q = ses.createQuery(hql);
                q.setParameter("idempresa", idempresa);
                // With at most one row fetched, uniqueResult cannot fail because several rows
                // share the same id.
                q.setMaxResults(1);
                empresa = (VempresasGrupos)q.uniqueResult();
                ses.getTransaction().commit();
            }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          if (ses != null) {
            ses.getTransaction().rollback();
          }
        }
        finally
        {
          if (ses != null)
          {
            // The session is flushed before it is closed, on success and after rollback alike.
            ses.flush();
            ses.close();
          }
        }
        // This is the only exception the method throws, and it is raised after the session is
        // already closed.
        if (empresa == null) {
            throw new Exception("El id: " + idempresa + " de la Empresa no es de Documentos Digitales.");
        }
        return empresa;
    }
    
    /**
     * Returns the live list built by the last actualizaListasPresentacion call, not a copy.
     */
    public List<PolizaBean> getListacf2b() {
        return listacf2b;
    }

    public void setListacf2b(List<PolizaBean> listacf2b) {
        this.listacf2b = listacf2b;
    }

    public List<PolizaBean> getListab2b() {
        return listab2b;
    }

    public void setListab2b(List<PolizaBean> listab2b) {
        this.listab2b = listab2b;
    }        
}
