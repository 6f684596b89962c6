package com.c2k.pojos.altarfc.ln;

import java.util.List;

/**
 * Solicitud de alta de RFCs en el servicio de lista negra de C2K (se envia como JSON).
 */
public class AltaRFC {

    private DatosCliente datosCliente;
    private List<RFC> listaRFC;
    private String origenAlta;
    private boolean csv;

    public void setDatosCliente(DatosCliente datosCliente) {
        this.datosCliente = datosCliente;
    }

    public void setListaRFC(List<RFC> listaRFC) {
        this.listaRFC = listaRFC;
    }

    public void setOrigenAlta(String origenAlta) {
        this.origenAlta = origenAlta;
    }

    public void setCsv(boolean csv) {
        this.csv = csv;
    }
}
