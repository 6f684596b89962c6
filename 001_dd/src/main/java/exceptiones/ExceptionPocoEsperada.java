package exceptiones;

/**
 * Error no previsto: conserva la clave, la descripcion y la excepcion que lo origino.
 */
public class ExceptionPocoEsperada extends Exception {

    private static final long serialVersionUID = 1L;
    private final int clvError;
    private final String infoError;
    private final Throwable trows;

    public ExceptionPocoEsperada(int clvError, String infoError) {
        this(clvError, infoError, null);
    }

    public ExceptionPocoEsperada(int clvError, String infoError, Throwable trows) {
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
