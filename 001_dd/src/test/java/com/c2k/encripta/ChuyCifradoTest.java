/*
 * Checks that ChuyCifrado.EDC2K2 round-trips a password stored without '=' padding and throws
 * ExceptionPocoEsperada for text it did not produce.
 */
package com.c2k.encripta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import org.junit.Test;

public class ChuyCifradoTest {

    private final ChuyCifrado cifrado = new ChuyCifrado();

    @Test
    public void laContrasenaGuardadaSinRellenoSeDescifra() throws Exception {
        // Asi guardan la contrasena LoginViewBean y UsosJDBCc2k: cifrada y sin '='
        String guardada = cifrado.EDC2K2("secreta1", true).replace("=", "");
        assertFalse(guardada.contains("="));
        assertNotEquals("secreta1", guardada);
        // Encrypting the same text twice gives the same stored value.
        assertEquals(guardada, cifrado.EDC2K2("secreta1", true).replace("=", ""));
        // Decryption accepts the text with its padding removed.
        assertEquals("secreta1", cifrado.EDC2K2(guardada, false));
    }

    @Test(expected = ExceptionPocoEsperada.class)
    public void unTextoQueNoFueCifradoSeRechaza() throws Exception {
        // Plain text that is not encryption output must fail rather than return a value.
        cifrado.EDC2K2("no es un cifrado", false);
    }
}
