package exceptiones;

/**
 * Error no previsto. El codigo solo lo nombra en catch e instanceof; nadie lo construye.
 */
public class ExceptionPocoEsperada extends Exception {

    private static final long serialVersionUID = 1L;
}
