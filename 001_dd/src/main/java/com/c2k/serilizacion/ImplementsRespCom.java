/*
 * Serializes a RESPUESTA to XML for the platform and keeps serialization failures from reaching
 * the caller: each exception becomes a hand-built RESPUESTA document instead.
 */
package com.c2k.serilizacion;

import com.c2k.interfaz.respuesta.RESPUESTA;

import exceptiones.ExceptionPocoEsperada;

public class ImplementsRespCom {
 /*
  * Metodo que construye la respuesta para ser enviada a la plataforma
  * @param respuesta RESPUESTA que deseamos enviar
  * @return String con el XML de respuesta
  * */
    public static String construyeIni(RESPUESTA respuesta){
        try {
            return new SerializacionXML().SerializaRespuesta(respuesta);
        } catch (Exception e) {
            // ExceptionPocoEsperada gives a fixed error 0 with a support notice.
            // IllegalArgumentException puts its message inside DATA rather than GENERAL, so the
            // receiver reads it as data, not as an error.
            if(e instanceof ExceptionPocoEsperada) {
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
                "<RESPUESTA>\n" +
                "\t<GENERAL>\n" +
                "\t\t<ERROR numero=\"0\" ayuda=\"\" proceso=\"Serializacion\">Error 0: No se ha podido completar el proceso debido a que no fue posible Serializar la respuesta, intentelo de nuevo o Comuniquese a Mesa de Ayuda al 55500000 o envie un correo electrónico a soporte@empresa.example especificando el problema</ERROR>\n" +
                "\t</GENERAL>\n" +
                "</RESPUESTA>\n";
            }else if(e instanceof IllegalArgumentException){
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
                "<RESPUESTA>\n" +
                "\t<DATA>\n" +
                "\t\t"+e.getMessage()+"\n" +
                "\t</DATA>\n" +
                "</RESPUESTA>\n";                
            } else {
                // Every other exception becomes error -1, with its message placed verbatim inside
                // the ERROR element.
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"+
                "<RESPUESTA>\n" +
                "\t<GENERAL>\n" +
                "\t\t<ERROR numero=\"0\" ayuda=\"\" proceso=\"Serializacion\">Error -1: "+e.getMessage()+"</ERROR>\n" +
                "\t</GENERAL>\n" +
                "</RESPUESTA>\n";
            }
        }
    }
}
