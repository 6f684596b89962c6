/*
 * May carry a stamp, a list of payments, or both. Nothing links the two, and each stays null until
 * its setter is called.
 */
package com.c2k.pojos.comprobante;

import java.util.List;

/**
 * Complemento de un comprobante: timbre fiscal digital o pagos.
 */
public class ComplementoRS {

    private CTimbreFiscal timbref;
    private List<PagoRS> pagos;

    public CTimbreFiscal getTimbref() {
        return timbref;
    }

    public void setTimbref(CTimbreFiscal timbref) {
        this.timbref = timbref;
    }

    public List<PagoRS> getPagos() {
        return pagos;
    }

    public void setPagos(List<PagoRS> pagos) {
        this.pagos = pagos;
    }
}
