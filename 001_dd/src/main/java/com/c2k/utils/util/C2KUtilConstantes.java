package com.c2k.utils.util;

/**
 * Constantes comunes de las utilerias de C2K.
 */
public interface C2KUtilConstantes {

    /** Formatos de fecha para el nombre del archivo de bitacora y para cada linea escrita. */
    enum LOG_FORMATS {
        DD_MM_YYYY_HH_mm_ss("dd-MM-yyyy", "dd/MM/yyyy HH:mm:ss");

        private final String formatoArchivo;
        private final String formatoTexto;

        LOG_FORMATS(String formatoArchivo, String formatoTexto) {
            this.formatoArchivo = formatoArchivo;
            this.formatoTexto = formatoTexto;
        }

        public String getFormatoArchivo() {
            return formatoArchivo;
        }

        public String getFormatoTexto() {
            return formatoTexto;
        }
    }

    /** Tipo de dato de una celda de Excel. */
    enum XLS_CELL_FORMAT {
        TEXTO, FECHA, NUMERO, MONEDA, BOOLEANO, CARACTER
    }

    /** Formatos de libro de Excel que se generan. */
    enum EXCEL_FILE_FORMAT {
        XLSX
    }

    /** Extensiones de archivo. */
    enum FILE_EXTENSIONS {
        ZIP("zip");

        private final String extension;

        FILE_EXTENSIONS(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }
}
