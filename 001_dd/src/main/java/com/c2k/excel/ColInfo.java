package com.c2k.excel;

import com.c2k.utils.util.C2KUtilConstantes;

import org.apache.poi.ss.usermodel.CellStyle;

import utilidades.excel.CellInfo;

/**
 * Celda de la Excel con el orden de datos (valor, formato, estilo, columna, columnas combinadas)
 * que usan los reportes de conciliación y de aplicaciones; es una utilidades.excel.CellInfo,
 * así que la escribe utilidades.excel.ExcelGenerator.
 */
public class ColInfo extends CellInfo {

    public ColInfo(Object valor, C2KUtilConstantes.XLS_CELL_FORMAT formato, CellStyle estilo, int colindex, int combinedcols,
            boolean ajustarcelda) {
        super(valor, colindex, formato, estilo, 0, combinedcols, ajustarcelda);
    }

    /** Celda sin estilo propio. */
    public ColInfo(Object valor, C2KUtilConstantes.XLS_CELL_FORMAT formato, int colindex, int combinedcols, boolean ajustarcelda) {
        this(valor, formato, null, colindex, combinedcols, ajustarcelda);
    }
}
