/*
 * Plain holder of one company's identity, fiscal address, signing and mail credentials, display
 * preferences and stamping settings. No accessor validates, trims or converts its value, so each
 * field keeps exactly what was last set, and the object fields stay null until their setter runs.
 */
package sistem.objects;

/**
 * Datos del emisor (empresa) leídos de los parámetros de la base de aplicaciones.
 * DatosApl los llena y los guarda en memoria por idempresa.
 */
public class Emisor {

    /**
     * Boxed, so it stays null until setIdempresa is called, unlike regimenFiscal, which starts at
     * 0.
     */
    private Integer idempresa;
    private String nombre;
    private String rfc;
    private String telefonoAyuda;
    private String emailAyuda;
    private String lugarExpedicion;
    private String host;
    /**
     * Numeric regime code kept apart from regimen, its text form; each has its own setter and
     * nothing here keeps the two in agreement.
     */
    private int regimenFiscal;
    private String regimen;
    private String calle;
    private String noExterior;
    private String noInterior;
    private String codigopostal;
    private String colonia;
    private String tipoAsentamiento;
    private String municipio;
    private String ciudad;
    private String estado;
    private String pais;
    /**
     * Kept as a string as given, not as a boolean.
     */
    private String acreditamientoIEPS;
    /**
     * The private key, certificate and CSD password are stored as the strings handed in, with no
     * decoding or check on set.
     */
    private String llavePrivada;
    private String certificado;
    private String passCSD;
    /**
     * Mail account, its password and the sending address are separate fields; nothing here derives
     * one from another.
     */
    private String userEmail;
    private String passEmail;
    private String emailEnvio;
    /**
     * Display preferences kept as raw values for whoever builds the views.
     */
    private String colsFac;
    /**
     * Boxed, so it is null rather than 0 when never set, and readers must handle that case.
     */
    private Integer rowsTable;
    private String theme;
    /**
     * idPacDefault and idPac are separate fields; nothing in this class falls back from one to the
     * other.
     */
    private String idPacDefault;
    private String idPac;
    /**
     * Stamping user and the stamping and publishing passwords are stored as given alongside idPac.
     */
    private String usuariosC2K;
    private String passTimbrado;
    private String passPubliacion;

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public void setTelefonoAyuda(String telefonoAyuda) {
        this.telefonoAyuda = telefonoAyuda;
    }

    public void setEmailAyuda(String emailAyuda) {
        this.emailAyuda = emailAyuda;
    }

    public void setLugarExpedicion(String lugarExpedicion) {
        this.lugarExpedicion = lugarExpedicion;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getRegimenFiscal() {
        return regimenFiscal;
    }

    public void setRegimenFiscal(int regimenFiscal) {
        this.regimenFiscal = regimenFiscal;
    }

    public void setRegimen(String regimen) {
        this.regimen = regimen;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public void setNoExterior(String noExterior) {
        this.noExterior = noExterior;
    }

    public void setNoInterior(String noInterior) {
        this.noInterior = noInterior;
    }

    public void setCodigopostal(String codigopostal) {
        this.codigopostal = codigopostal;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public void setTipoAsentamiento(String tipoAsentamiento) {
        this.tipoAsentamiento = tipoAsentamiento;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setAcreditamientoIEPS(String acreditamientoIEPS) {
        this.acreditamientoIEPS = acreditamientoIEPS;
    }

    public String getLlavePrivada() {
        return llavePrivada;
    }

    public void setLlavePrivada(String llavePrivada) {
        this.llavePrivada = llavePrivada;
    }

    public String getCertificado() {
        return certificado;
    }

    public void setCertificado(String certificado) {
        this.certificado = certificado;
    }

    public String getPassCSD() {
        return passCSD;
    }

    public void setPassCSD(String passCSD) {
        this.passCSD = passCSD;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getPassEmail() {
        return passEmail;
    }

    public void setPassEmail(String passEmail) {
        this.passEmail = passEmail;
    }

    public String getEmailEnvio() {
        return emailEnvio;
    }

    public void setEmailEnvio(String emailEnvio) {
        this.emailEnvio = emailEnvio;
    }

    public void setColsFac(String colsFac) {
        this.colsFac = colsFac;
    }

    public void setRowsTable(Integer rowsTable) {
        this.rowsTable = rowsTable;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setIdPacDefault(String idPacDefault) {
        this.idPacDefault = idPacDefault;
    }

    public String getIdPac() {
        return idPac;
    }

    public void setIdPac(String idPac) {
        this.idPac = idPac;
    }

    public String getUsuariosC2K() {
        return usuariosC2K;
    }

    public void setUsuariosC2K(String usuariosC2K) {
        this.usuariosC2K = usuariosC2K;
    }

    public String getPassTimbrado() {
        return passTimbrado;
    }

    public void setPassTimbrado(String passTimbrado) {
        this.passTimbrado = passTimbrado;
    }

    public String getPassPubliacion() {
        return passPubliacion;
    }

    public void setPassPubliacion(String passPubliacion) {
        this.passPubliacion = passPubliacion;
    }
}
