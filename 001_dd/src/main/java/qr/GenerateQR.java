package qr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import config.InitConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.math.BigDecimal;

import jsf.controller.apl.ConexionManager;

import sesion.SesionManager;

import utilidades.Bitacora;
import utilidades.MetodosGenerales;

/**
 * Writes QR code images to disk and builds the text they encode. When isBuzon is set, the image is
 * also copied into the configured temp files folder.
 */
public class GenerateQR {
    private boolean isBuzon;

    public GenerateQR(boolean isBuzonTrib) {
        this.isBuzon = isBuzonTrib;
    }

    /**
     * Genera la imagen del codigo QR; el formato se toma de la extension del archivo.
     *
     * @param valor texto a codificar
     * @param nombre ruta del archivo de imagen
     * @param width ancho de la imagen (300 si es 0)
     * @param height alto de la imagen (300 si es 0)
     */
    public void ejecuta(String valor, String nombre, int width, int height) {
        // Only WriterException and IOException are caught. They are logged and swallowed, so the
        // caller cannot tell whether the file was written.
        try {
            InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
            SesionManager.getInstance();
            String destino = appconfig.getPathTempFiles();
            if(width == 0) {
                width = 300;
            }
            if(height == 0) {
                height = 300;
            }
            if(isBuzon) {
                // nombre must contain "BUZON_TRIBUTARIO" followed by at least one character,
                // because the character right after the marker is dropped. Example:
                // "x/BUZON_TRIBUTARIO/qr.png" gives "qr.png", which is copied to destino +
                // "qr.png".
                String[] cadena = nombre.split("BUZON_TRIBUTARIO");
                String nombreJPG = cadena[1].substring(1);
                // An existing file is reused as it is, so valor, width and height are ignored on
                // this path.
                if(new File(nombre).exists()) {
                    new MetodosGenerales().copyFile(nombre, destino +nombreJPG);
                } else {
                    // The image format is the text after the last dot. A name with no dot passes
                    // the whole name as the format.
                    String[] tipoExtencion = nombre.split("\\.");
                    BitMatrix bitMatrix = new QRCodeWriter().encode(valor, BarcodeFormat.QR_CODE, width, height);
                    try (FileOutputStream fops = new FileOutputStream(new File(nombre))) {
                        MatrixToImageWriter.writeToStream(bitMatrix, tipoExtencion[tipoExtencion.length-1], fops);
                        fops.flush();
                    }
                    new MetodosGenerales().copyFile(nombre, destino +nombreJPG);
                }
            } else {
                String[] tipoExtencion = nombre.split("\\.");
                BitMatrix bitMatrix = new QRCodeWriter().encode(valor, BarcodeFormat.QR_CODE, width, height);
                try (FileOutputStream fops = new FileOutputStream(new File(nombre))) {
                    MatrixToImageWriter.writeToStream(bitMatrix, tipoExtencion[tipoExtencion.length-1], fops);
                    fops.flush();
                }
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[GenerateQR] -> ejecuta >> " + e.toString());
        }
    }

    /**
     * Obtiene el parametro para insertarse en el codigo QR
     *
     * @param rfcEmisor
     * @param rfcReceptor
     * @param importe
     * @param uuid
     * @return
     */
    public String prepararParametro(String rfcEmisor, String rfcReceptor, double importe, String uuid) {
        String parametro = "";
        // toPlainString keeps the amount out of exponent notation: 12345678.9 becomes "12345678.9"
        // rather than "1.23456789E7". Values are concatenated exactly as received.
        parametro = "?re=" + rfcEmisor + "&rr=" + rfcReceptor + "&tt=" + BigDecimal.valueOf(importe).toPlainString() + "&id=" + uuid;
        return parametro;
    }

    /**
     * Obtiene la URL de verificacion para insertarse en el codigo QR
     *
     * @param rfcEmisor
     * @param rfcReceptor
     * @param importe
     * @param uuid
     * @param ultimos8digitosSellos
     * @return
     */
    public String prepararParametro33(String rfcEmisor, String rfcReceptor, double importe, String uuid, String ultimos8digitosSellos) {
        String parametro = "";
        // The parameter order here is id, re, rr, tt, fe. The tt value uses the same plain
        // formatting as prepararParametro.
        parametro = "https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx?id=" + uuid + "&re=" + rfcEmisor + "&rr=" + rfcReceptor + "&tt=" + BigDecimal.valueOf(importe).toPlainString() + "&fe=" + ultimos8digitosSellos;
        return parametro;
    }


}
