/*
 * Queries the company database for payroll vouchers (classification 'N') that lack either their
 * receptor payroll detail or the receptor's payroll link, optionally limited to a date range. Each
 * method opens its own Hibernate session from conexionempresa, runs the HQL inside a transaction,
 * commits, and closes the session in finally. When the company connection is null or the query
 * fails, the caller gets an empty list rather than null, and the number found is logged in every
 * case.
 */
package syroLor;

import dd.local.jpa.emp.Tcomprobante;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

public class ValidacionSyroLorService {

    /**
     * Both queries use only conexionempresa; if it is null, they skip the query and return an
     * empty list.
     */
    private HibernateSF conexionempresa;
    private HibernateSF conexionbase0;

    public ValidacionSyroLorService(HibernateSF conexionempresa, HibernateSF conexionbase0){
        this.conexionempresa=conexionempresa;
        this.conexionbase0=conexionbase0;
    }

    /**
     * Obtiene una lista de Comprobantes que sean del tipo nomina ('N') y aquellos comprobantes que no tengan el detalle de receptor nomina
     *
     * @return List
     */
    public List<Tcomprobante> listarTodo() {
        List<Tcomprobante> lista = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                System.out.println("Inicia la consulta de todos los comprobantes de nomina");
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // The left join keeps vouchers whose receptor has no matching Tpersonas row; for
                // those, tp.idreceptornomina is null, so they are selected too. DISTINCT removes
                // duplicates from the join, and results come newest first.
                String hql = "SELECT DISTINCT tc FROM Tcomprobante tc "
                        + "LEFT JOIN Tpersonas tp ON tc.idreceptor = tp.idpersona "
                        + "WHERE tc.clasificacionComprobante ='N' AND (tc.receptornominadetalle is null OR tp.idreceptornomina is null) ORDER BY tc.fecha DESC";
                Query q = ses.createQuery(hql);
                lista = q.list();
                ses.getTransaction().commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, the transaction is rolled back and the empty list is returned; the
            // error is only printed, not written to Bitacora.
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }

        // The count is logged even after a failure, in which case it reads 0.
        String msgTotal = "Comprobantes de nomina encontrados: " + lista.size();
        Bitacora.getUnicaInstancia().escribeLog(msgTotal);
        System.out.println(msgTotal);
        return lista;
    }

    /**
     * Obtiene una lista de Comprobantes que sean del tipo nomina ('N') dentro de un periodo especifico y aquellos comprobantes que no tengan el detalle de receptor nomina
     *
     * @return List
     */
    public List<Tcomprobante> listarRangoFechas(String fechaini, String fechafin) {
        List<Tcomprobante> lista = new ArrayList<>();
        Session ses = null;
        try {
            if (conexionempresa != null) {
                System.out.println("Inicia la consulta de todos los comprobantes de nomina por periodo");
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                // Same filter as listarTodo, plus an inclusive BETWEEN on tc.fecha, ordered oldest
                // first.
                String hql = "SELECT DISTINCT tc FROM Tcomprobante tc "
                        + "LEFT JOIN Tpersonas tp ON tc.idreceptor = tp.idpersona "
                        + "WHERE tc.clasificacionComprobante ='N' AND (tc.receptornominadetalle is null OR tp.idreceptornomina is null) AND tc.fecha BETWEEN "
                        + ":fechaini AND :fechafin"
                        + " ORDER BY tc.fecha";
                Query q = ses.createQuery(hql);
                // The bounds are bound as strings, so they must already be in the format the
                // controller produces with formatoFechaparaFirebird.
                q.setString("fechaini", fechaini);
                q.setString("fechafin", fechafin);
                lista = q.list();
                ses.getTransaction().commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }
        String msgTotal = "Comprobantes de nomina encontrados: " + lista.size();
        Bitacora.getUnicaInstancia().escribeLog(msgTotal);
        System.out.println(msgTotal);
        return lista;
    }

    public HibernateSF getConexionempresa() {
        return conexionempresa;
    }

    public void setConexionempresa(HibernateSF conexionempresa) {
        this.conexionempresa = conexionempresa;
    }

    public HibernateSF getConexionbase0() {
        return conexionbase0;
    }

    public void setConexionbase0(HibernateSF conexionbase0) {
        this.conexionbase0 = conexionbase0;
    }
}
