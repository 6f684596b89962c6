/*
 * Maps a JPA entity keyed by the string plnclv, with a wide set of columns: strings,
 * single-character values, two Short columns and four large text columns marked @Lob. Every column
 * except the @Lob ones has a named equality finder. Equality and hashing rest on plnclv alone, so
 * all other fields can change without affecting how an instance behaves in sets and maps.
 * Instances start empty or with only the key and are filled through setters.
 */
package dd.local.jpa.apl;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(catalog = "", schema = "")
@XmlRootElement
@NamedQueries({
    // Each finder matches one column by exact equality and needs a parameter named like that
    // column. For example, Tplnimp.findByIdpol is run with setParameter("idpol", value) and may
    // return several rows. Only findByPlnclv filters on the primary key, so it returns at most one
    // row.
    @NamedQuery(name = "Tplnimp.findAll", query = "SELECT t FROM Tplnimp t")
    , @NamedQuery(name = "Tplnimp.findByPlnclv", query = "SELECT t FROM Tplnimp t WHERE t.plnclv = :plnclv")
    , @NamedQuery(name = "Tplnimp.findByNombre", query = "SELECT t FROM Tplnimp t WHERE t.nombre = :nombre")
    , @NamedQuery(name = "Tplnimp.findBySprcmp", query = "SELECT t FROM Tplnimp t WHERE t.sprcmp = :sprcmp")
    , @NamedQuery(name = "Tplnimp.findBySprtxt", query = "SELECT t FROM Tplnimp t WHERE t.sprtxt = :sprtxt")
    , @NamedQuery(name = "Tplnimp.findByPrmrngenc", query = "SELECT t FROM Tplnimp t WHERE t.prmrngenc = :prmrngenc")
    , @NamedQuery(name = "Tplnimp.findByTblimp", query = "SELECT t FROM Tplnimp t WHERE t.tblimp = :tblimp")
    , @NamedQuery(name = "Tplnimp.findByCtastr", query = "SELECT t FROM Tplnimp t WHERE t.ctastr = :ctastr")
    , @NamedQuery(name = "Tplnimp.findByIdcrg", query = "SELECT t FROM Tplnimp t WHERE t.idcrg = :idcrg")
    , @NamedQuery(name = "Tplnimp.findByIdabn", query = "SELECT t FROM Tplnimp t WHERE t.idabn = :idabn")
    , @NamedQuery(name = "Tplnimp.findByIdpol", query = "SELECT t FROM Tplnimp t WHERE t.idpol = :idpol")
    , @NamedQuery(name = "Tplnimp.findByIdpox", query = "SELECT t FROM Tplnimp t WHERE t.idpox = :idpox")
    , @NamedQuery(name = "Tplnimp.findBySmbmnd", query = "SELECT t FROM Tplnimp t WHERE t.smbmnd = :smbmnd")
    , @NamedQuery(name = "Tplnimp.findBySprmls", query = "SELECT t FROM Tplnimp t WHERE t.sprmls = :sprmls")
    , @NamedQuery(name = "Tplnimp.findBySprdcm", query = "SELECT t FROM Tplnimp t WHERE t.sprdcm = :sprdcm")
    , @NamedQuery(name = "Tplnimp.findByFrmfch", query = "SELECT t FROM Tplnimp t WHERE t.frmfch = :frmfch")
    , @NamedQuery(name = "Tplnimp.findBySprfch", query = "SELECT t FROM Tplnimp t WHERE t.sprfch = :sprfch")
    , @NamedQuery(name = "Tplnimp.findByPlzexs", query = "SELECT t FROM Tplnimp t WHERE t.plzexs = :plzexs")
    , @NamedQuery(name = "Tplnimp.findByIdctapdr", query = "SELECT t FROM Tplnimp t WHERE t.idctapdr = :idctapdr")})
public class Tplnimp implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key column has no generated value and is null after the no-argument constructor. It must
    // be set through the one-argument constructor or setPlnclv before the entity is persisted.
    @Id
    @Basic(optional = false)
    private String plnclv;
    private String nombre;
    // The Character fields (sprcmp, sprtxt, smbmnd, sprmls, sprdcm, sprfch) each hold one char or
    // null, and nothing in this class limits which chars are allowed.
    private Character sprcmp;
    private Character sprtxt;
    // Short limits prmrngenc and plzexs to the range -32768 through 32767. An int can only reach
    // the setter through an explicit cast, which wraps values outside that range.
    private Short prmrngenc;
    private String tblimp;
    private String ctastr;
    private String idcrg;
    private String idabn;
    private String idpol;
    private String idpox;
    private Character smbmnd;
    private Character sprmls;
    private Character sprdcm;
    private String frmfch;
    private Character sprfch;
    // @Lob maps fldmst, fldpol, fldpox and obs to large-object columns, and none of them appears
    // in a named query.
    @Lob
    private String fldmst;
    @Lob
    private String fldpol;
    @Lob
    private String fldpox;
    private Short plzexs;
    @Lob
    private String obs;
    private String idctapdr;

    public Tplnimp() {
    }

    public Tplnimp(String plnclv) {
        this.plnclv = plnclv;
    }

    public String getPlnclv() {
        return plnclv;
    }

    public void setPlnclv(String plnclv) {
        this.plnclv = plnclv;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Character getSprcmp() {
        return sprcmp;
    }

    public void setSprcmp(Character sprcmp) {
        this.sprcmp = sprcmp;
    }

    public Character getSprtxt() {
        return sprtxt;
    }

    public void setSprtxt(Character sprtxt) {
        this.sprtxt = sprtxt;
    }

    public Short getPrmrngenc() {
        return prmrngenc;
    }

    public void setPrmrngenc(Short prmrngenc) {
        this.prmrngenc = prmrngenc;
    }

    public String getTblimp() {
        return tblimp;
    }

    public void setTblimp(String tblimp) {
        this.tblimp = tblimp;
    }

    public String getCtastr() {
        return ctastr;
    }

    public void setCtastr(String ctastr) {
        this.ctastr = ctastr;
    }

    public String getIdcrg() {
        return idcrg;
    }

    public void setIdcrg(String idcrg) {
        this.idcrg = idcrg;
    }

    public String getIdabn() {
        return idabn;
    }

    public void setIdabn(String idabn) {
        this.idabn = idabn;
    }

    public String getIdpol() {
        return idpol;
    }

    public void setIdpol(String idpol) {
        this.idpol = idpol;
    }

    public String getIdpox() {
        return idpox;
    }

    public void setIdpox(String idpox) {
        this.idpox = idpox;
    }

    public Character getSmbmnd() {
        return smbmnd;
    }

    public void setSmbmnd(Character smbmnd) {
        this.smbmnd = smbmnd;
    }

    public Character getSprmls() {
        return sprmls;
    }

    public void setSprmls(Character sprmls) {
        this.sprmls = sprmls;
    }

    public Character getSprdcm() {
        return sprdcm;
    }

    public void setSprdcm(Character sprdcm) {
        this.sprdcm = sprdcm;
    }

    public String getFrmfch() {
        return frmfch;
    }

    public void setFrmfch(String frmfch) {
        this.frmfch = frmfch;
    }

    public Character getSprfch() {
        return sprfch;
    }

    public void setSprfch(Character sprfch) {
        this.sprfch = sprfch;
    }

    public String getFldmst() {
        return fldmst;
    }

    public void setFldmst(String fldmst) {
        this.fldmst = fldmst;
    }

    public String getFldpol() {
        return fldpol;
    }

    public void setFldpol(String fldpol) {
        this.fldpol = fldpol;
    }

    public String getFldpox() {
        return fldpox;
    }

    public void setFldpox(String fldpox) {
        this.fldpox = fldpox;
    }

    public Short getPlzexs() {
        return plzexs;
    }

    public void setPlzexs(Short plzexs) {
        this.plzexs = plzexs;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getIdctapdr() {
        return idctapdr;
    }

    public void setIdctapdr(String idctapdr) {
        this.idctapdr = idctapdr;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only plnclv feeds the hash, so a null key gives 0. Updating any other field leaves the
        // hash, and the instance's bucket in a HashSet, unchanged.
        hash += (plnclv != null ? plnclv.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof returns false for null and lets a subclass instance compare equal when its
        // key matches.
        if (!(object instanceof Tplnimp)) {
            return false;
        }
        Tplnimp other = (Tplnimp) object;
        // Two instances with null keys compare equal, which is the case for two objects fresh from
        // the no-argument constructor. A null key against a set one is unequal; otherwise
        // String.equals on plnclv decides.
        return (this.plnclv != null || other.plnclv == null) && (this.plnclv == null || this.plnclv.equals(other.plnclv));
    }

    @Override
    public String toString() {
        // Prints only the key, so two instances with the same plnclv give identical text even when
        // their other columns differ.
        return "dd.local.jpa.apl.Tplnimp[ plnclv=" + plnclv + " ]";
    }
    
}
