/*
 * Voucher types for the report filter, each paired with a one-letter character code, for example
 * 'P' for PAGOS.
 */
package reportes.utils;

public enum TIPO_COMPROBANTE {
		INGRESO('I'), EGRESO('E'), PAGOS('P'), NOMINA('N'), TRASLADO('T');
		Character value;

		private TIPO_COMPROBANTE(Character value) {
			this.value = value;
		}

		public Character getValue() {
			return value;
		}
	}
