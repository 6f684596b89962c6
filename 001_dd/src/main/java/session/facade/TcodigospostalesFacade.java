/*
 * Queries Tcodigospostales entities through getEntityManager(). iniciliza binds the entity manager
 * for the key of the zero database configuration, overwriting whatever key it was given. buscarCP
 * and buscarColonia return empty lists for input that is too short.
 */
package session.facade;

import conexion.ManagerConexion;

import contexto.ConexionDB;
import contexto.ConfigDBSingleton;

import exceptiones.ExceptionDB;

import java.util.ArrayList;
import java.util.List;

import jpa.Tcodigospostales;

public class TcodigospostalesFacade extends AbstractFacade<Tcodigospostales>  {
    public TcodigospostalesFacade() {
        super(Tcodigospostales.class);
    }

    @Override
    public void iniciliza(Integer key) {

        int keyDB=0;
        try {
            ConfigDBSingleton db = ConfigDBSingleton.getUnicaInstancia();
            ConexionDB configDB0 = db.getConfigDBcero();
            // If reading the configuration throws, keyDB stays 0 and that key is bound anyway.
            keyDB = configDB0.getKeyDB();            
        } catch (ExceptionDB ex) {
            ex.printStackTrace();
        }

        key = keyDB;
        super.setMiKey(key);
        super.setEm(ManagerConexion.getSingletonObject().getEm0(key));
    }

    public List<Tcodigospostales> buscarCP(String cp){
        // Fewer than five characters yields an empty list; cp is bound without wildcards, so like
        // matches the text exactly unless cp itself contains %.
        if(cp.length()<5){
            return new ArrayList<>();
        }
        return getEntityManager()
                .createQuery("SELECT t FROM Tcodigospostales t WHERE t.codigopostal like :cp")
                .setParameter("cp", cp)
                .getResultList();
    }

    public List<Tcodigospostales> buscarColonia(String colonia){

        if(colonia.length()<3){
            return new ArrayList<>();
        }
        try {
            // 'Centro - Toluca' splits into colonia 'Centro' and municipio 'Toluca', each a prefix
            // match; 'Centro-' splits into one part, so datos[1] throws and the catch returns an
            // empty list.
            if(colonia.contains("-")){
                String[] datos = colonia.split("-");
                if(datos[1].startsWith(" ")){
                    datos[1] = datos[1].substring(1,datos[1].length());
                }
            return getEntityManager()
                    .createQuery("SELECT t FROM Tcodigospostales t WHERE t.nomasentamiento like :colonia AND t.idmunicipio.nombre like :municipio")
                    .setParameter("colonia",datos[0].trim()+"%")
                    .setParameter("municipio",datos[1].trim()+"%")
                    .setMaxResults(10).getResultList();
            }else{
                return getEntityManager()
                        .createQuery("SELECT t FROM Tcodigospostales t WHERE t.nomasentamiento like :colonia")
                        .setParameter("colonia","%"+colonia+"%").setMaxResults(10).getResultList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
