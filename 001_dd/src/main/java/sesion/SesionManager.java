/*
 * Holds a single shared registry of web sessions keyed by user string, together with counters.
 * databaseswitch is raised when a new key without INVALID is added and lowered, never below zero,
 * only when eliminaUsuarioWeb removes such a key; invalidateFromUUID, limpiarSesionesInvalidas and
 * the setters change the map without touching it. databasefortimeout rises and falls with
 * additions to and removals from listaModDescargas. None of the methods is synchronized.
 */
package sesion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sistem.objects.SesionOb;

import utilidades.Bitacora;

public class SesionManager {
    private int databasefortimeout;
    private int databaseswitch;
    private int databasepool;
    private List<Integer> listaModDescargas;

    private Map<String,SesionOb> loggedusers ;


    private static SesionManager instance;

    private SesionManager() {
        databasefortimeout = 0;
        databaseswitch = 0;
        databasepool = 0;
        listaModDescargas = new ArrayList<>();
        loggedusers = new HashMap<>();
    }


    public static SesionManager getInstance() {
        if(instance==null){
            instance =new SesionManager();
            return instance;
        }else {
            return instance;
        }
    }

    public void agregaUsuarioWeb(String user,SesionOb ob) {
        boolean existia = loggedusers.containsKey(user);

        if(existia) {
            loggedusers.replace(user,ob);
        }else {
            loggedusers.put(user,ob);
        }

        // Replacing an existing key doesn't count twice, and INVALID keys are stored but never
        // counted: adding USER1, USER1 again and INVALID_X leaves databaseswitch at 1.
        if(!user.contains("INVALID")) {
            if(!existia) {
                databaseswitch++;
            }
        }
        Bitacora.getUnicaInstancia().escribeLog("[INICIAR SESION] USUARIOS ACTIVOS =?> "+databaseswitch);
    }

    public void eliminaUsuarioWeb(String user) {
        boolean removed = false;
        try {
            if(loggedusers.containsKey(user)) {
                loggedusers.remove(user);
                removed = true;
                System.out.println(user+" - USUARIO ELIMINADO CORRECTAMENTE");
            }else {
                System.out.println(user+" - USUARIO INEXISTENTE");
            }
        }catch(IllegalStateException e) {
            return;
        }finally {
            // Mirrors the add rule, decrementing only for an actual removal of a non-INVALID key;
            // the greater-than-zero check keeps it at zero after limpiaMapsConexion has reset the
            // counter.
            if(removed) {
                if(!user.contains("INVALID")) {
                    if(databaseswitch>0)
                        databaseswitch--;
                }
            }
        }
    }

    public SesionOb getSesionFromUUID(String uuid) {
        SesionOb ob = null;
        for (Map.Entry<String, SesionOb> entry : loggedusers.entrySet()) {
            // Linear scan returning the first entry whose session id equals uuid, or null; every
            // stored SesionOb needs a non-null session and id or this throws NullPointerException.
            if(entry.getValue().getSesion().getId().equals(uuid) ) {
                ob = entry.getValue();
                break;
            }
        }
        return ob;
    }

    public SesionOb getSesionFromClave(String clave) {
        SesionOb ob = null;
        // Looks up the upper-cased clave, so only users stored under an upper-case key are found;
        // a null clave throws.
        if(loggedusers.containsKey(clave.toUpperCase()) ) {
            ob = loggedusers.get(clave.toUpperCase());
        }
        return ob;
    }

    /**
     * Marks the matching session invalid and then, in finally, removes its key even if setIsvalida
     * threw IllegalStateException; with no match the key stays empty and nothing changes.
     */
    public void invalidateFromUUID(String uuid) {
        String key = "";
        try {
            if (!loggedusers.isEmpty()) {
                for (Map.Entry<String, SesionOb> entry : loggedusers.entrySet()) {
                    if (entry.getValue().getSesion().getId().equals(uuid))  {
                        key = entry.getKey();
                        break;
                    }
                }
                if (!key.isEmpty()) {
                    loggedusers.get(key).setIsvalida(false);
                }
            }
        } catch (IllegalStateException ille) {
            System.err.println("SESION YA INVALIDADA. NADA QUE HACER");
        } finally {
            if (!key.isEmpty()) {
                loggedusers.remove(key);
            }
        }
    }

    public void limpiarSesionesInvalidas() {
        Map<String,SesionOb> tmp = new HashMap<>();

        // Copies only valid entries into a new map and swaps it in, avoiding removal while
        // iterating; the counters are left as they were.
        for (Map.Entry<String, SesionOb> entry : loggedusers.entrySet()) {
            if(entry.getValue().isIsvalida())
                tmp.put(entry.getKey(), entry.getValue());
        }

        loggedusers = tmp;
    }

    public void limpiaMapsConexion(){
        databaseswitch = 0;
        loggedusers.clear();
        System.gc();
    }

    public void agregaUsuarioModDes(Integer key) {
        if(!listaModDescargas.contains(key)) {
            listaModDescargas.add(key);
            databasefortimeout ++;
        }
    }
    public void eliminaUsuarioModDes(Integer key) {
        if(listaModDescargas.contains(key)) {
            // key is an Integer, so this calls remove(Object) and drops that value, not the
            // element at that index.
            listaModDescargas.remove(key);
            databasefortimeout --;
        }
    }

    public int getDatabasefortimeout() {
        return databasefortimeout;
    }

    public void setDatabasefortimeout(int databasefortimeout) {
        this.databasefortimeout = databasefortimeout;
    }

    public int getDatabaseswitch() {
        return databaseswitch;
    }

    public void setDatabaseswitch(int databaseswitch) {
        this.databaseswitch = databaseswitch;
    }

    public int getDatabasepool() {
        return databasepool;
    }

    public void setDatabasepool(int databasepool) {
        this.databasepool = databasepool;
    }

    public List<Integer> getListaModDescargas() {
        return listaModDescargas;
    }

    public void setListaModDescargas(List<Integer> listaModDescargas) {
        this.listaModDescargas = listaModDescargas;
    }

    public Map<String, SesionOb> getLoggedusers() {
        return loggedusers;
    }

    public void setLoggedusers(Map<String, SesionOb> loggedusers) {
        this.loggedusers = loggedusers;
    }
}
