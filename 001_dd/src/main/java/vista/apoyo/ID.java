/*
 * Exposes a fixed set of string constants to JSF pages through an application-scoped managed bean
 * registered as iD, so views read them as #{iD.propertyName}. Each value lives in a private static
 * String set once by its initializer and is read by an instance getter, because EL resolves bean
 * properties through getters, not static fields. One bean instance is shared by every user.
 * Nothing in the class writes the fields after initialization, so all readers see the same values.
 */
package vista.apoyo;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

/**
 * The name here is the EL identifier, so renaming it stops any expression starting with iD from
 * resolving. Application scope creates one instance for the whole application on first use,
 * however many sessions read it.
 */
@ManagedBean(name = "iD")
@ApplicationScoped
public class ID {
	
	/**
	 * Most values equal their field name exactly. The exceptions are panelviewbuzont and
	 * dlguploadpdf, whose values differ from the field name in letter case, so for those two the
	 * EL property name and the returned string are not the same text.
	 */
	private static String panelView="panelView";
	/**
	 * Example: a page reading #{iD.panelviewbuzont} receives panelViewBuzonT, because the getter
	 * name follows the lowercase field while the value keeps its capitals.
	 */
	private static String panelviewbuzont="panelViewBuzonT";
	private static String dlgCancelaFact="dlgCancelaFact";
	private static String dlgRepFact="dlgRepFact";
	private static String dlgSendMail="dlgSendMail";
	private static String frmSendMail="frmSendMail";
	private static String frmRepFact="frmRepFact";
	/**
	 * These fields are static but not final. They stay fixed only because they are private and the
	 * class assigns them nowhere but here; the compiler does not enforce it.
	 */
	private static String idBtnCQ="idBtnCQ";
	private static String idBtnA="idBtnA";
	private static String idBtnB="idBtnB";
	private static String idBtnC="idBtnC";
	private static String idBtnD="idBtnD";
	private static String idBtnE="idBtnE";
	private static String idBtnF="idBtnF";
	/**
	 * The Mail, Exp and AddComnt fields repeat in numbered or suffixed sets further down, and each
	 * set is independent. A new constant needs its own field and a getter whose name yields the
	 * intended property.
	 */
	private static String idBtnMail="idBtnMail";
	private static String idBtnExpCE="idBtnExpCE";
	private static String idBtnBF="idBtnBF";
	private static String idBtnAddComnt="idBtnAddComnt";
	private static String idBtnBR="idBtnBR";
	private static String idBtnApME="idBtnApME";
	private static String idBtnBVE="idBtnBVE";
	private static String idBtnCR="idBtnCR";
	private static String idBtnG="idBtnG";
	private static String idBtnH="idBtnH";
	private static String idBtnI="idBtnI";
	private static String idBtnJ="idBtnJ";
	private static String idBtnK="idBtnK";
	private static String idBtnBL="idBtnBL";
	private static String idBtnMail2="idBtnMail2";
	private static String idBtnExpCR="idBtnExpCR";
	private static String idBtnBG="idBtnBG";
	private static String idBtnBS="idBtnBS";
	private static String idBtnAddComnt2="idBtnAddComnt2";
	private static String idBtnApMR="idBtnApMR";
	private static String idBtnCU="idBtnCU";
	private static String idBtnL="idBtnL";
	private static String idBtnM="idBtnM";
	private static String idBtnN="idBtnN";
	private static String idBtnO="idBtnO";
	private static String idBtnP="idBtnP";
	private static String idBtnBM="idBtnBM";
	private static String idBtnMail3="idBtnMail3";
	private static String idBtnExpNE="idBtnExpNE";
	private static String idBtnBH="idBtnBH";
	private static String idBtnAddComnt3="idBtnAddComnt3";
	private static String idBtnBT="idBtnBT";
	private static String idBtnBVNE="idBtnBVNE";
	private static String idBtnCV="idBtnCV";
	private static String idBtnQ="idBtnQ";
	private static String idBtnR="idBtnR";
	private static String idBtnS="idBtnS";
	private static String idBtnT="idBtnT";
	private static String idBtnU="idBtnU";
	private static String idBtnBN="idBtnBN";
	private static String idBtnMail4="idBtnMail4";
	private static String idBtnExpNR="idBtnExpNR";
	private static String idBtnBI="idBtnBI";
	private static String idBtnAddComnt4="idBtnAddComnt4";
	private static String idBtnBU="idBtnBU";
	private static String idBtnCW="idBtnCW";
	private static String idBtnV="idBtnV";
	private static String idBtnW="idBtnW";
	private static String idBtnX="idBtnX";
	private static String idBtnY="idBtnY";
	private static String idBtnZ="idBtnZ";
	private static String idBtnBO="idBtnBO";
	private static String idBtnMail5="idBtnMail5";
	private static String idBtnExpRE="idBtnExpRE";
	private static String idBtnBJ="idBtnBJ";
	private static String idBtnAddComnt5="idBtnAddComnt5";
	private static String idBtnBV="idBtnBV";
	private static String idBtnBVRE="idBtnBVRE";
	private static String idBtnCX="idBtnCX";
	private static String idBtnBA="idBtnBA";
	private static String idBtnBB="idBtnBB";
	private static String idBtnBC="idBtnBC";
	private static String idBtnBD="idBtnBD";
	private static String idBtnBE="idBtnBE";
	private static String idBtnBP="idBtnBP";
	private static String idBtnMail6="idBtnMail6";
	private static String idBtnExpRR="idBtnExpRR";
	private static String idBtnBK="idBtnBK";
	private static String idBtnAddComnt6="idBtnAddComnt6";
	private static String idBtnBW="idBtnBW";
	private static String idBtnCS="idBtnCS";
	private static String idBtnCA="idBtnCA";
	private static String idBtnCB="idBtnCB";
	private static String idBtnCC="idBtnCC";
	private static String idBtnCD="idBtnCD";
	private static String idBtnCE="idBtnCE";
	private static String idBtnCG="idBtnCG";
	private static String idBtnMail7="idBtnMail7";
	private static String idBtnExpPE="idBtnExpPE";
	private static String idBtnCF="idBtnCF";
	private static String idBtnAddComnt7="idBtnAddComnt7";
	private static String idBtnCH="idBtnCH";
	private static String idBtnBVPE="idBtnBVPE";
	private static String idBtnCT="idBtnCT";
	private static String idBtnCI="idBtnCI";
	private static String idBtnCJ="idBtnCJ";
	private static String idBtnCK="idBtnCK";
	private static String idBtnCL="idBtnCL";
	private static String idBtnCM="idBtnCM";
	private static String idBtnCO="idBtnCO";
	private static String idBtnMail8="idBtnMail8";
	private static String idBtnExpPR="idBtnExpPR";
	private static String idBtnCN="idBtnCN";
	private static String idBtnAddComnt8="idBtnAddComnt8";
	private static String idBtnCP="idBtnCP";
	private static String dlguploadpdf="dlgUploadPDF";
	private static String idBtnAA="idBtnAA";
	private static String idBtnAB="idBtnAB";
	private static String idBtnAC="idBtnAC";
	private static String idBtnAD="idBtnAD";
	private static String idBtnAE="idBtnAE";
	private static String idBtnAF="idBtnAF";
	private static String idBtnAG="idBtnAG";
	private static String frmAltaCP="frmAltaCP";
	private static String dlgImportXMLPDF="dlgImportXMLPDF";
	/**
	 * The Bzn group follows the same pattern: one string per field, returned by a getter of the
	 * matching name.
	 */
	private static String idBtnBznA="idBtnBznA";
	private static String idBtnBznB="idBtnBznB";
	private static String idBtnBznC="idBtnBznC";
	private static String idBtnBznG="idBtnBznG";
	private static String idBtnBznI="idBtnBznI";
	private static String idBtnBznK="idBtnBznK";
	private static String idBtnBznD="idBtnBznD";
	private static String idBtnBznE="idBtnBznE";
	private static String idBtnBznF="idBtnBznF";
	private static String idBtnBznH="idBtnBznH";
	private static String idBtnBznJ="idBtnBznJ";
	private static String idBtnBznL="idBtnBznL";
	private static String idBtnAddComntBTE="idBtnAddComntBTE";
	private static String idBtnAddComntBTR="idBtnAddComntBTR";
	private static String dlgCfdiRelEmit="dlgCfdiRelEmit";
	private static String dlgCfdiRelRecib="dlgCfdiRelRecib";
	
	//sat
	private static String idBtnRDSAT="idBtnRDSAT";
	/**
	 * This group and the next two differ only in the letters before SAT. Each string is returned
	 * unchanged by its own getter.
	 */
	private static String idBtnDCDSAT="idBtnDCDSAT";
	private static String idBtnVDSAT="idBtnVDSAT";
	private static String idBtnCDSAT="idBtnCDSAT";
	private static String idBtnDDSAT="idBtnDDSAT";
	private static String idBtnEXSAT="idBtnEXSAT";
	private static String idBtnNDSAT="idBtnNDSAT";
	
	
	private static String idBtnRDMSAT="idBtnRDMSAT";
	private static String idBtnDCDMSAT="idBtnDCDMSAT";
	private static String idBtnVDMSAT="idBtnVDMSAT";
	private static String idBtnCDMSAT="idBtnCDMSAT";
	private static String idBtnDDMSAT="idBtnDDMSAT";
	private static String idBtnEXMSAT="idBtnEXMSAT";
	private static String idBtnNDMSAT="idBtnNDMSAT";
	
	private static String idBtnRSSAT="idBtnRSSAT";
	private static String idBtnDCSSAT="idBtnDCSSAT";
	private static String idBtnVSSAT="idBtnVSSAT";
	private static String idBtnCSSAT="idBtnCSSAT";
	private static String idBtnDSSAT="idBtnDSSAT";
	private static String idBtnNSSAT="idBtnNSSAT";
	
	//sat
	
	private static String idBtnRCP="idBtnRCP";
	private static String idBtnEditRCP="idBtnEditRCP";
	private static String idBtnRCM="idBtnRCM";
	private static String idBtnUCM="idBtnUCM";
	
	

	/**
	 * A getter name, minus get and with its first letter lowered, is the property pages use, so
	 * getIdBtnAddComntBTE serves #{iD.idBtnAddComntBTE}. Renaming a getter renames the property,
	 * and EL then throws PropertyNotFoundException for pages still using the old name.
	 */
	public String getIdBtnAddComntBTE() {
		return idBtnAddComntBTE;
	}
	public String getDlgCfdiRelRecib() {
		return dlgCfdiRelRecib;
	}
	public String getIdBtnAddComntBTR() {
		return idBtnAddComntBTR;
	}
	public String getDlgCfdiRelEmit() {
		return dlgCfdiRelEmit;
	}

	/**
	 * The getters do not follow field declaration order. Order is irrelevant, because EL finds
	 * them by property name through bean introspection.
	 */
	public String getIdBtnBznK() {
		return idBtnBznK;
	}
	public String getIdBtnBznL() {
		return idBtnBznL;
	}
	public String getIdBtnMail7() {
		return idBtnMail7;
	}
	public String getIdBtnMail8() {
		return idBtnMail8;
	}
	public String getIdBtnAddComnt7() {
		return idBtnAddComnt7;
	}
	public String getIdBtnAddComnt8() {
		return idBtnAddComnt8;
	}
	/**
	 * The C-series getters read fields declared in several places above. A field without a getter
	 * of matching name would not be readable from a page.
	 */
	public String getIdBtnCA() {
		return idBtnCA;
	}
	public String getIdBtnCB() {
		return idBtnCB;
	}
	public String getIdBtnCC() {
		return idBtnCC;
	}
	public String getIdBtnCD() {
		return idBtnCD;
	}
	public String getIdBtnCE() {
		return idBtnCE;
	}
	public String getIdBtnExpPE() {
		return idBtnExpPE;
	}
	public String getIdBtnCF() {
		return idBtnCF;
	}
	public String getIdBtnCG() {
		return idBtnCG;
	}
	public String getIdBtnCH() {
		return idBtnCH;
	}
	public String getIdBtnCI() {
		return idBtnCI;
	}
	public String getIdBtnCJ() {
		return idBtnCJ;
	}
	public String getIdBtnCK() {
		return idBtnCK;
	}
	public String getIdBtnCL() {
		return idBtnCL;
	}
	public String getIdBtnCM() {
		return idBtnCM;
	}
	public String getIdBtnExpPR() {
		return idBtnExpPR;
	}
	public String getIdBtnCN() {
		return idBtnCN;
	}
	public String getIdBtnCO() {
		return idBtnCO;
	}
	public String getIdBtnCP() {
		return idBtnCP;
	}
	public String getIdBtnCQ() {
		return idBtnCQ;
	}
	public String getIdBtnCR() {
		return idBtnCR;
	}
	public String getIdBtnCS() {
		return idBtnCS;
	}
	public String getIdBtnCT() {
		return idBtnCT;
	}
	public String getIdBtnCU() {
		return idBtnCU;
	}
	public String getIdBtnCV() {
		return idBtnCV;
	}
	public String getIdBtnCW() {
		return idBtnCW;
	}
	public String getIdBtnCX() {
		return idBtnCX;
	}
	public String getIdBtnBznG() {
		return idBtnBznG;
	}
	public String getIdBtnBznH() {
		return idBtnBznH;
	}
	public String getIdBtnBznI() {
		return idBtnBznI;
	}
	public String getIdBtnBznJ() {
		return idBtnBznJ;
	}

	/**
	 * The numbered AddComnt getters 1 to 6 sit here, while 7 and 8 appear earlier. Each number is
	 * a separate property with no shared logic.
	 */
	public String getIdBtnAddComnt() {
		return idBtnAddComnt;
	}
	public String getIdBtnAddComnt2() {
		return idBtnAddComnt2;
	}
	public String getIdBtnAddComnt3() {
		return idBtnAddComnt3;
	}
	public String getIdBtnAddComnt4() {
		return idBtnAddComnt4;
	}
	public String getIdBtnAddComnt5() {
		return idBtnAddComnt5;
	}
	public String getIdBtnAddComnt6() {
		return idBtnAddComnt6;
	}
	/**
	 * getDlgSendMail and getFrmSendMail sit among the Mail getters, but each returns its own
	 * field.
	 */
	public String getIdBtnMail() {
		return idBtnMail;
	}
	public String getDlgSendMail() {
		return dlgSendMail;
	}
	public String getIdBtnMail2() {
		return idBtnMail2;
	}
	public String getIdBtnMail3() {
		return idBtnMail3;
	}
	public String getIdBtnMail4() {
		return idBtnMail4;
	}
	public String getIdBtnMail5() {
		return idBtnMail5;
	}
	public String getIdBtnMail6() {
		return idBtnMail6;
	}
	public String getFrmSendMail() {
		return frmSendMail;
	}
	public String getDlgCancelaFact() {
		return dlgCancelaFact;
	}
	public String getDlgRepFact() {
		return dlgRepFact;
	}
	public String getFrmRepFact() {
		return frmRepFact;
	}
	/**
	 * The single-letter getters A through Z run in order, and each property is idBtn plus the
	 * letter; for example, #{iD.idBtnQ} yields idBtnQ.
	 */
	public String getIdBtnA() {
		return idBtnA;
	}
	public String getIdBtnB() {
		return idBtnB;
	}
	public String getIdBtnC() {
		return idBtnC;
	}
	public String getIdBtnD() {
		return idBtnD;
	}
	public String getIdBtnE() {
		return idBtnE;
	}
	public String getIdBtnF() {
		return idBtnF;
	}
	public String getIdBtnG() {
		return idBtnG;
	}
	public String getIdBtnH() {
		return idBtnH;
	}
	public String getIdBtnI() {
		return idBtnI;
	}
	public String getIdBtnJ() {
		return idBtnJ;
	}
	public String getIdBtnK() {
		return idBtnK;
	}
	public String getIdBtnL() {
		return idBtnL;
	}
	public String getIdBtnM() {
		return idBtnM;
	}
	public String getIdBtnN() {
		return idBtnN;
	}
	public String getIdBtnO() {
		return idBtnO;
	}
	public String getIdBtnP() {
		return idBtnP;
	}
	public String getIdBtnQ() {
		return idBtnQ;
	}
	public String getIdBtnR() {
		return idBtnR;
	}
	public String getIdBtnS() {
		return idBtnS;
	}
	public String getIdBtnT() {
		return idBtnT;
	}
	public String getIdBtnU() {
		return idBtnU;
	}
	public String getIdBtnV() {
		return idBtnV;
	}
	public String getIdBtnW() {
		return idBtnW;
	}
	public String getIdBtnX() {
		return idBtnX;
	}
	public String getIdBtnY() {
		return idBtnY;
	}
	public String getIdBtnZ() {
		return idBtnZ;
	}
	public String getFrmAltaCP() {
		return frmAltaCP;
	}
	/**
	 * getPanelView returns panelView unchanged, while getPanelviewbuzont returns a string whose
	 * capitals differ from its property name. When matching in a page, compare the value, not the
	 * getter name.
	 */
	public String getPanelView() {
		return panelView;
	}
	public String getPanelviewbuzont() {
		return panelviewbuzont;
	}
	public String getDlgImportXMLPDF() {
		return dlgImportXMLPDF;
	}
	public String getIdBtnAA() {
		return idBtnAA;
	}
	/**
	 * Property dlguploadpdf yields dlgUploadPDF, the second case where property name and value
	 * differ only in case.
	 */
	public String getDlguploadpdf() {
		return dlguploadpdf;
	}
	public String getIdBtnAB() {
		return idBtnAB;
	}
	public String getIdBtnAC() {
		return idBtnAC;
	}
	public String getIdBtnAD() {
		return idBtnAD;
	}
	public String getIdBtnAE() {
		return idBtnAE;
	}
	public String getIdBtnAF() {
		return idBtnAF;
	}
	public String getIdBtnAG() {
		return idBtnAG;
	}
	public String getIdBtnBA() {
		return idBtnBA;
	}
	public String getIdBtnBB() {
		return idBtnBB;
	}
	public String getIdBtnBC() {
		return idBtnBC;
	}
	public String getIdBtnBD() {
		return idBtnBD;
	}
	public String getIdBtnBE() {
		return idBtnBE;
	}
	public String getIdBtnBF() {
		return idBtnBF;
	}
	public String getIdBtnBG() {
		return idBtnBG;
	}
	public String getIdBtnBH() {
		return idBtnBH;
	}
	public String getIdBtnBI() {
		return idBtnBI;
	}
	public String getIdBtnBJ() {
		return idBtnBJ;
	}
	public String getIdBtnBK() {
		return idBtnBK;
	}
	public String getIdBtnBL() {
		return idBtnBL;
	}
	public String getIdBtnBM() {
		return idBtnBM;
	}
	public String getIdBtnBN() {
		return idBtnBN;
	}
	public String getIdBtnBO() {
		return idBtnBO;
	}
	public String getIdBtnBP() {
		return idBtnBP;
	}
	public String getIdBtnBznA() {
		return idBtnBznA;
	}
	public String getIdBtnBznB() {
		return idBtnBznB;
	}
	public String getIdBtnBznC() {
		return idBtnBznC;
	}
	public String getIdBtnBznD() {
		return idBtnBznD;
	}
	public String getIdBtnBznE() {
		return idBtnBznE;
	}
	public String getIdBtnBznF() {
		return idBtnBznF;
	}
	/**
	 * The six Exp getters differ only in their two-letter suffix; idBtnExpPE and idBtnExpPR are
	 * read through getters placed earlier in the class.
	 */
	public String getIdBtnExpCE() {
		return idBtnExpCE;
	}
	public String getIdBtnExpCR() {
		return idBtnExpCR;
	}
	public String getIdBtnExpNE() {
		return idBtnExpNE;
	}
	public String getIdBtnExpNR() {
		return idBtnExpNR;
	}
	public String getIdBtnExpRE() {
		return idBtnExpRE;
	}
	public String getIdBtnExpRR() {
		return idBtnExpRR;
	}
	public String getIdBtnBS() {
		return idBtnBS;
	}
	public String getIdBtnBT() {
		return idBtnBT;
	}
	public String getIdBtnBU() {
		return idBtnBU;
	}
	public String getIdBtnBV() {
		return idBtnBV;
	}
	public String getIdBtnBW() {
		return idBtnBW;
	}
	public String getIdBtnBR() {
		return idBtnBR;
	}
	/**
	 * For names such as getIdBtnRDSAT, JavaBeans introspection lowers only the first letter,
	 * because the second character is lowercase. That gives property idBtnRDSAT, with the later
	 * capitals kept.
	 */
	public String getIdBtnRDSAT() {
		return idBtnRDSAT;
	}
	public String getIdBtnDCDSAT() {
		return idBtnDCDSAT;
	}
	public String getIdBtnVDSAT() {
		return idBtnVDSAT;
	}
	public String getIdBtnCDSAT() {
		return idBtnCDSAT;
	}
	public String getIdBtnDDSAT() {
		return idBtnDDSAT;
	}
	public String getIdBtnEXSAT() {
		return idBtnEXSAT;
	}
	public String getIdBtnNDSAT() {
		return idBtnNDSAT;
	}
	public String getIdBtnRDMSAT() {
		return idBtnRDMSAT;
	}
	public String getIdBtnDCDMSAT() {
		return idBtnDCDMSAT;
	}
	public String getIdBtnVDMSAT() {
		return idBtnVDMSAT;
	}
	public String getIdBtnCDMSAT() {
		return idBtnCDMSAT;
	}
	public String getIdBtnDDMSAT() {
		return idBtnDDMSAT;
	}
	public String getIdBtnEXMSAT() {
		return idBtnEXMSAT;
	}
	public String getIdBtnNDMSAT() {
		return idBtnNDMSAT;
	}
	/**
	 * getIdBtnDCSSAT comes before getIdBtnRSSAT, the reverse of their field order; this has no
	 * effect on lookup.
	 */
	public String getIdBtnDCSSAT() {
		return idBtnDCSSAT;
	}
	public String getIdBtnRSSAT() {
		return idBtnRSSAT;
	}
	public String getIdBtnVSSAT() {
		return idBtnVSSAT;
	}
	public String getIdBtnCSSAT() {
		return idBtnCSSAT;
	}
	public String getIdBtnDSSAT() {
		return idBtnDSSAT;
	}
	public String getIdBtnNSSAT() {
		return idBtnNSSAT;
	}
	/**
	 * The bean has no setters, so pages can read these properties, but a value binding that tries
	 * to write one fails with PropertyNotWritableException.
	 */
	public String getIdBtnRCP() {
		return idBtnRCP;
	}
	public String getIdBtnRCM() {
		return idBtnRCM;
	}
	
	public String getIdBtnUCM() {
		return idBtnUCM;
	}
	public String getIdBtnApME() {
		return idBtnApME;
	}
	public String getIdBtnApMR() {
		return idBtnApMR;
	}
	public String getIdBtnBVE() {
		return idBtnBVE;
	}
	public String getIdBtnBVNE() {
		return idBtnBVNE;
	}
	public String getIdBtnBVRE() {
		return idBtnBVRE;
	}
	public String getIdBtnBVPE() {
		return idBtnBVPE;
	}
	/**
	 * To add a constant, declare a private static String with its initializer and a public getter
	 * whose name gives the property pages will use.
	 */
	public String getIdBtnEditRCP() {
		return idBtnEditRCP;
	}

}
