package jsf.emp;

import java.io.File;

/**
 * Documento por publicar en el Buzón Virtual: alias del tipo de documento,
 * tipo de CFDI (cfdi33, cfdi40...) y los archivos XML y PDF del repositorio.
 */
public class BVDoc {

    private String alias;
    private String tipo;
    private File xml;
    private File pdf;

    public BVDoc(String alias, String tipo, File xml, File pdf) {
        this.alias = alias;
        this.tipo = tipo;
        this.xml = xml;
        this.pdf = pdf;
    }

    public String getAlias() {
        return alias;
    }

    public File getXml() {
        return xml;
    }

    public File getPdf() {
        return pdf;
    }

    public void setPdf(File pdf) {
        this.pdf = pdf;
    }
}
