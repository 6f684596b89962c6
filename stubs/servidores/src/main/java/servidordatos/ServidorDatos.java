/*
 * Stand-in del Servidor de Datos (SD) de C2K, escrito para este proyecto (no es el programa de C2K).
 * Atiende a peticiones.Peticiones por un socket TCP: una linea de peticion "OPERACION|campo|campo..."
 * y una linea de respuesta, en UTF-8; dentro de cada campo '\' va como "\\", '|' como "\p" y los
 * saltos de linea como "\n" y "\r". Crea, lista, actualiza y elimina bases de datos Firebird de verdad.
 *
 * Ajustes (propiedades del sistema, o del archivo que nombre -Dsd.config):
 *   sd.puerto (2000), sd.firebird.host (127.0.0.1), sd.firebird.puerto (3050),
 *   sd.firebird.usuario (SYSDBA), sd.firebird.clave (masterkey),
 *   sd.datos (/var/lib/firebird/3.0/data), sd.aliasFirebird (/etc/firebird/3.0/databases.conf),
 *   sd.registro (sd-alias.txt: alias|sistema|descripcion|archivo|version),
 *   sd.planes (sd-planes.txt: contrato|espacioTotal|espacioUsado).
 */
package servidordatos;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.firebirdsql.management.FBManager;
import org.firebirdsql.management.FBUser;
import org.firebirdsql.management.FBUserManager;

public class ServidorDatos {

    private static final String VERSION_FB = "30";
    /** isc_no_priv: el usuario no tiene permiso para la operacion. */
    private static final int SIN_PERMISO = 335544352;
    private static final Pattern SET_TERM = Pattern.compile("(?is)SET\\s+TERM\\s+(\\S+)\\s*");
    /** Fallas de objetos que ya existen: Firebird las da como "already exists" o como llave duplicada en sus tablas. */
    private static final Pattern YA_EXISTE = Pattern.compile("already exists|on table \"(RDB|PLG)\\$");
    private static final Pattern OMITIR = Pattern.compile("(?is)(COMMIT|ROLLBACK)(\\s+WORK)?|SET\\s+(SQL\\s+DIALECT|NAMES|AUTODDL)\\b.*");

    private final Properties config;
    private final String hostFirebird;
    private final int puertoFirebird;
    private final Path carpetaDatos;
    private final Path aliasFirebird;
    private final Path archivoRegistro;
    private final Path archivoPlanes;
    /** Alias creados por este servidor: alias -> {alias, sistema, descripcion, archivo, version}. */
    private final Map<String, String[]> registro;
    /** Plan de descarga por contrato: contrato -> {contrato, espacioTotal, espacioUsado}. */
    private final Map<String, String[]> planes;

    public ServidorDatos(Properties config) throws IOException {
        this.config = config;
        hostFirebird = config.getProperty("sd.firebird.host", "127.0.0.1");
        puertoFirebird = Integer.parseInt(config.getProperty("sd.firebird.puerto", "3050"));
        carpetaDatos = Path.of(config.getProperty("sd.datos", "/var/lib/firebird/3.0/data"));
        aliasFirebird = Path.of(config.getProperty("sd.aliasFirebird", "/etc/firebird/3.0/databases.conf"));
        archivoRegistro = Path.of(config.getProperty("sd.registro", "sd-alias.txt"));
        archivoPlanes = Path.of(config.getProperty("sd.planes", "sd-planes.txt"));
        registro = leer(archivoRegistro);
        planes = leer(archivoPlanes);
    }

    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        String archivo = System.getProperty("sd.config");
        if (archivo != null) {
            try (Reader r = new InputStreamReader(new FileInputStream(archivo), StandardCharsets.UTF_8)) {
                config.load(r);
            }
        }
        config.putAll(System.getProperties());
        new ServidorDatos(config).atender();
    }

    private void atender() throws IOException {
        int puerto = Integer.parseInt(config.getProperty("sd.puerto", "2000"));
        try (ServerSocket servidor = new ServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("Servidor de Datos (stand-in) escuchando en 127.0.0.1:" + puerto
                    + ", Firebird en " + hostFirebird + ":" + puertoFirebird);
            while (true) {
                try (Socket socket = servidor.accept()) {
                    socket.setSoTimeout(60000);
                    String linea = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    if (linea == null)
                        continue;
                    String[] campos = separar(linea);
                    System.out.println("<- " + campos[0]);
                    String respuesta;
                    try {
                        respuesta = procesar(campos);
                    } catch (Exception e) {
                        respuesta = unir("0", e instanceof SQLException ? e.getMessage() : e.toString());
                    }
                    System.out.println("-> " + respuesta);
                    Writer w = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    w.write(respuesta + "\n");
                    w.flush();
                } catch (IOException e) {
                    System.out.println("Error de comunicacion: " + e);
                }
            }
        }
    }

    /** Cada operacion recibe los argumentos del metodo de Peticiones, sin la direccion del SD. */
    private String procesar(String[] c) throws Exception {
        return switch (c[0]) {
            // usuario|clave|host|puertoFirebird|sistema
            case "LISTA_ALIAS" -> listaAlias(c[5]);
            // usuario|clave|host|puertoFirebird|alias|descripcion|sistema|rutaScript
            case "CREA_APLICACION" -> creaBase(c[1], c[2], c[5], c[6], c[7], c[8], true);
            // usuario|clave|host|puertoFirebird|alias|rutaScript
            case "CREA_EMPRESA" -> creaBase(c[1], c[2], c[5], "Empresa " + c[5], "EMP", c[6], false);
            // usuario|clave|host|puertoFirebird|alias|rutaScript[|aliasApl]
            case "ACTUALIZA_APL", "ACTUALIZA_EMP" -> actualizaBase(c[1], c[2], c[5], c[6]);
            // usuario|clave|host|puertoFirebird|alias
            case "ELIMINA_EMP" -> eliminaBase(c[1], c[2], c[5]);
            // alias|usuarioSD|claveSD|host
            case "PUERTO_ALIAS" -> registro.containsKey(clave(c[1])) ? String.valueOf(puertoFirebird)
                    : unir("0", "El alias " + c[1] + " no esta registrado en el Servidor de Datos");
            // version (25 o 30): solo hay un Firebird 3, atiende ambas
            case "PUERTO_FIREBIRD" -> String.valueOf(puertoFirebird);
            // aliasEmpresa|aliasApl|usuarioSD|claveSD|host
            case "GUARDA_VERSION_FB" -> guardaVersion(c[1], c[2]);
            // correo|clave|contrato
            case "PLAN_DESCARGA" -> planDescarga(c[3]);
            // correo|clave|contrato|kb
            case "DESCARGA_DISPONIBLE" -> descargaDisponible(c[3], Long.parseLong(c[4].trim()));
            // contrato|kb
            case "DESCUENTA_DESCARGA" -> descuentaDescarga(c[1], Long.parseLong(c[2].trim()));
            // correo|clave|contrato|kb
            case "REGISTRA_ESPACIO_S3" -> registraEspacio(c[3], Long.parseLong(c[4].trim()));
            default -> unir("0", "Operacion desconocida: " + c[0]);
        };
    }

    /* ------------------------------ bases de datos ------------------------------ */

    private String listaAlias(String sistema) {
        List<String> respuesta = new ArrayList<>();
        respuesta.add("1");
        for (String[] r : registro.values())
            if (r[1].equalsIgnoreCase(sistema) || r[0].startsWith(clave(sistema)))
                respuesta.add(r[0] + " " + r[2]);
        return unir(respuesta.toArray(new String[0]));
    }

    private String creaBase(String usuario, String clave, String alias, String descripcion, String sistema,
            String rutaScript, boolean numerar) throws Exception {
        String script = Files.readString(Path.of(rutaScript), StandardCharsets.UTF_8);
        String base = clave(alias);
        String nombre = base;
        for (int n = 2; existeAlias(nombre); n++) {
            if (!numerar)
                return unir("0", "El alias " + nombre + " ya existe en el Servidor de Datos");
            nombre = base + n;
        }
        Path archivo = carpetaDatos.resolve(nombre + ".FDB");
        System.out.println("Creando la base " + nombre + " en " + archivo + " para el usuario " + usuario);
        aseguraUsuario(usuario, clave);
        agregaAliasFirebird(nombre, archivo);
        try {
            try {
                creaArchivo(nombre, usuario, clave);
            } catch (SQLException e) {
                if (e.getErrorCode() != SIN_PERMISO)
                    throw e;
                concedeCreacion(usuario);
                creaArchivo(nombre, usuario, clave);
            }
            ejecutaScript(nombre, usuario, clave, script, false);
        } catch (Exception e) {
            System.out.println("Fallo la creacion de " + nombre + ", se deshace: " + e.getMessage());
            if (Files.exists(archivo))
                eliminaArchivo(nombre, usuario, clave);
            quitaAliasFirebird(nombre);
            throw e;
        }
        registro.put(nombre, new String[] { nombre, sistema, descripcion, archivo.toString(), VERSION_FB });
        escribir(archivoRegistro, registro);
        return unir("1", nombre, VERSION_FB);
    }

    private String actualizaBase(String usuario, String clave, String alias, String rutaScript) throws Exception {
        String nombre = clave(alias);
        if (!registro.containsKey(nombre))
            return unir("0", "El alias " + alias + " no esta registrado en el Servidor de Datos");
        System.out.println("Actualizando la base " + nombre + " con " + rutaScript);
        ejecutaScript(nombre, usuario, clave, Files.readString(Path.of(rutaScript), StandardCharsets.UTF_8), true);
        return unir("1", nombre);
    }

    private String eliminaBase(String usuario, String clave, String alias) throws Exception {
        String nombre = clave(alias);
        String[] r = registro.get(nombre);
        if (r == null)
            return unir("0", "El alias " + alias + " no esta registrado en el Servidor de Datos");
        System.out.println("Eliminando la base " + nombre + " (" + r[3] + ")");
        if (Files.exists(Path.of(r[3])))
            eliminaArchivo(nombre, usuario, clave);
        quitaAliasFirebird(nombre);
        registro.remove(nombre);
        escribir(archivoRegistro, registro);
        return unir("1", nombre);
    }

    private String guardaVersion(String aliasEmpresa, String aliasApl) throws SQLException {
        System.out.println("Registrando VERSION_FB " + VERSION_FB + " de " + aliasEmpresa + " en " + aliasApl);
        try (Connection cn = conexion(clave(aliasApl), config.getProperty("sd.firebird.usuario", "SYSDBA"),
                config.getProperty("sd.firebird.clave", "masterkey"));
                PreparedStatement ps = cn.prepareStatement("UPDATE TEMPRESAS SET VERSION_FB = ? WHERE BASE_DATOS = ?")) {
            ps.setString(1, VERSION_FB);
            ps.setString(2, aliasEmpresa);
            return unir("1", "Registros actualizados: " + ps.executeUpdate());
        }
    }

    private boolean existeAlias(String nombre) throws IOException {
        return registro.containsKey(nombre) || Files.exists(carpetaDatos.resolve(nombre + ".FDB"))
                || Files.readAllLines(aliasFirebird).stream().anyMatch(l -> esAlias(l, nombre));
    }

    private static boolean esAlias(String linea, String nombre) {
        return linea.trim().toUpperCase().matches(Pattern.quote(nombre) + "\\s*=.*");
    }

    private void agregaAliasFirebird(String nombre, Path archivo) throws IOException {
        String texto = Files.readString(aliasFirebird);
        if (!texto.isEmpty() && !texto.endsWith("\n"))
            texto += "\n";
        Files.writeString(aliasFirebird, texto + nombre + " = " + archivo + "\n");
        System.out.println("Alias " + nombre + " agregado a " + aliasFirebird);
    }

    private void quitaAliasFirebird(String nombre) throws IOException {
        List<String> lineas = new ArrayList<>(Files.readAllLines(aliasFirebird));
        if (lineas.removeIf(l -> esAlias(l, nombre))) {
            Files.write(aliasFirebird, lineas);
            System.out.println("Alias " + nombre + " quitado de " + aliasFirebird);
        }
    }

    private void aseguraUsuario(String usuario, String clave) throws Exception {
        FBUserManager um = new FBUserManager();
        um.setServerName(hostFirebird);
        um.setPortNumber(puertoFirebird);
        um.setUser(config.getProperty("sd.firebird.usuario", "SYSDBA"));
        um.setPassword(config.getProperty("sd.firebird.clave", "masterkey"));
        FBUser u = new FBUser();
        u.setUserName(usuario.toUpperCase());
        u.setPassword(clave);
        if (um.getUsers().containsKey(usuario.toUpperCase())) {
            um.update(u);
        } else {
            um.add(u);
            System.out.println("Usuario " + usuario + " creado en Firebird");
        }
    }

    private void creaArchivo(String nombre, String usuario, String clave) throws Exception {
        FBManager manager = manager();
        manager.setDefaultCharacterSet("ISO8859_1");
        try {
            manager.createDatabase(nombre, usuario, clave);
        } finally {
            manager.stop();
        }
    }

    /**
     * Firebird 3 guarda el permiso CREATE DATABASE en su base de seguridad; SYSDBA lo concede
     * conectado a cualquier base, aqui una temporal que luego se elimina.
     */
    private void concedeCreacion(String usuario) throws Exception {
        String sysdba = config.getProperty("sd.firebird.usuario", "SYSDBA");
        String clave = config.getProperty("sd.firebird.clave", "masterkey");
        String temporal = carpetaDatos.resolve("SD_TEMPORAL.FDB").toString();
        FBManager manager = manager();
        try {
            manager.createDatabase(temporal, sysdba, clave);
            try (Connection cn = conexion(temporal, sysdba, clave); Statement st = cn.createStatement()) {
                st.execute("GRANT CREATE DATABASE TO USER " + usuario);
            } finally {
                manager.dropDatabase(temporal, sysdba, clave);
            }
        } finally {
            manager.stop();
        }
        System.out.println("Permiso CREATE DATABASE concedido a " + usuario);
    }

    private void eliminaArchivo(String nombre, String usuario, String clave) throws Exception {
        FBManager manager = manager();
        try {
            manager.dropDatabase(nombre, usuario, clave);
        } finally {
            manager.stop();
        }
    }

    private FBManager manager() throws Exception {
        FBManager manager = new FBManager();
        manager.setServer(hostFirebird);
        manager.setPort(puertoFirebird);
        manager.start();
        return manager;
    }

    private Connection conexion(String alias, String usuario, String clave) throws SQLException {
        Properties p = new Properties();
        p.setProperty("user", usuario);
        p.setProperty("password", clave);
        p.setProperty("encoding", "UTF8");
        return DriverManager.getConnection("jdbc:firebirdsql://" + hostFirebird + ":" + puertoFirebird + "/" + alias, p);
    }

    /** Ejecuta un script al estilo de isql; al actualizar omite lo que falla porque ya existe. */
    private void ejecutaScript(String alias, String usuario, String clave, String script, boolean omitirExistentes)
            throws SQLException {
        int ejecutadas = 0;
        int omitidas = 0;
        try (Connection cn = conexion(alias, usuario, clave); Statement st = cn.createStatement()) {
            cn.setAutoCommit(true);
            for (String sentencia : sentencias(script)) {
                if (OMITIR.matcher(sentencia).matches())
                    continue;
                try {
                    st.execute(sentencia);
                    ejecutadas++;
                } catch (SQLException e) {
                    if (omitirExistentes && YA_EXISTE.matcher(e.getMessage()).find()) {
                        omitidas++;
                        continue;
                    }
                    String inicio = sentencia.length() > 80 ? sentencia.substring(0, 80) + "..." : sentencia;
                    throw new SQLException("Error en la sentencia [" + inicio.replaceAll("\\s+", " ") + "]: " + e.getMessage(), e);
                }
            }
        }
        System.out.println("Script en " + alias + ": " + ejecutadas + " sentencias ejecutadas, " + omitidas + " omitidas (ya existian)");
    }

    /** Parte el script en sentencias: respeta cadenas, quita comentarios y atiende SET TERM. */
    static List<String> sentencias(String script) {
        List<String> lista = new ArrayList<>();
        StringBuilder actual = new StringBuilder();
        String terminador = ";";
        int i = 0;
        while (i < script.length()) {
            char ch = script.charAt(i);
            if (ch == '\'' || ch == '"') {
                int fin = script.indexOf(ch, i + 1);
                fin = fin < 0 ? script.length() : fin + 1;
                actual.append(script, i, fin);
                i = fin;
            } else if (script.startsWith("--", i)) {
                int fin = script.indexOf('\n', i);
                i = fin < 0 ? script.length() : fin;
            } else if (script.startsWith("/*", i)) {
                int fin = script.indexOf("*/", i + 2);
                i = fin < 0 ? script.length() : fin + 2;
                actual.append(' ');
            } else if (script.startsWith(terminador, i)) {
                i += terminador.length();
                String sentencia = actual.toString().trim();
                actual.setLength(0);
                Matcher m = SET_TERM.matcher(sentencia);
                if (m.matches())
                    terminador = m.group(1);
                else if (!sentencia.isEmpty())
                    lista.add(sentencia);
            } else {
                actual.append(ch);
                i++;
            }
        }
        if (!actual.toString().isBlank())
            lista.add(actual.toString().trim());
        return lista;
    }

    /* ------------------------------ planes de descarga ------------------------------ */

    private String[] plan(String contrato) {
        return planes.getOrDefault(contrato, new String[] { contrato, "0", "0" });
    }

    private static long disponible(String[] p) {
        return Long.parseLong(p[1]) - Long.parseLong(p[2]);
    }

    private String planDescarga(String contrato) {
        String[] p = plan(contrato);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Respaldos2000><contrato>"
                + contrato.replace("&", "&amp;").replace("<", "&lt;") + "</contrato><espacioTotal>" + p[1]
                + "</espacioTotal><espacioUsado>" + p[2] + "</espacioUsado><espacioDisponible>" + disponible(p)
                + "</espacioDisponible></Respaldos2000>";
    }

    private String descargaDisponible(String contrato, long kb) {
        long libre = disponible(plan(contrato));
        return kb <= libre ? unir("1", String.valueOf(libre))
                : unir("0", "Espacio de descarga insuficiente: disponible " + libre + ", solicitado " + kb);
    }

    private String descuentaDescarga(String contrato, long kb) throws IOException {
        String[] p = plan(contrato);
        p[2] = String.valueOf(Long.parseLong(p[2]) + kb);
        planes.put(contrato, p);
        escribir(archivoPlanes, planes);
        System.out.println("Contrato " + contrato + ": descontados " + kb + ", disponible " + disponible(p));
        return unir("1", String.valueOf(disponible(p)));
    }

    private String registraEspacio(String contrato, long kb) throws IOException {
        String[] p = plan(contrato);
        p[1] = String.valueOf(kb);
        planes.put(contrato, p);
        escribir(archivoPlanes, planes);
        System.out.println("Contrato " + contrato + ": espacio total " + kb + ", disponible " + disponible(p));
        return unir("1", String.valueOf(disponible(p)));
    }

    /* ------------------------------ archivos y formato ------------------------------ */

    private static String clave(String alias) {
        return alias.trim().toUpperCase();
    }

    private static Map<String, String[]> leer(Path archivo) throws IOException {
        Map<String, String[]> datos = new LinkedHashMap<>();
        if (Files.exists(archivo))
            for (String linea : Files.readAllLines(archivo, StandardCharsets.UTF_8))
                if (!linea.isBlank()) {
                    String[] r = separar(linea);
                    datos.put(r[0], r);
                }
        return datos;
    }

    private static void escribir(Path archivo, Map<String, String[]> datos) throws IOException {
        List<String> lineas = new ArrayList<>();
        for (String[] r : datos.values())
            lineas.add(unir(r));
        Files.write(archivo, lineas, StandardCharsets.UTF_8);
    }

    static String unir(String... campos) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < campos.length; i++) {
            String campo = campos[i] == null ? "" : campos[i];
            sb.append(i > 0 ? "|" : "").append(campo.replace("\\", "\\\\").replace("|", "\\p").replace("\n", "\\n").replace("\r", "\\r"));
        }
        return sb.toString();
    }

    static String[] separar(String linea) {
        String[] campos = linea.split("\\|", -1);
        for (int i = 0; i < campos.length; i++) {
            StringBuilder sb = new StringBuilder();
            String c = campos[i];
            for (int j = 0; j < c.length(); j++) {
                char ch = c.charAt(j);
                if (ch == '\\' && j + 1 < c.length()) {
                    char sig = c.charAt(++j);
                    sb.append(sig == 'p' ? '|' : sig == 'n' ? '\n' : sig == 'r' ? '\r' : sig);
                } else {
                    sb.append(ch);
                }
            }
            campos[i] = sb.toString();
        }
        return campos;
    }
}
