/*
 * Holds one invoice line item (quantities, unit price, amounts, discount, tax totals, product and
 * parent voucher) as a plain mutable object, built empty, from explicit values, from an id alone,
 * or by copying a same-named entity from another package. Equality and hashing cover all sixteen
 * fields, so two instances match only when every value, including the linked product and voucher,
 * is equal. Nothing in the class computes or checks the amounts; each value is stored exactly as
 * it is given.
 */
package utilidades;

import java.util.Objects;

/**
 * Clase de utilidad que transforma la información
 * de los conceptos 
 */
public class Tconceptos  {

    private Integer idconcepto;
    private Double cantidad;
    private Double valorUnitario;
    private Double importe;
    private Double descuento;
    private String noIdentificacion;
    private String unidad;
    private String claveprodserv;
    private Double totalImpRet;
    private Double totalImpTras;
    private Double totalIvaRet;
    private Double totalIvaTras;
    private Double totalIeps;
    private Double totalIsr;
    /**
     * Filled only by the converting constructor or by setIdproducto; the explicit-value
     * constructor leaves it null.
     */
    private Tproductos idproducto;
    /**
     * The parent voucher always comes from the caller, never from the copied entity.
     */
    private Tcomprobante idcomprobante;

    public Tconceptos() {

    }

    /**
     * Sets every field except idproducto, which stays null until setIdproducto is called.
     */
    public Tconceptos(Integer idconcepto, Double cantidad, Double valorUnitario, Double importe, Double descuento, String noIdentificacion,
                      String unidad, String claveprodserv, Double totalImpRet, Double totalImpTras, Double totalIvaRet,
                      Double totalIvaTras, Double totalIeps, Double totalIsr, Tcomprobante idcomprobante) {

        this.idconcepto = idconcepto;
        this.cantidad = cantidad;
        this.valorUnitario = valorUnitario;
        this.importe = importe;
        this.descuento = descuento;
        this.noIdentificacion = noIdentificacion;
        this.unidad = unidad;
        this.claveprodserv = claveprodserv;
        this.totalImpRet = totalImpRet;
        this.totalImpTras = totalImpTras;
        this.totalIvaRet = totalIvaRet;
        this.totalIvaTras = totalIvaTras;
        this.totalIeps = totalIeps;
        this.totalIsr = totalIsr;
        this.idcomprobante = idcomprobante;
    }

    /**
     * Constructor de transformacion
     * @param conc concepto de origen; si es null no se copia nada
     * @param comp comprobante al que pertenece el concepto
     */
    public Tconceptos(dd.local.jpa.emp.Tconceptos conc, Tcomprobante comp) {
        // With a null source every field stays null, exactly as with the no-argument constructor,
        // and comp is ignored as well.
        if (conc != null) {
            this.idconcepto = conc.getIdconcepto();
            this.cantidad = conc.getCantidad();
            this.valorUnitario = conc.getValorUnitario();
            this.importe = conc.getImporte();
            this.descuento = conc.getDescuento();
            this.noIdentificacion = conc.getNoIdentificacion();
            this.unidad = conc.getUnidad();
            this.claveprodserv = conc.getClaveprodserv();
            this.totalImpRet = conc.getTotalImpRet();
            this.totalImpTras = conc.getTotalImpTras();
            this.totalIvaRet = conc.getTotalIvaRet();
            this.totalIvaTras = conc.getTotalIvaTras();
            this.totalIeps = conc.getTotalIeps();
            this.totalIsr = conc.getTotalIsr();
            // The entity's product is wrapped in this package's Tproductos through its
            // constructor, so the result refers to the wrapper and not to the entity's own product
            // object.
            this.idproducto = new Tproductos(conc.getIdproducto());
            // The voucher link is taken from comp rather than from conc, so every concept
            // converted with the same comp points to that one Tcomprobante instance.
            this.idcomprobante = comp;
        }
    }

    /**
     * Only the id is set. Because equals compares every field, new Tconceptos(5) is not equal to a
     * fully loaded concept whose id is also 5.
     */
    public Tconceptos(Integer idconcepto) {
        this.idconcepto = idconcepto;
    }

    public Integer getIdconcepto() {
        return idconcepto;
    }

    public void setIdconcepto(Integer idconcepto) {
        this.idconcepto = idconcepto;
    }

    public Double getCantidad() {
        return cantidad;
    }

    public void setCantidad(Double cantidad) {
        this.cantidad = cantidad;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public Double getDescuento() {
        return descuento;
    }

    public void setDescuento(Double descuento) {
        this.descuento = descuento;
    }

    public String getNoIdentificacion() {
        return noIdentificacion;
    }

    public void setNoIdentificacion(String noIdentificacion) {
        this.noIdentificacion = noIdentificacion;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public String getClaveprodserv() {
        return claveprodserv;
    }

    public void setClaveprodserv(String claveprodserv) {
        this.claveprodserv = claveprodserv;
    }

    public Double getTotalImpRet() {
        return totalImpRet;
    }

    public void setTotalImpRet(Double totalImpRet) {
        this.totalImpRet = totalImpRet;
    }

    public Double getTotalImpTras() {
        return totalImpTras;
    }

    public void setTotalImpTras(Double totalImpTras) {
        this.totalImpTras = totalImpTras;
    }

    public Double getTotalIvaRet() {
        return totalIvaRet;
    }

    public void setTotalIvaRet(Double totalIvaRet) {
        this.totalIvaRet = totalIvaRet;
    }

    public Double getTotalIvaTras() {
        return totalIvaTras;
    }

    public void setTotalIvaTras(Double totalIvaTras) {
        this.totalIvaTras = totalIvaTras;
    }

    public Double getTotalIeps() {
        return totalIeps;
    }

    public void setTotalIeps(Double totalIeps) {
        this.totalIeps = totalIeps;
    }

    public Double getTotalIsr() {
        return totalIsr;
    }

    public void setTotalIsr(Double totalIsr) {
        this.totalIsr = totalIsr;
    }

    public Tproductos getIdproducto() {
        return idproducto;
    }

    public void setIdproducto(Tproductos idproducto) {
        this.idproducto = idproducto;
    }

    public Tcomprobante getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Tcomprobante idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    /**
     * Hashes the same sixteen fields that equals compares, which keeps equal objects on equal
     * hashes. Changing any field after the object is placed in a hash-based collection changes its
     * hash, and the collection can no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cantidad, claveprodserv, descuento, idcomprobante, idconcepto, idproducto, importe,
                noIdentificacion, totalIeps, totalImpRet, totalImpTras, totalIsr, totalIvaRet, totalIvaTras, unidad,
                valorUnitario);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass is never equal to an instance of this
        // class, even when all values are the same.
        if (getClass() != obj.getClass())
            return false;
        Tconceptos other = (Tconceptos) obj;
        // Every comparison goes through Objects.equals, so null matches only null. Amounts compare
        // with Double.equals, under which 0.0 and -0.0 differ while NaN equals NaN.
        if (Objects.equals(cantidad, other.cantidad) &&
                Objects.equals(claveprodserv, other.claveprodserv) && Objects.equals(descuento, other.descuento)
                && Objects.equals(idcomprobante, other.idcomprobante)
                && Objects.equals(idconcepto, other.idconcepto)
                && Objects.equals(idproducto, other.idproducto) && Objects.equals(importe, other.importe)
                && Objects.equals(noIdentificacion, other.noIdentificacion) && Objects.equals(totalIeps, other.totalIeps)
                && Objects.equals(totalImpRet, other.totalImpRet) && Objects.equals(totalImpTras, other.totalImpTras)
                && Objects.equals(totalIsr, other.totalIsr) && Objects.equals(totalIvaRet, other.totalIvaRet)
                && Objects.equals(totalIvaTras, other.totalIvaTras) && Objects.equals(unidad, other.unidad)
                && Objects.equals(valorUnitario, other.valorUnitario))
            return true;
        return false;
    }

    @Override
    public String toString() {
        // The product and voucher are printed through their own toString, so the output depends on
        // those classes.
        return "Tconceptos [idconcepto=" + idconcepto + ", cantidad=" + cantidad +
                ", valorUnitario=" + valorUnitario
                + ", importe=" + importe + ", descuento=" + descuento + ", noIdentificacion=" + noIdentificacion
                + ", unidad=" + unidad + ", claveprodserv=" + claveprodserv + ", totalImpRet=" + totalImpRet
                + ", totalImpTras=" + totalImpTras + ", totalIvaRet=" + totalIvaRet + ", totalIvaTras=" + totalIvaTras
                + ", totalIeps=" + totalIeps + ", totalIsr=" + totalIsr + ", idproducto=" + idproducto
                + ", idcomprobante=" + idcomprobante + "]";
    }

}
