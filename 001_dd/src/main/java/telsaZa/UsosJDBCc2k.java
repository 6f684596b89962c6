/*
 * Validates a login against the application database through Hibernate and, on success, loads or
 * creates the user's JSON configuration and copies its settings into the Control object. The
 * password is encoded before being matched by a named query, and the user must be active and
 * belong to an allowed system. Error text is returned in ResponseLogin rather than thrown. All
 * reads and writes run in one transaction that is committed at the end or rolled back when an
 * exception occurs.
 */
package telsaZa;

import com.c2k.encripta.ChuyCifrado;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import config.Control;

import dd.local.jpa.apl.TusuariosConfiguracion;
import dd.local.jpa.apl.TusuariosConfiguracionPK;
import dd.local.jpa.apl.TusuariosSistemas;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import jsf.controller.apl.ConexionManager;
import jsf.vw.DDConstantes;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import sistem.objects.ResponseLogin;

import vista.apoyo.UsuarioConfiguracion;

public class UsosJDBCc2k{
    
    public ResponseLogin validaUsuario(Control c,String pass){
        ResponseLogin response = new ResponseLogin();
        UsuarioConfiguracion user_config = null;
        Session ses = null;
        try{
            // The stored password is compared in encoded form, so the plain text is encoded and
            // its = characters removed before the query.
            pass = new ChuyCifrado().EDC2K2(pass, true);
            pass = pass.replace("=", "");
            
            ConexionManager conm = ConexionManager.getInstance();
            Properties p = conm.getAppconfig().leerProperties();

            HibernateSF conexionbd0 = conm.getConexionBase0(p.getProperty("AliasBaseDatosApl"));
            // When no session factory is found for the alias, nothing is checked and the response
            // comes back with no error set.
            if (conexionbd0!=null)
            {
                Gson g = new GsonBuilder().create();
                ses = conexionbd0.getSessionFactory().openSession();
                ses.beginTransaction();
                Query q = ses.getNamedQuery("TusuariosSistemas.findByUserAndPassword");
                q.setParameter("contrasena", pass);
                q.setParameter("usuario", c.getvAgente().getUsuario());
                TusuariosSistemas sis = (TusuariosSistemas)q.uniqueResult();
                
                // Allowed system ids; e.g. a match whose system id is 7 passes, while one with id
                // 3 gets the not-permitted message.
                Set<Integer> permitido = new HashSet<>(Arrays.asList(0,7));
                if(sis!=null){     
                    if (!sis.getIdusuario().getActivo()) {
                        response.setInfoError("El usuario no se encuentra activo, por favor contacte al administrador del sistema para que lo active.");
                    }
                    else if (!permitido.contains(sis.getIdsistema().getIdsistema())) {
                        response.setInfoError("El usuario no tiene permitido ingresar a Documentos Digitales");
                    }
                }else{
                    response.setInfoError("Usuario y/o contrase\u00f1a incorrectos.");
                }
                
                // Only a found, active, permitted user reaches this block; the Control's agent is
                // replaced by the full user entity.
                if (sis != null && response.getInfoError() == null) {
                    c.setvAgente(sis.getIdusuario());
                    TusuariosConfiguracion userconfig = sis.getIdusuario().getTusuariosConfiguracionList().stream()
                            .filter(config -> "JSON CONFIG".equalsIgnoreCase(config.getTusuariosConfiguracionPK().getNombreClase()))
                            .findFirst().orElse(null);
                    
                    Set<TusuariosConfiguracion> user_config_list = sis.getIdusuario().getTusuariosConfiguracionList();
                    // An empty list is swapped for a new HashSet, which is then set back on the
                    // user if a config has to be added.
                    user_config_list = user_config_list.isEmpty() ? new HashSet<>() : user_config_list;
                    // The new entry is keyed by user id, system id and the same JSON CONFIG class
                    // name the filter above looks for.
                    TusuariosConfiguracionPK newconfigpk=new TusuariosConfiguracionPK(sis.getIdusuario().getIdusuario(), sis.getIdsistema().getIdsistema(), "JSON CONFIG");
                    TusuariosConfiguracion newconfig = new TusuariosConfiguracion();
                    newconfig.setTusuariosConfiguracionPK(newconfigpk);
                    newconfig.setTsistemas(sis.getIdsistema());
                    newconfig.setTusuarios(sis.getIdusuario());
                    String json="";
                    if (userconfig == null) {
                        user_config = new UsuarioConfiguracion();
                        json = g.toJson(user_config, UsuarioConfiguracion.class);
                        newconfig.setConfiguracion(json);
                        user_config_list.add(newconfig);
                        sis.getIdusuario().setTusuariosConfiguracionList(user_config_list);
                    }else{
                        user_config = g.fromJson(userconfig.getConfiguracion(), UsuarioConfiguracion.class);
                        // A stored timeout of 1800 becomes 14400 for this login only; the stored
                        // JSON is rewritten only when the version check below replaces the whole
                        // config with defaults stamped with the current version.
                        if(user_config.getTimeout() == 1800) user_config.setTimeout(14400);
                        if(user_config.getVersion() == null || !user_config.getVersion().equals(DDConstantes.VERSION_USERCONFIG)){
                            user_config = new UsuarioConfiguracion();
                            user_config.setVersion(DDConstantes.VERSION_USERCONFIG);
                            json = g.toJson(user_config, UsuarioConfiguracion.class);
                            userconfig.setConfiguracion(json);
                        }
                    }
                    // Saved inside the open transaction, which is committed after this block.
                    ses.save(sis);

                    
                    c.setCf2check(user_config.isCf2chck());
                    c.setTimeout(user_config.getTimeout());
                    c.setRowsTable(user_config.getNumfilas());
                    c.setuserConfig(user_config);
                    c.setTheme(user_config.getNombretema());
                    
                }
                ses.getTransaction().commit();
            }
            
        }catch(Exception e){
            e.printStackTrace();
            // The exception message becomes the login error and the transaction is rolled back;
            // the session is closed in finally either way.
            response.setInfoError(e.getMessage());
            if(ses!=null) {
                ses.getTransaction().rollback();
            }
        }finally{
            if(ses!=null) {
                ses.close();
            }
        }
        return response;
    }
}
