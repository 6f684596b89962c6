/*
 * Carries one payroll earning or deduction line, converted from a payroll voucher view row, with
 * text, amounts, day and hour counts and a deduction flag. The converting constructor replaces
 * missing text with an empty string and missing numbers with zero, but it never sets the id.
 * Equality and hashing look only at that id, so converted objects that never get an id all compare
 * equal to one another.
 */
package utilidades;

import dd.local.jpa.emp.VcomprobanteNomina;

/**
 * Clase de utilidad que transforma la información
 * de las percepciones y deducciones
 */
public class Tpercepcionesdeducciones {

    /**
     * The only field that equals and hashCode use; the converting constructor never sets it.
     */
    private Integer idPercepDeduc;

    private String tipo;

    private String clave;

    private String concepto;

    private Double importeGravado;

    private Double importeExento;

    private Double importe;

    /**
     * Set from a numeric flag on the view, where only the value 1 means true.
     */
    private Boolean isDeduccion;

    private Integer dias;

    private Integer horas;

    public Tpercepcionesdeducciones () {

    }

    /**
     * With a null comp every field stays null, unlike the zero and empty-string defaults used for
     * a non-null comp.
     */
    public Tpercepcionesdeducciones(VcomprobanteNomina comp) {
        if (comp != null) {
            // Null text becomes an empty string, so callers of the getters never receive null for
            // tipo, clave or concepto after this conversion.
            this.tipo = comp.getTipo() == null ? "" : comp.getTipo();
            this.clave = comp.getClave() == null ? "" : comp.getClave();
            this.concepto = comp.getConcepto() == null ? "" : comp.getConcepto();
            // A null amount becomes 0.0; any other value is read through its numeric doubleValue.
            this.importeGravado = comp.getImporteGravado() == null ? 0.0 : comp.getImporteGravado().doubleValue();
            this.importeExento = comp.getImporteExento() == null ? 0.0 : comp.getImporteExento().doubleValue();
            this.importe =  comp.getImporte() == null ? 0.0 : comp.getImporte().doubleValue();
            // getIsDeduccion must not return null, or shortValue throws NullPointerException. A
            // value of 1 gives true, and any other value, such as 0 or 2, gives false.
            this.isDeduccion = comp.getIsDeduccion().shortValue() == 1 ? true : false;
            // intValue drops the fraction of a decimal value, so 7.5 days would be stored as 7. A
            // null value gives 0.
            this.dias = comp.getDias() == null ? 0 : comp.getDias().intValue();
            this.horas = comp.getHoras() == null ? 0 : comp.getHoras().intValue();
        }
    }

    public Tpercepcionesdeducciones(Integer idPercepDeduc) {
        this.idPercepDeduc = idPercepDeduc;
    }

    public Integer getIdPercepDeduc() {
        return idPercepDeduc;
    }

    public void setIdPercepDeduc(Integer idPercepDeduc) {
        this.idPercepDeduc = idPercepDeduc;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public Double getImporteGravado() {
        return importeGravado;
    }

    public void setImporteGravado(Double importeGravado) {
        this.importeGravado = importeGravado;
    }

    public Double getImporteExento() {
        return importeExento;
    }

    public void setImporteExento(Double importeExento) {
        this.importeExento = importeExento;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public Integer getDias() {
        return dias;
    }

    public void setDias(Integer dias) {
        this.dias = dias;
    }

    public Integer getHoras() {
        return horas;
    }

    public void setHoras(Integer horas) {
        this.horas = horas;
    }

    public Boolean getIsDeduccion() {
        return isDeduccion;
    }

    public void setIsDeduccion(Boolean isDeduccion) {
        this.isDeduccion = isDeduccion;
    }

    @Override
    public int hashCode() {
        // Depends on the id alone, and a null id hashes to 0, which keeps the hash in line with
        // equals.
        int hash = 0;
        hash += (idPercepDeduc != null ? idPercepDeduc.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tpercepcionesdeducciones)) {
            return false;
        }
        Tpercepcionesdeducciones other = (Tpercepcionesdeducciones) object;
        // Two objects that both have a null id are equal, so a HashSet of converted items with no
        // ids keeps only one of them. Because the check uses instanceof, subclasses can also be
        // equal to this class.
        if ((this.idPercepDeduc == null && other.idPercepDeduc != null) || (this.idPercepDeduc != null && !this.idPercepDeduc.equals(other.idPercepDeduc))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, concept and deduction flag, not the amounts.
        return "Tpercepcionesdeducciones [idPercepDeduc=" + idPercepDeduc + ", concepto=" + concepto + ", isDeduccion="
                + isDeduccion + "]";
    }

}
