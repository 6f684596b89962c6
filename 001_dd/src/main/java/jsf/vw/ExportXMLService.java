/*
 * Builds a downloadable ZIP of stored CFDI files for a set of selected comprobantes, for one user
 * session. crearZIP makes a timestamped working folder and calls procesarZIP, which copies each
 * comprobante's XML into a "files" subfolder. When asked, it also copies the PDF, or the HTML and
 * QR JPG in its place. generarZIP then packs that subfolder into a ZIP file beside it, which is
 * returned as PrimeFaces StreamedContent. The folder stays in the carpeta field so removeTempFiles
 * can clear it after a failure or from outside. initPicklist separately supplies the field names a
 * user can choose from.
 */
package jsf.vw;

import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.amazonaws.util.IOUtils;
import com.c2k.aws.s3.ConnectS3;

import config.InitConfig;

import core.cfdis.IdentificaInflaXml;

import dd.local.jpa.emp.Tcomprobante;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;

import jsf.controller.apl.AppController;
import jsf.controller.apl.ConexionManager;
import jsf.util.JsfUtil;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

@ManagedBean(name = "exportXMLService")
@SessionScoped
public class ExportXMLService implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Working folder of the export in progress; crearZIP replaces it on every call and
     * removeTempFiles reads it, so it only ever points at the newest export of this session.
     */
    private File carpeta;
    /**
     * Static, so one identifier is shared by every instance of this bean across all sessions, and
     * whichever session ran init last set it; procesarZIP uses it to detect the XML type before
     * building an HTML.
     */
    private static IdentificaInflaXml identifica;
    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov;

    public ExportXMLService() {}

    @PostConstruct
    public void init() {
        try {
            // Caches the XML-type identifier of the comprobante service so procesarZIP does not
            // have to go through the provider for each file.
            identifica = cprov.getTcompservice().getIdentifica();
        } catch (NullPointerException nll) {
            nll.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("PROVIDER ->" + cprov);
            Bitacora.getUnicaInstancia().escribeError("TCOMP SERVICE ->" + cprov.getTcompservice());
            Bitacora.getUnicaInstancia().escribeError("INFLACFDI ->" + cprov.getTcompservice().getIdentifica());
        }
    }

    /**
     * Picklist con los campos del comprobante
     */
    public DualListModel<String> initPicklist() {
        // Builds a fresh model on every call with all fifteen field labels on the source side and
        // an empty target, so earlier choices are not kept.
        List<String> listasource = new ArrayList<>();
        List<String> listatarget = new ArrayList<>();
        listasource.add("VERSION");
        listasource.add("SERIE");
        listasource.add("FECHA");
        listasource.add("MONEDA");
        listasource.add("TIPO COMPROBANTE");
        listasource.add("RFC EMISOR");
        listasource.add("NOMBRE EMISOR");
        listasource.add("RFC RECEPTOR");
        listasource.add("NOMBRE RECEPTOR");
        listasource.add("EMITIDO");
        listasource.add("RECIBIDO");
        listasource.add("ESTATUS");
        listasource.add("UUID");
        listasource.add("MES");
        listasource.add("IDENTIFICADOR UNICO");
        DualListModel<String> picklist = new DualListModel<>(listasource, listatarget);
        return picklist;
    }

    /**
     * Crea Archivo ZIP.
     */
    public StreamedContent crearZIP(boolean pdf, Map<Tcomprobante, String> MAPAFILES, Map<Integer, String> MAPANAMES) throws Exception {
        try {
            // Steps must run in this order: create the folder, fill its "files" subfolder, zip
            // that subfolder, then open the finished ZIP for streaming.
            InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
            // The folder name joins the configured path and "export_" plus the epoch milliseconds
            // directly, with no separator added; the millisecond stamp keeps two exports apart.
            carpeta = new File(appconfig.getDDFilesPath() + "export_" + new Date().getTime());
            if (!carpeta.exists()) {
                carpeta.mkdirs();
            }
            procesarZIP(pdf, MAPAFILES, MAPANAMES);
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
            String fecha = format.format(cal.getTime());
            // The ZIP is written in carpeta itself, not under "files", so the later walk of
            // "files" never tries to add the ZIP to itself.
            String nombrezip = carpeta.getAbsolutePath() + File.separatorChar + "export_" + fecha + ".zip";
            ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(nombrezip));
            // Asks for standard DEFLATE compression at its default level for every entry.
            zout.setLevel(Deflater.DEFAULT_COMPRESSION);
            zout.setMethod(ZipOutputStream.DEFLATED);
            File tmp = new File(carpeta.getAbsolutePath() + File.separatorChar + "files" + File.separatorChar);
            // The second argument is the prefix cut from each path, so entry names are relative to
            // "files"; for example carpeta/files/A/x.xml becomes entry A/x.xml.
            generarZIP(zout, tmp, carpeta.getAbsolutePath() + File.separatorChar + "files" + File.separatorChar);
            zout.close();
            Bitacora.getUnicaInstancia().escribeLog("ARCHIVO GENERADO CORRECTAMENTE");
            // The stream is left open here because the returned StreamedContent reads from it when
            // the download is sent.
            FileInputStream in = new FileInputStream(new File(nombrezip));
            // Removing the folder path and separator leaves only the bare "export_<timestamp>.zip"
            // as the download name.
            StreamedContent zip = new DefaultStreamedContent(in, "application/zip", nombrezip.replace(carpeta.getAbsolutePath() + File.separatorChar, ""));
            return zip;
        } catch (Exception e) {
            // Any failure, including a missing XML from procesarZIP or a zip error from
            // generarZIP, clears the working folder before the exception is logged and rethrown to
            // the caller.
            removeTempFiles();
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[ExportXMLService] -> crearZIP >> " + e.toString());
            throw e;
        }
    }

    /**
     * For each map entry, the key gives the source folder and base file name, and the value gives
     * the subfolder under "files" where copies go. Copies are renamed with MAPANAMES looked up by
     * the comprobante id.
     */
    private void procesarZIP(boolean pdf, Map<Tcomprobante, String> MAPAFILES, Map<Integer, String> MAPANAMES) throws IOException {
        for (Map.Entry<Tcomprobante, String> entry : MAPAFILES.entrySet()) {
            // Creando URL relativa de archivos
            String filesourcepath = creaPathCarpetas(entry.getKey()) + File.separatorChar;
            // The map value becomes a subfolder, so comprobantes mapped to the same value land in
            // the same folder inside the ZIP.
            String filetargetpath = entry.getValue() + File.separatorChar;
            String fileurl = carpeta.getAbsolutePath() + File.separatorChar + "files" + File.separatorChar + filetargetpath;
            // inicializando archivos a incluir en el ZIP
            File pdfs = null, htmls = null, jpgs = null, xmls;
            /**
             * Creando archivos en base a la informacion del comprobante
             */
            String pathCompleto = filesourcepath + creaNombreArchivo(entry.getKey());
            xmls = new File(pathCompleto + ".xml");
            // A missing XML stops the whole export; entries copied before it are discarded by the
            // cleanup in crearZIP.
            if (!xmls.exists()) {
                throw new IllegalArgumentException("No se encontró el archivo XML del comprobante con UUID: " + entry.getKey().getUuid() + ".");
            }
            // Both new File(fileurl, name) and fileurl + name give the same path here, because
            // fileurl already ends with a separator.
            guardarArchivo(xmls, new File(fileurl, MAPANAMES.get(entry.getKey().getIdcomprobante()) + ".xml"));
            // With pdf false, only the XML is exported for each comprobante.
            if (pdf) {
                // An existing PDF takes priority; the HTML and JPG are only looked at when no PDF
                // sits next to the XML.
                pdfs = new File(pathCompleto + ".pdf");
                if (pdfs.exists()) {
                    guardarArchivo(pdfs, new File(fileurl + MAPANAMES.get(entry.getKey().getIdcomprobante()) + ".pdf"));
                } else {
                    // El archivo en cuestion no contiene el PDF
                    htmls = new File(pathCompleto + ".html");
                    // The QR image is found by the trimmed UUID, not by the file base name, and it
                    // keeps that UUID name inside the ZIP too.
                    jpgs = new File(filesourcepath + entry.getKey().getUuid().trim() + ".jpg");
                    if (!htmls.exists()) {
                        // Como no se encontro el HTML, lo generamos
                        String XML = new String(Files.readAllBytes(Paths.get(pathCompleto + ".xml")), StandardCharsets.UTF_8);
                        // The XML is read as UTF-8 and its detected type is passed so creaHTML can
                        // render it; the result is expected at pathCompleto.html, which is checked
                        // below.
                        new MetodosGenerales().creaHTML(identifica.saberTipoXML(XML), entry.getKey(), XML, false);
                    }
                    if (!jpgs.exists()) {
                        // Como no se encontro el JPG, lo generamos
                        String XML = new String(Files.readAllBytes(Paths.get(pathCompleto + ".xml")), StandardCharsets.UTF_8);
                        // Regenerates the QR image from the same XML; only the existence check
                        // below confirms that it was written.
                        MetodosGenerales.generarQR(new IdentificaInflaXml(null).saberTipoXML(XML), entry.getKey());
                    }
                    // Verificamos que la generacion de archivos se haya completado.
                    if (htmls.exists() && jpgs.exists()) {
                        // The JPG keeps its UUID name, while the HTML takes the display name from
                        // MAPANAMES.
                        guardarArchivo(jpgs, new File(fileurl, entry.getKey().getUuid().trim() + ".jpg"));
                        guardarArchivo(htmls, new File(fileurl, MAPANAMES.get(entry.getKey().getIdcomprobante()) + ".html"));
                    }
                }
            }
        }
    }

    private void procesarZIPMYSQL(boolean pdf, Map<Tcomprobante, String> MAPAFILES, Map<Integer, String> MAPANAMES) throws IOException {
        ConnectS3 s3 = new ConnectS3("default");
        String bucketname = "comprobantes-bucket";
        ObjectListing objectListing = s3.listarObjetos(bucketname, "DD_" + AppController.getInstance().getNumcontrato());
        for (Map.Entry<Tcomprobante, String> entry : MAPAFILES.entrySet()) {
            String filesourcepath = "DD_" + AppController.getInstance().getNumcontrato() + "/" + creaPathCarpetas(entry.getKey()) + "/";
            String filetargetpath = entry.getValue() + "/";
            String fileurl = carpeta.getAbsolutePath() + "/" + "files" + "/" + filetargetpath;
            File pdfs = null, htmls = null, jpgs = null, xmls = null;
            boolean existeXML = false;
            String pathCompleto = filesourcepath + creaNombreArchivo(entry.getKey());
            for (S3ObjectSummary objectSummary : objectListing.getObjectSummaries()) {
                if (objectSummary.getKey().equals(pathCompleto + ".xml")) {
                    existeXML = true;
                }
            }
            if (existeXML) {
                xmls = new File(bucketname + ".s3-us-west-2.amazonaws.com/" + pathCompleto + ".xml");
                generarFileAWS(xmls.toString().replace("\\", "/"), new File(fileurl, MAPANAMES.get(entry.getKey().getIdcomprobante()) + ".xml").toString());
            }
            if (pdf) {
                boolean existePDF = false;
                for (S3ObjectSummary objectSummary : objectListing.getObjectSummaries()) {
                    if (objectSummary.getKey().equals(pathCompleto + ".pdf")) {
                        existePDF = true;
                    }
                }
                if (existePDF) {
                    pdfs = new File(bucketname + ".s3-us-west-2.amazonaws.com/" + pathCompleto + ".pdf");
                    generarFileAWS(pdfs.toString().replace("\\", "/"), new File(fileurl + MAPANAMES.get(entry.getKey().getIdcomprobante()) + ".pdf").toString());
                } else {
                    // El archivo en cuestion no contiene el PDF
                    boolean crearHTML = true;
                    htmls = new File(bucketname + ".s3-us-west-2.amazonaws.com/" + pathCompleto + ".html");
                    jpgs = new File(bucketname + ".s3-us-west-2.amazonaws.com/" + filesourcepath + entry.getKey().getUuid().trim() + ".jpg");
                    for (S3ObjectSummary objectSummary : objectListing.getObjectSummaries()) {
                        if (objectSummary.getKey().equals(pathCompleto + ".html")) {
                            crearHTML = false;
                        }
                    }
                    if (crearHTML) {
                        // Como no se encontro el HTML, lo generamos
                        URL url = new URL("https://" + bucketname + ".s3-us-west-2.amazonaws.com/" + pathCompleto + ".xml");
                        URLConnection urlCon = url.openConnection();
                        InputStream is = urlCon.getInputStream();
                        byte[] byteArray = IOUtils.toByteArray(is);
                        String XML = new String(byteArray, "UTF-8");
                        new MetodosGenerales().creaHTML(identifica.saberTipoXML(XML), entry.getKey(), XML, false).replace("\\", "/");
                        generarFileAWS(jpgs.toString().replace("\\", "/"), new File(fileurl, entry.getKey().getUuid().trim() + ".jpg").toString());
                        generarFileAWS(htmls.toString().replace("\\", "/"), new File(fileurl, MAPANAMES.get(entry.getKey().getIdcomprobante()) + ".html").toString());
                    } else {
                        generarFileAWS(jpgs.toString().replace("\\", "/"), new File(fileurl, entry.getKey().getUuid().trim() + ".jpg").toString());
                        generarFileAWS(htmls.toString().replace("\\", "/"), new File(fileurl, MAPANAMES.get(entry.getKey().getIdcomprobante()) + ".html").toString());
                    }
                }
            }
        }
    }

    /**
     * Ubicacion relativa de la carpeta donde se aloja el XML
     */
    public static String creaPathCarpetas(Tcomprobante selected) {
        return MetodosGenerales.creaPathCarpetas(selected);
    }

    /**
     * Base file name without extension; procesarZIP appends .xml, .pdf or .html to it.
     */
    public static String creaNombreArchivo(Tcomprobante selected) {
        return MetodosGenerales.creaNombreArchivo(selected);
    }

    /**
     * Builds the mailbox path for an RFC through MetodosGenerales.
     */
    public static String creaPathBuzonTributario(String rfcempresa) {
        return MetodosGenerales.creaPathBuzon(rfcempresa);
    }

    private static void generarFileAWS(String origen, String destino) {
        try {
            File auxFile = new File(File.separator + destino);
            File parent = auxFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            URL url = new URL("https://" + origen);
            URLConnection urlCon = url.openConnection();
            InputStream is = urlCon.getInputStream();
            FileOutputStream fos = new FileOutputStream(destino);
            byte[] array = new byte[2048];
            int leido = is.read(array);
            while (leido > 0) {
                fos.write(array, 0, leido);
                leido = is.read(array);
            }
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[ExportXMLService] -> generarFileAWS >> " + e.toString());
            JsfUtil.addErrorMessage("Error", "Al generar el archivo: \n" + e.getMessage() + ".");
        }
    }

    /**
     * Copies source byte for byte into dest in 2 KB blocks, creating dest's parent folders first
     * and overwriting any existing dest file; an I/O error propagates to the caller.
     */
    private static void guardarArchivo(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(dest);
        byte[] buffer = new byte[2048];
        int length;
        // copy the file content in bytes
        while ((length = in.read(buffer)) > 0) {
            // read returns -1 at end of stream, which ends the loop; only the bytes read in each
            // pass are written.
            out.write(buffer, 0, length);
        }
        in.close();
        out.close();
    }

    /**
     * Walks src depth first and adds each regular file as one ZIP entry, naming it by the absolute
     * path with the replace prefix removed; directories add no entries of their own.
     */
    private void generarZIP(ZipOutputStream zout, File src, String replace) {
        //recorrer todos los archivos y directorios
        for (File arch : src.listFiles()) {
            if (arch.isDirectory()) {
                // The same prefix is passed down, so entries deep in the tree keep their
                // subfolders below "files".
                generarZIP(zout, arch, replace);
            } else if (arch.isFile()) {
                try {
                    // String.replace removes every occurrence of the prefix, which also gives the
                    // path separators of the platform inside entry names.
                    String archpath = arch.getAbsolutePath().replace(replace, "");
                    Bitacora.getUnicaInstancia().escribeLog("ARCHPATH >>> " + archpath);
                    byte[] buffer = new byte[2048];
                    InputStream fs = new FileInputStream(arch);
                    // Each entry must be opened before writing and closed after, because the ZIP
                    // stream holds only one open entry at a time.
                    zout.putNextEntry(new ZipEntry(archpath));
                    int length;
                    //Leemos el contenido del archivo y lo cargamos en el buffer
                    while ((length = fs.read(buffer)) > 0) {
                        zout.write(buffer, 0, length);
                    }
                    //cerramos la entrada
                    zout.closeEntry();
                    fs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Bitacora.getUnicaInstancia().escribeError("[ExportXMLService] -> generarZIP >> " + e.toString());
                    // Rethrown unchecked, so crearZIP's catch still cleans up and reports the
                    // error.
                    throw new IllegalArgumentException("Ocurrio un error al generar el archivo zip > " + e.getMessage());
                }
            }
        }

    }

    /**
     * Borrando archivos temporales
     */
    public boolean removeTempFiles() {
        // Returns true only when a working folder existed and was walked; false if no export has
        // run yet or the folder is already gone.
        if (carpeta != null && carpeta.exists()) {
            deleteFiles(carpeta);
            return true;
        } else {
            Bitacora.getUnicaInstancia().escribeLog("LA CARPETA TEMPORAL NO EXISTE => " + carpeta);
            return false;
        }
    }

    /**
     * Recurses into non-empty subfolders and deletes plain files and folders it finds already
     * empty; the folder passed in is not deleted by this method.
     */
    public void deleteFiles(File archivo) {
        for (File arch : archivo.listFiles()) {
            // Verificar si lo que encuentra es carpeta
            if (arch.isDirectory()) {
                // Si la carpeta no esta vacia entonces se ejecuta el proceso de forma recursiva.
                if (arch.listFiles().length > 0) {
                    deleteFiles(arch);
                } else {
                    arch.delete();
                }
            } // Si es un archivo diferente a carpeta entonces simplemente lo borra.
            else {
                arch.delete();
            }
        }
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }

    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }
}
