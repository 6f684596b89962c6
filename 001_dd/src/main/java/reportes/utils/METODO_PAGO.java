/*
 * Payment-method options for the report filter, each carrying a string equal to its constant name.
 */
package reportes.utils;

public enum METODO_PAGO {
	PPD("PPD"), PUE("PUE"), AMBOS("AMBOS");
	private String value;

	private METODO_PAGO(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
