package exceptiones;

/**
 * Error de acceso a la base de datos: conserva la clave, la descripcion y la excepcion que lo origino.
 */
public class ExceptionDB extends Exception {

    private static final long serialVersionUID = 1L;
    private final int clvError;
    private final String infoError;
    private final Throwable trows;

    public ExceptionDB(int clvError, String infoError) {
        this(clvError, infoError, null);
    }

    public ExceptionDB(int clvError, String infoError, Throwable trows) {
        super(infoError, trows);
        this.clvError = clvError;
        this.infoError = infoError;
        this.trows = trows;
    }

    public int getClvError() {
        return clvError;
    }

    public String getInfoError() {
        return infoError;
    }

    public Throwable getTrows() {
        return trows;
    }
}
