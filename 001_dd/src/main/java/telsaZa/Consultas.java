package telsaZa;

import dd.local.jpa.apl.Tparametros;
import dd.local.jpa.apl.TparametrosPK;

import exceptiones.ExceptionControlada;
import exceptiones.ExceptionDB;

import java.util.function.Function;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

/**
 * Almacen de parametros: TPARAMETROS de la base de aplicaciones (por empresa y sistema) y TPARAMETROS de la
 * base de una empresa (por nombre). El valor se guarda en la columna que indica el tipo: I entero, F flotante,
 * D fecha/doble, S cadena, M texto largo.
 */
public class Consultas {

    private final HibernateSF conexionempresa;
    private final HibernateSF conexionbase0;

    public Consultas(HibernateSF conexionempresa, HibernateSF conexionbase0) {
        this.conexionempresa = conexionempresa;
        this.conexionbase0 = conexionbase0;
    }

    /**
     * Valor de un parametro de la base de aplicaciones.
     *
     * @param obligatorio true si la falta del parametro es un error
     * @return el valor como texto, o "" si no existe o no tiene valor
     */
    public String buscarParametro(int idempresa, String nombre, int idsistema, boolean obligatorio)
            throws ExceptionDB, ExceptionControlada {
        // The key is the triple (nombre, idempresa, idsistema); a row under another system is not
        // found.
        Tparametros param = enBase0(ses -> ses.get(Tparametros.class, new TparametrosPK(nombre, idempresa, idsistema)));
        if (param == null) {
            if (obligatorio) {
                throw new ExceptionControlada(60, "No existe el parametro " + nombre + " de la empresa " + idempresa);
            }
            return "";
        }
        Object valor = valorSegunTipo(param.getTipovar(), param.getValori(), param.getValorf(), param.getValord(),
                param.getValors(), param.getValorm());
        // A missing value reads as "", the same as a missing parameter when it is not obligatorio.
        return valor == null ? "" : String.valueOf(valor);
    }

    /**
     * @return {usuario, contrasena} de timbrado del PAC
     */
    public String[] buscaUserTimbrado(int idpac) throws ExceptionDB, ExceptionControlada {
        // PAC credentials live under empresa 0, with the PAC id in the system slot.
        return new String[] { buscarParametro(0, "USUARIO_TIMBRADO", idpac, false),
            buscarParametro(0, "CONTRASENA_TIMBRADO", idpac, false) };
    }

    public String buscaPassPublicaciones(int idsistema) throws ExceptionDB, ExceptionControlada {
        return buscarParametro(0, "CONTRASENA_PUBLICACION", idsistema, false);
    }

    /**
     * @return el nombre del regimen fiscal del catalogo TREGIMENFISCAL
     */
    public String buscarRegimenFiscal(Object idregimen) throws ExceptionDB {
        // Without a company connection the catalog is read from the applications base.
        HibernateSF conexion = conexionempresa != null ? conexionempresa : conexionbase0;
        Object nombre = ejecutar(conexion, ses -> ses
                .createNativeQuery("SELECT NOMBRE FROM TREGIMENFISCAL WHERE IDREGIMEN_FISCAL = :id")
                .setParameter("id", idregimen).uniqueResult());
        return nombre == null ? "" : String.valueOf(nombre);
    }

    /**
     * Cambia el nombre de la empresa en la base de aplicaciones.
     */
    public void actualizaGrupoEmpresas(String nombre, int idempresa) throws ExceptionDB, ExceptionControlada {
        // A bulk HQL update runs directly in the database, not through loaded entities. Zero
        // affected rows means the company id does not exist.
        int cambios = enBase0(ses -> ses
                .createQuery("UPDATE Tempresas t SET t.nombre = :nombre WHERE t.idempresa = :idempresa")
                .setParameter("nombre", nombre).setParameter("idempresa", idempresa).executeUpdate());
        if (cambios == 0) {
            throw new ExceptionControlada(61, "No existe la empresa " + idempresa);
        }
    }

    /**
     * @return true si el parametro existe en la base de la empresa
     */
    public boolean buscarTParametro(String nombre) {
        return buscarTParametroEmp(nombre) != null;
    }

    /**
     * @return el valor del parametro de la empresa en la columna del tipo dado, "" si no tiene valor ("0" si es entero) o null
     * si el parametro no existe (como lo revisan los llamadores)
     */
    public String buscarValorTparametroDBEmp(String nombre, char tipovar) {
        dd.local.jpa.emp.Tparametros param = buscarTParametroEmp(nombre);
        if (param == null) {
            return null;
        }
        Object valor = valorSegunTipo(tipovar, param.getValori(), param.getValorf(), param.getValord(),
                param.getValors(), param.getValorm());
        // The column is chosen by the caller's tipovar, not the stored one. An empty integer reads
        // as "0", so obtenerDatoInBD parses it safely.
        return valor == null ? (tipovar == 'I' ? "0" : "") : String.valueOf(valor);
    }

    /**
     * Guarda el valor del parametro de la empresa; lo crea si no existe. Una descripcion vacia conserva la que
     * tenia.
     */
    public void insertOrUpdateTParametroBDEmpresa(String nombre, String descripcion, char tipovar, Object valor) {
        try {
            // The lookup and the insert or update run in one transaction. With duplicate names,
            // setMaxResults(1) updates just one of them.
            ejecutar(conexionempresa, ses -> {
                dd.local.jpa.emp.Tparametros param = (dd.local.jpa.emp.Tparametros) ses
                        .createQuery("FROM Tparametros t WHERE t.nombre = :nombre").setParameter("nombre", nombre)
                        .setMaxResults(1).uniqueResult();
                if (param == null) {
                    param = new dd.local.jpa.emp.Tparametros();
                    param.setNombre(nombre);
                }
                if (descripcion != null && !descripcion.isEmpty()) {
                    param.setDescripcion(descripcion);
                }
                param.setTipovar(tipovar);
                // Booleans are stored as "1" or "0". Example: Boolean.TRUE with type 'I' sets
                // valori to 1. Non-numeric text for I, F or D throws NumberFormatException, which
                // rolls the transaction back.
                String texto = valor == null ? null : (valor instanceof Boolean ? ((Boolean) valor ? "1" : "0")
                        : String.valueOf(valor));
                // Only the column for tipovar is written. The other value columns keep whatever
                // they held before, even if the type changed.
                switch (tipovar) {
                    // An empty text clears numeric columns to null instead of failing to parse.
                    case 'I' -> param.setValori(texto == null || texto.isEmpty() ? null : Long.valueOf(texto));
                    case 'F' -> param.setValorf(texto == null || texto.isEmpty() ? null : Float.valueOf(texto));
                    case 'D' -> param.setValord(texto == null || texto.isEmpty() ? null : Double.valueOf(texto));
                    case 'M' -> param.setValorm(texto);
                    default -> param.setValors(texto);
                }
                ses.saveOrUpdate(param);
                return param;
            });
        } catch (ExceptionDB e) {
            // Database errors leave this method unchecked, so callers need not declare
            // ExceptionDB.
            throw new IllegalArgumentException(e.getInfoError(), e);
        }
    }

    /**
     * Crea los parametros de los certificados guardados en la base si no existen.
     */
    public void buscarParamsAndInsert() {
        // Each check and each insert runs in its own transaction. The three parameters are created
        // one at a time, not as a single unit.
        if (!buscarTParametro("guardarInBD")) {
            insertOrUpdateTParametroBDEmpresa("guardarInBD", "Check para guardar certificados en BD", 'I', "0");
        }
        if (!buscarTParametro("archivoCert")) {
            insertOrUpdateTParametroBDEmpresa("archivoCert", "Archivo del certificado de la empresa", 'M', "");
        }
        if (!buscarTParametro("archivoKey")) {
            insertOrUpdateTParametroBDEmpresa("archivoKey", "Archivo del key de la empresa", 'M', "");
        }
    }

    /**
     * @return 1 si los certificados se guardan en la base de la empresa, 0 si no
     */
    public int obtenerDatoInBD() {
        String valor = buscarValorTparametroDBEmp("guardarInBD", 'I');
        return valor == null || valor.isEmpty() ? 0 : Integer.parseInt(valor);
    }

    private dd.local.jpa.emp.Tparametros buscarTParametroEmp(String nombre) {
        try {
            return ejecutar(conexionempresa, ses -> (dd.local.jpa.emp.Tparametros) ses
                    .createQuery("FROM Tparametros t WHERE t.nombre = :nombre").setParameter("nombre", nombre)
                    .setMaxResults(1).uniqueResult());
        } catch (ExceptionDB e) {
            throw new IllegalArgumentException(e.getInfoError(), e);
        }
    }

    private static Object valorSegunTipo(Character tipovar, Object valori, Object valorf, Object valord,
            Object valors, Object valorm) {
        // A null type is read as S, the string column.
        char tipo = tipovar == null ? 'S' : tipovar;
        return switch (tipo) {
            case 'I' -> valori;
            case 'F' -> valorf;
            case 'D' -> valord;
            case 'M' -> valorm;
            default -> valors;
        };
    }

    private <T> T enBase0(Function<Session, T> trabajo) throws ExceptionDB {
        return ejecutar(conexionbase0, trabajo);
    }

    /**
     * Ejecuta el trabajo en una transaccion de la conexion dada.
     */
    private static <T> T ejecutar(HibernateSF conexion, Function<Session, T> trabajo) throws ExceptionDB {
        // A missing connection fails with code 50 before any session is opened.
        if (conexion == null) {
            throw new ExceptionDB(50, "No hay conexion a la base de datos");
        }
        Session ses = null;
        try {
            ses = conexion.getSessionFactory().openSession();
            ses.beginTransaction();
            T resultado = trabajo.apply(ses);
            ses.getTransaction().commit();
            return resultado;
        } catch (RuntimeException e) {
            if (ses != null && ses.getTransaction().isActive()) {
                ses.getTransaction().rollback();
            }
            Bitacora.getUnicaInstancia().escribeError("[Consultas] -> " + e.toString());
            throw new ExceptionDB(52, "Error al consultar la base de datos: " + e.getMessage(), e);
        } finally {
            // The session is closed on every path, success or failure.
            if (ses != null) {
                ses.close();
            }
        }
    }
}
