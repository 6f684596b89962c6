/*
 * SMTP server on loopback for the mail that DD's task server stand-in (servidortareas) sends: GreenMail
 * (com.icegreen:greenmail, a served SMTP server), on 127.0.0.1:2525 (servidorcorreo.puerto). It takes any sender
 * and receiver without login and keeps each message it receives, also written as a .eml file into the folder of
 * servidorcorreo.carpeta (./correo), so that one can read what arrived.
 * Run: java -cp stubs/servidores/target/servidores-1.0.jar servidorcorreo.ServidorCorreo
 */
package servidorcorreo;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.internet.MimeMessage;

public class ServidorCorreo {

    public static void main(String[] args) throws Exception {
        int puerto = Integer.getInteger("servidorcorreo.puerto", 2525);
        Path carpeta = Path.of(System.getProperty("servidorcorreo.carpeta", "correo"));
        Files.createDirectories(carpeta);
        GreenMail smtp = new GreenMail(new ServerSetup(puerto, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        System.out.println("Servidor SMTP (GreenMail) en 127.0.0.1:" + puerto + ", mensajes en " + carpeta.toAbsolutePath());
        int guardados = 0;
        int previos = carpeta.toFile().list().length; // los de arranques anteriores se conservan
        while (true) {
            MimeMessage[] recibidos = smtp.getReceivedMessages();
            for (; guardados < recibidos.length; guardados++) {
                try (OutputStream out = Files.newOutputStream(carpeta.resolve(String.format("%06d.eml", previos + guardados + 1)))) {
                    recibidos[guardados].writeTo(out);
                }
            }
            Thread.sleep(1000);
        }
    }
}
