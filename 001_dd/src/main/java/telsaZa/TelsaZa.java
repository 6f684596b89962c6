/*
 * Wraps one JDBC connection to a Firebird database described by a ConexionDB, and runs plain SQL
 * and stored procedure calls on it. Every execute method opens the connection lazily through
 * setConnection when conn is null. Each then keeps the statement, callable statement and result
 * set it creates in fields, so an instance tracks one in-flight statement at a time and a later
 * call replaces the earlier one. Procedure methods bind inputs by position and register outputs.
 * Except executeProcedureOutObjCS, they release the callable statement and result set in finally
 * through desocupaProcedureRS and leave the connection open for reuse. Failures are logged to
 * Bitacora and rethrown as ExceptionDB, with a numeric code chosen from the exception type and,
 * for Firebird, the driver error code.
 */
package telsaZa;

import config.InitConfig;

import contexto.ConexionDB;

import exceptiones.ExceptionDB;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jsf.controller.apl.ConexionManager;

import org.firebirdsql.jdbc.FBSQLException;

import utilidades.Bitacora;

/**
 * The connection stays open between calls. Nothing here closes it except a failed plain SQL call
 * or an explicit closeConnection, so the owner of an instance is expected to call closeConnection
 * when done.
 */
public class TelsaZa implements Serializable {

    private static final long serialVersionUID = 1L;
	/**
	 * Supplies the driver class, database URL, user and password. It is set once in the
	 * constructor and read on every reconnect.
	 */
	private ConexionDB infoConexion;
    /**
     * Result set of the last executeQuery. It is left open for the caller to read and is closed by
     * liberaRecursos or closeConnection.
     */
    private ResultSet rs = null;
    /**
     * Callable statement of the last procedure call. Most procedure methods release it in finally,
     * but executeProcedureOutObjCS hands it back still open.
     */
    private CallableStatement cs = null;
    /**
     * One-based JDBC parameter position. Each procedure method resets it before binding, so its
     * value only matters within a single call.
     */
    private int parameterIndex = 0;
    /**
     * Transient, so a deserialized instance starts with conn null, and its next execute reconnects
     * through setConnection using infoConexion.
     */
    private transient Connection conn = null;
    /**
     * Plain Statement behind executeQuery, executeUpdate and executeInsert. Each of those calls
     * overwrites it, so cleanup methods only reach the newest one.
     */
    private Statement stmt_query;

    /**
     * datos must be non-null because its toString is logged right away. No connection is opened
     * here; that waits for setConnection or the first execute.
     */
    public TelsaZa(ConexionDB datos) {
        Bitacora.getUnicaInstancia().escribeLog(datos.toString());
        infoConexion = datos;
    }

    /**
     * Does nothing when conn is already set. Otherwise it loads the driver class named by
     * getControlador, then connects to getRutaBD with the user, password and encoding properties.
     * Errors are logged and turned into ExceptionDB codes, and conn stays null after any failure,
     * so the next call tries again.
     */
    public void setConnection() throws ExceptionDB {
        try {
            if (conn == null) {
                Class.forName(infoConexion.getControlador());
                Properties props = new Properties();
                props.setProperty("user", infoConexion.getUsuario());
                props.setProperty("password", infoConexion.getPasswd());
                // Asks the Firebird driver to use the ISO8859_1 character set for this connection,
                // which governs how strings are converted on the way in and out.
                props.setProperty("encoding", "ISO8859_1");
                conn = DriverManager.getConnection(infoConexion.getRutaBD(), props);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> setConnection >> " + ex.toString());
            // Firebird errors are split by driver error code: one code gives 58, two others give
            // 59, and every other code gives 51. A non-Firebird SQLException gives 51 with the
            // server label from miServidor.
            if (ex instanceof FBSQLException) {
                FBSQLException fbEx = (FBSQLException) ex;
                if (fbEx.getErrorCode() == 335544721) {
                    throw new ExceptionDB(58,
                            "Error de Conexion a FB detalle:" + fbEx.getMessage(), fbEx);
                } else if (fbEx.getErrorCode() == 335544856
                        || fbEx.getErrorCode() == 335544528) {
                    throw new ExceptionDB(59,
                            "Error de Conexion a FB detalle:" + fbEx.getMessage(), fbEx);
                } else {
                    fbEx.printStackTrace();
                    throw new ExceptionDB(51,
                            "Error de Conexion a FB detalle:" + fbEx.getMessage(), fbEx);
                }
            } else {
                throw new ExceptionDB(51,
                        "SQLException en ¡" + this.miServidor()
                                + "! Error al Abrir la comunicacion con la Base de Datos!, " + "detalle: "
                                + ex.getMessage(),
                        ex);
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> setConnection >> " + ex.toString());
            // Reached when the driver class named by getControlador cannot be loaded; it is
            // reported with code 51 like other connection failures.
            throw new ExceptionDB(51,
                          "ClassNotFoundException en ¡" + this.miServidor()
            						+ "! Error al Abrir la comunicacion con la Base de Datos, problemas con el Driver!",
                          ex);
        } catch (Exception generico) {
            System.out.println("NO SE PUEDE CONECTAR -> ERROR GENERICO:");
            generico.printStackTrace();
        }
    }

    /**
     * Closes conn first and sets it to null, so the next execute reconnects, then closes cs,
     * stmt_query and rs if they are still open. The isClosed checks keep a second call from
     * closing twice. A SQLException is only logged with a code 53 text and never thrown, so this
     * can be called from error paths without extra handling.
     */
    public void closeConnection() {
        try {
            if (conn != null) {
                if (!conn.isClosed()) {
                    conn.close();
                }
                conn = null;
            }
            if (cs != null) {
                if (!cs.isClosed()) {
                    cs.close();
                    cs = null;
                }
            }
            if (stmt_query != null) {
                if (!stmt_query.isClosed()) {
                    stmt_query.close();
                }
            }
            if (rs != null) {
                if (!rs.isClosed()) {
                    rs.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError(
                    "ExceptionDB Numero()-> " + 53 + " \n Mensaje()-> "
                            + "A Ocurrido una Excepcion al Intentar cerrar una Conexion! \n" + e.getMessage());
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> closeConnection >> " + e.toString());
        } catch (IllegalStateException ill) {
            ill.printStackTrace();
        }
    }

    /**
     * Returns a live ResultSet tied to stmt_query and conn. The caller must finish reading it
     * before the next plain SQL call on this instance, because that call overwrites both fields.
     * Failures close the connection, pass an ExceptionDB through unchanged, map SQLException to 52
     * and anything else to 51, and include the SQL text in the message.
     */
    public ResultSet executeQuery(String sql) throws ExceptionDB {
        try {
            if (conn == null) {
                setConnection();
            }
            stmt_query = null;
            rs = null;
            stmt_query = conn.createStatement();
            rs = stmt_query.executeQuery(sql);
        } catch (Exception e) {
            // Dropping the connection on any failure means a broken connection is not reused; the
            // following call reconnects from infoConexion.
            closeConnection();
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> executeQuery >> " + e.toString());
            if (e instanceof ExceptionDB) {
                throw (ExceptionDB) e;
            } else if (e instanceof SQLException) {
                throw new ExceptionDB(52, "SQLException en ¡ManagerDB! TelsaZa.executeQuery("
                        + sql + ")", (SQLException) e);
            } else {
                throw new ExceptionDB(51, "Exception en ¡ManagerDB! TelsaZa.executeQuery(" + sql + ")", e);
            }
        }
        return rs;
    }
    
    /**
     * Returns the JDBC update count, for example 3 for an UPDATE touching three rows and 0 for
     * DDL. The connection is opened before the try, so an ExceptionDB from setConnection reaches
     * the caller directly, without logging here and without closeConnection.
     */
    public int executeUpdate(String sql) throws ExceptionDB {
    	if (conn == null) {
            setConnection();
        }
    	stmt_query = null;
    	int filasAfectadas = 0;
        try {
        	stmt_query = conn.createStatement();
        	filasAfectadas = stmt_query.executeUpdate(sql);
        } catch (Exception e) {
            closeConnection();
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> executeUpdate >> " + e.toString());
            if (e instanceof ExceptionDB) {
                throw (ExceptionDB) e;
            } else if (e instanceof SQLException) {
                throw new ExceptionDB(52, "SQLException en ¡ManagerDB! TelsaZa.executeQuery("
                        + sql + ")", (SQLException) e);
            } else {
                throw new ExceptionDB(51, "Exception en ¡ManagerDB! TelsaZa.executeQuery(" + sql + ")", e);
            }
        } finally {
            // Runs after both success and failure, so the statement never outlives the call. A
            // failure while closing is only logged, so it does not replace the returned count or
            // the ExceptionDB already being thrown.
            try {
            	if (stmt_query != null && !stmt_query.isClosed()) {
                    stmt_query.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError(
                        "ExceptionDB Numero()-> " + 53 + " \n Mensaje()-> "
                                + "A Ocurrido una Excepcion al Intentar cerrar una Conexion! \n" + e.getMessage());
            }
        }
        return filasAfectadas;
    }

    /**
     * Returns Statement.execute's flag: true only when the first result is a result set, false for
     * an update count or no result. A successful INSERT therefore returns false. Because finally
     * closes the statement, a true result cannot be read afterwards.
     */
    public boolean executeInsert(String sql) throws ExceptionDB {
        try {
            if (conn == null) {
                setConnection();
            }
            stmt_query = null;
            stmt_query = conn.createStatement();
            return stmt_query.execute(sql);
        } catch (Exception e) {
            closeConnection();
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> executeInsert >> " + e.toString());
            if (e instanceof ExceptionDB) {
                throw (ExceptionDB) e;
            } else if (e instanceof SQLException) {
                throw new ExceptionDB(52, "SQLException en ¡ManagerDB! TelsaZa.executeQuery("
                        + sql + ")", (SQLException) e);
            } else {
                throw new ExceptionDB(51, "Exception en ¡ManagerDB! TelsaZa.executeQuery(" + sql + ")", e);
            }
        } finally {
            try {
                if (stmt_query != null && !stmt_query.isClosed()) {
                    stmt_query.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                Bitacora.getUnicaInstancia().escribeError(
                    "ExceptionDB Numero()-> " + 53 + " \n Mensaje()-> "
                        + "A Ocurrido una Excepcion al Intentar cerrar una Conexion! \n" + e.getMessage());
            }
        }
    }

    /**
     * Binds each listParam entry as a string, except the literal "new Date()", which becomes a
     * timestamp. listOut maps output names to java.sql.Types codes. Outputs are registered by
     * position and read back by name, and the number of outputs decides how the ObjectResponse is
     * filled.
     */
    public ObjectResponse executeProcedureEstandar2(String callSQL, List<String> listParam, HashMap<String, Integer> listOut,Date fecha)
	    throws ExceptionDB {
	ObjectResponse respuesta = null;
	try {
	    if (conn == null) {
		setConnection();
	    }
	    cs = conn.prepareCall(callSQL);
	    parameterIndex = 1;
	    // Example: listParam "7", "new Date()" with fecha null binds position 1 to the string "7"
	    // and position 2 to the current time, leaving parameterIndex at 3. A null entry skips the
	    // date check and is bound through setString.
	    for (String param : listParam) {
		if (param != null && param.equals("new Date()")) {
		    if(fecha==null){
		    
		    cs.setTimestamp(parameterIndex, new Timestamp(Calendar.getInstance().getTime().getTime()));
		    }else{
			cs.setTimestamp(parameterIndex, new Timestamp(fecha.getTime()));
			
		    }
		} else {
		    cs.setString(parameterIndex, param);
		}
		parameterIndex++;
	    }
	    // output parameters are registered starting again from index 1
	    parameterIndex = 1;
	    // The value iterator here and the key iterator below walk the same HashMap, so the i-th
	    // registered type and the i-th name read back belong to the same entry. The order is
	    // HashMap order, not the order the caller inserted entries.
	    Iterator<Integer> typeData = listOut.values().iterator();
	    while (typeData.hasNext()) {
		cs.registerOutParameter(parameterIndex, typeData.next());
		parameterIndex++;
	    }
	    Iterator<String> outParam = listOut.keySet().iterator();
	    cs.execute();
	    // Any other size, including an empty map, leaves respuesta null, so the method returns
	    // null. Case 3 ignores the map's names and reads the fixed outputs RESULTADO, ERROR and
	    // SALDO.
	    switch (listOut.size()) {
	    case 1:
		// ID DOCUMENTO
		respuesta = new ObjectResponse();
		respuesta.setIdDoc(Integer.valueOf(cs.getInt(outParam.next())));
		break;
	    // The first name in map order is read as an int and the second as a string. The caller's
	    // map must make that order line up with the procedure's outputs.
	    case 2:
		// ID DOCUMENTO - ERROR
		respuesta = new ObjectResponse(Integer.valueOf(cs.getInt(outParam.next())), cs.getString(outParam.next()));
		break;
	    case 3:
		// RESULTADO - ERROR-SALDO
		respuesta = new ObjectResponse(Integer.valueOf(cs.getInt("RESULTADO")), cs.getString("ERROR"));
		respuesta.setSaldo(cs.getString("SALDO"));
		break;
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> executeProcedureEstandar2 >> " + e.toString());
	    if (e instanceof ExceptionDB) {
		throw (ExceptionDB) e;
	    } else {
		// Builds a trailing-comma list such as "7, null, " so the error message shows the inputs
		// that were bound.
		String parametros = "";
		for (String param : listParam) {
		    parametros += param + ", ";
		}
		if (e instanceof SQLException) {
		    // Firebird errors are split by driver code into 53, 54 or 59, with all other codes
		    // giving 52. A plain SQLException gives 52, and any other exception gives 51.
		    if (e instanceof FBSQLException) {
			FBSQLException fbEx = (FBSQLException) e;
			if (fbEx.getErrorCode() == 335544336) {
			    throw new ExceptionDB(53,
				    "FBSQLException en ¡" + this.miServidor() + "! TelsaZa.executeProcedureEstandar2("
					    + callSQL + ") (" + parametros + ")",
				    (FBSQLException) e);
			} else if (fbEx.getErrorCode() == 335544652) {
			    throw new ExceptionDB(54,
				    "FBSQLException en ¡" + this.miServidor() + "! TelsaZa.executeProcedureEstandar2("
					    + callSQL + ") (" + parametros + ")",
				    (FBSQLException) e);
			} else if (fbEx.getErrorCode() == 335544856
				|| fbEx.getErrorCode() == 335544528) {
			    throw new ExceptionDB(59,
				    "FBSQLException en ¡" + this.miServidor() + "! TelsaZa.executeProcedureEstandar2("
					    + callSQL + ") (" + parametros + ")",
				    (FBSQLException) e);
			} else {
			    throw new ExceptionDB(52,
				    "FBSQLException en ¡" + this.miServidor() + "! TelsaZa.executeProcedureEstandar2("
					    + callSQL + ") (" + parametros + ")",
				    (SQLException) e);
			}

		    } else {
			throw new ExceptionDB(52,
				"SQLException en ¡" + this.miServidor() + "! TelsaZa.executeProcedureEstandar2(" + callSQL
					+ ") (" + parametros + ")",
				(SQLException) e);
		    }
		} else {
		    throw new ExceptionDB(51,
			    "Exception en ¡" + this.miServidor() + "! TelsaZa.executeProcedureEstandar2(" + callSQL + ") ("
				    + parametros + ")",
			    e);
		}
	    }

	} finally {
	    // Releases cs and rs but keeps conn open. On success the outputs have already been copied
	    // into respuesta, so closing cs here loses nothing.
	    desocupaProcedureRS();
	}
	return respuesta;
    }

    /**
     * Binds typed inputs and runs the procedure without outputs or a return value. It maps errors
     * to the same codes as executeProcedureEstandar2, but the message carries only the call text.
     */
    public void executeProcedureLight(String callSQL, List<Object> listParam) throws ExceptionDB {
        try {
            if (conn == null) {
                setConnection();
            }
            cs = conn.prepareCall(callSQL);
            parameterIndex = 1;
            for (Object param : listParam) {
            	if (param != null) {
            		if (param instanceof String) {
            			cs.setString(parameterIndex, (String) param);
            		} else if (param instanceof Short) {
            			cs.setShort(parameterIndex, (Short) param);
            		} else if (param instanceof Integer) {
            			cs.setInt(parameterIndex, (Integer) param);
            		} else if (param instanceof Double) {
            			cs.setDouble(parameterIndex, (Double) param);
            		} else if (param instanceof Date) {
            			// A java.util.Date is passed as java.sql.Date built from the same
            			// millisecond value.
            			Date fecha = (Date) param;
            			cs.setDate(parameterIndex, new java.sql.Date(fecha.getTime()));
            		} else {
            			// An unsupported type is only logged and its position is left unbound.
            			// parameterIndex still advances, so later parameters keep their intended
            			// positions.
            			Bitacora.getUnicaInstancia().escribeLog("falta" + param.getClass());
            		}
            	} else {
            		// A null entry is sent as SQL NULL declared as CHAR, whatever the procedure's
            		// parameter type is.
            		cs.setNull(parameterIndex, Types.CHAR);
            	}
                parameterIndex++;
            }
            cs.execute();
	} catch (Exception e) {
	    e.printStackTrace();
	    Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> executeProcedureLight >> " + e.toString());
	    if (e instanceof ExceptionDB) {
		throw (ExceptionDB) e;
	    } else if (e instanceof SQLException) {
		e.printStackTrace();

		if (e instanceof FBSQLException) {
		    FBSQLException fbEx = (FBSQLException) e;
		    if (fbEx.getErrorCode() == 335544336) {
			throw new ExceptionDB(53,
			 "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") ", (FBSQLException) e);
		    } else if (fbEx.getErrorCode() == 335544652) {
			throw new ExceptionDB(54,
				"FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ")",
				(FBSQLException) e);
		    } else if (fbEx.getErrorCode() == 335544856
			    || fbEx.getErrorCode() == 335544528) {
			throw new ExceptionDB(59,
				"FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") ",
				(FBSQLException) e);
		    } else {
			throw new ExceptionDB(52,
				"FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") ",
				(SQLException) e);
		    }
		}

		// Only a non-Firebird SQLException gets here, because every Firebird branch above throws.
		throw new ExceptionDB(52,
			"SQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") ", (SQLException) e);
	    } else {
		e.printStackTrace();
		throw new ExceptionDB(51,
			"Exception en TelsaZa.executeProcedureEstandar(" + callSQL + ")", e);
	    }

	} finally {

	    desocupaProcedureRS();
	}

    }

    
    /**
     * Inputs are bound as strings, and outputs are registered right after them. With two inputs
     * and two outputs, the outputs take positions 3 and 4. listOut is keyed by java.sql.Types
     * code, so each type can appear once, and the output names are its values. The result is a
     * String built from the outputs, or null for an unhandled count.
     */
    public String executeProcedureOut(String callSQL, List<String> listParam, HashMap<Integer, String> listOut)
            throws ExceptionDB {
        String respuesta = null;
        
        try {
            if (conn == null) {
                setConnection();
            }
            
            cs = conn.prepareCall(callSQL);
            parameterIndex = 1;
            for (String param : listParam) {
                cs.setString(parameterIndex, param);
                parameterIndex++;
            }
            Iterator<Integer> typeData = listOut.keySet().iterator();
            int tipo = 0;
            while (typeData.hasNext()) {
                tipo = typeData.next();
                cs.registerOutParameter(parameterIndex, tipo);
                parameterIndex++;
            }
            Iterator<String> outParam = listOut.values().iterator();
            // Logs the flag returned by execute after the "qq" prefix; this is the call that runs
            // the procedure.
            Bitacora.getUnicaInstancia().escribeLog("qq" + cs.execute());
            switch (listOut.size()) {
            case 1:
                respuesta = cs.getString(outParam.next());
                break;
            case 2:
                // The int output and string output are joined with one space. For example, outputs
                // 0 and "OK" give "0 OK".
                respuesta = cs.getInt(outParam.next()) + " " + cs.getString(outParam.next());
                break;
            case 3:
                // RESULTADO codigo numerico
                // ERROR mensaje del error
                respuesta = cs.getInt("RESULTADO") + " " + cs.getString("ERROR");
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> executeProcedureOut >> " + e.toString());
            if (e instanceof ExceptionDB) {
                throw (ExceptionDB) e;
            } else {
                String parametros = "";
                for (String param : listParam) {
                    parametros += param + ", ";
                }
                if (e instanceof SQLException) {
                    e.printStackTrace();

                    if (e instanceof FBSQLException) {
                        FBSQLException fbEx = (FBSQLException) e;
                        if (fbEx.getErrorCode() == 335544336) {
                            throw new ExceptionDB(53,
                                    "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") (" + parametros
                                            + ")",
                                    (FBSQLException) e);
                        } else if (fbEx.getErrorCode() == 335544652) {
                            throw new ExceptionDB(54,
                                    "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") (" + parametros
                                            + ")",
                                    (FBSQLException) e);
                        } else if (fbEx.getErrorCode() == 335544856
                                || fbEx.getErrorCode() == 335544528) {
                            throw new ExceptionDB(59,
                                    "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") ("
                                            + parametros + ")",
                                    (FBSQLException) e);
                        } else {
                            throw new ExceptionDB(52,
                                    "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") ("
                                            + parametros + ")",
                                    (SQLException) e);
                        }
                    }
                    throw new ExceptionDB(52,
                            "SQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") (" + parametros + ")",
                            (SQLException) e);

                } else {
                    e.printStackTrace();
                    throw new ExceptionDB(51,
                            "Exception en TelsaZa.executeProcedureEstandar(" + callSQL + ") (" + parametros + ")",
                            e);
                }
            }

        } finally {
            desocupaProcedureRS();
        }
        return respuesta;
    }

    /**
     * Works like executeProcedureOut, but inputs keep their Java types. A Date is sent as a string
     * in yyyy-MM-dd form, and null is sent as SQL NULL of type CHAR. The result string follows the
     * same 1, 2 or 3 output rules.
     */
    public String executeProcedureOutObj(String callSQL, List<Object> listParam, HashMap<Integer, String> listOut)
            throws ExceptionDB {
        String respuesta = null;
        SimpleDateFormat sdf;
        try {
            if (conn == null) {
                setConnection();
            }
            cs = conn.prepareCall(callSQL);
            parameterIndex = 1;
            for (Object param : listParam) {

                if (param != null) {
                    if (param instanceof String) {
                        cs.setString(parameterIndex, (String) param);
                    } else if (param instanceof Short) {
                        cs.setShort(parameterIndex, (Short) param);
                    } else if (param instanceof Integer) {
                        cs.setInt(parameterIndex, (Integer) param);
                    } else if (param instanceof Double) {
                        cs.setDouble(parameterIndex, (Double) param);
                    } else if (param instanceof Date) {
                        // Uses a fresh SimpleDateFormat for each date; only the calendar day is
                        // sent, and time of day is dropped.
                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                        cs.setString(parameterIndex, sdf.format(param));
                    } else {
                        Bitacora.getUnicaInstancia().escribeLog("falta" + param.getClass());
                    }
                } else {
                    cs.setNull(parameterIndex, Types.CHAR);
                }
                parameterIndex++;
            }
            Iterator<Integer> typeData = listOut.keySet().iterator();
            int tipo = 0;
            while (typeData.hasNext()) {
                Bitacora.getUnicaInstancia().escribeLog(parameterIndex + "--" + tipo);
                tipo = typeData.next();
                cs.registerOutParameter(parameterIndex, tipo);
                parameterIndex++;
            }
            Iterator<String> outParam = listOut.values().iterator();
            Bitacora.getUnicaInstancia().escribeLog("qq" + cs.execute());

            switch (listOut.size()) {
            case 1:
                respuesta = cs.getString(outParam.next());
                break;
            case 2:
                respuesta = cs.getInt(outParam.next()) + " " + cs.getString(outParam.next());
                break;
            case 3:
                // RESULTADO codigo numerico
                // ERROR mensaje del error
                respuesta = cs.getInt("RESULTADO") + " " + cs.getString("ERROR");
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> executeProcedureOutObj >> " + e.toString());
            if (e instanceof ExceptionDB) {
                throw (ExceptionDB) e;
            } else {
                String parametros = "";
                if (e instanceof SQLException) {
                    e.printStackTrace();

                    if (e instanceof FBSQLException) {
                        FBSQLException fbEx = (FBSQLException) e;
                        if (fbEx.getErrorCode() == 335544336) {
                            throw new ExceptionDB(53,
                                    "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") (" + parametros
                                            + ")",
                                    (FBSQLException) e);
                        } else if (fbEx.getErrorCode() == 335544652) {
                            throw new ExceptionDB(54,
                                    "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") (" + parametros
                                            + ")",
                                    (FBSQLException) e);
                        } else if (fbEx.getErrorCode() == 335544856
                                || fbEx.getErrorCode() == 335544528) {
                            throw new ExceptionDB(59,
                                    "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") ("
                                            + parametros + ")",
                                    (FBSQLException) e);
                        } else {
                            throw new ExceptionDB(52,
                                    "FBSQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") ("
                                            + parametros + ")",
                                    (SQLException) e);
                        }
                    }
                    throw new ExceptionDB(52,
                            "SQLException ! TelsaZa.executeProcedureEstandar(" + callSQL + ") (" + parametros + ")",
                            (SQLException) e);

                } else {
                    e.printStackTrace();
                    throw new ExceptionDB(51,
                            "Exception en TelsaZa.executeProcedureEstandar(" + callSQL + ") (" + parametros + ")",
                            e);
                }
            }

        } finally {

            desocupaProcedureRS();
        }
        return respuesta;
    }

    /**
     * Prepares the call, binds inputs and registers outputs after them, but neither executes nor
     * releases the statement. The caller must call execute, read outputs by position or name, and
     * then release it with liberaRecursos or desocupaProcedureRS. Outputs use listOut's values as
     * type codes, in HashMap order.
     */
    public CallableStatement executeProcedureOutObjCS(String callSQL, List<String> listParam, HashMap<String, Integer> listOut)
            throws ExceptionDB {
        SimpleDateFormat sdf;
        try {
            if (conn == null) {
                setConnection();
            }
            cs = conn.prepareCall(callSQL);
            parameterIndex = 1;
            for (Object param : listParam) {

                if (param != null) {
                    if (param instanceof String) {
                        cs.setString(parameterIndex, (String) param);
                    } else if (param instanceof Short) {
                        cs.setShort(parameterIndex, (Short) param);
                    } else if (param instanceof Integer) {
                        cs.setInt(parameterIndex, (Integer) param);
                    } else if (param instanceof Double) {
                        cs.setDouble(parameterIndex, (Double) param);
                    } else if (param instanceof Date) {
                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                        cs.setString(parameterIndex, sdf.format(param));
                    } else {
                        Bitacora.getUnicaInstancia().escribeLog("falta" + param.getClass());
                    }
                } else {
                    cs.setNull(parameterIndex, Types.CHAR);
                }
                parameterIndex++;
            }
            Iterator<Integer> typeData = listOut.values().iterator();
            while (typeData.hasNext()) {
                cs.registerOutParameter(parameterIndex, typeData.next());
                parameterIndex++;
            }
           
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> executeProcedureOutObj >> " + e.toString());
            if (e instanceof ExceptionDB) {
                throw (ExceptionDB) e;
            } else {
                String parametros = "";
                for (String param : listParam) {
                    parametros += param + ", ";
                }
                if (e instanceof SQLException) {
                    e.printStackTrace();

                    if (e instanceof FBSQLException) {
                        FBSQLException fbEx = (FBSQLException) e;
                        if (fbEx.getErrorCode() == 335544336) {
                            throw new ExceptionDB(53,
                                    "FBSQLException ! TelsaZa.executeProcedureOutObjCS(" + callSQL + ") ("
                                            + parametros + ")",
                                    (FBSQLException) e);
                        } else if (fbEx.getErrorCode() == 335544652) {
                            throw new ExceptionDB(54,
                                    "FBSQLException ! TelsaZa.executeProcedureOutObjCS(" + callSQL + ") ("
                                            + parametros + ")",
                                    (FBSQLException) e);
                        } else if (fbEx.getErrorCode() == 335544856
                                || fbEx.getErrorCode() == 335544528) {
                            throw new ExceptionDB(59,
                                    "FBSQLException ! TelsaZa.executeProcedureOutObjCS(" + callSQL + ") ("
                                            + parametros + ")",
                                    (FBSQLException) e);
                        } else {
                            throw new ExceptionDB(52,
                                    "FBSQLException ! TelsaZa.executeProcedureOutObjCS(" + callSQL + ") ("
                                            + parametros + ")",
                                    (SQLException) e);
                        }
                    }
                    throw new ExceptionDB(52,
                            "SQLException ! TelsaZa.executeProcedureOutObjCS(" + callSQL + ") (" + parametros + ")",
                            (SQLException) e);

                } else {
                    e.printStackTrace();
                    throw new ExceptionDB(51,
                            "Exception en TelsaZa.executeProcedureOutObjCS(" + callSQL + ") (" + parametros + ")", e);
                }
            }

        } 
        // The returned statement also stays in the cs field, so a later liberaRecursos or
        // closeConnection on this instance closes it.
        return cs;
    }
    
    
    /**
     * Alias used in the procedure methods' finally blocks; it does exactly what liberaRecursos
     * does.
     */
    public void desocupaProcedureRS() {
        liberaRecursos();
    }

    /**
     * Closes rs before cs and sets both to null. conn and stmt_query are left alone, so the
     * connection stays available for the next call. Any exception is logged and swallowed, so a
     * call from finally never masks the error being thrown from the try block.
     */
    public void liberaRecursos() {
        try {
            if (rs != null) {
                if (!rs.isClosed()) {
                    rs.close();
                }
                rs = null;
            }
            if (cs != null) {
                if (!cs.isClosed()) {
                	cs.close();
                }
                cs = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> liberaRecursos >> " + e.toString());

        }

    }

    /**
     * Reads the IPServidor property through ConexionManager's application config. It is used only
     * to label error messages, and any failure, such as missing config, yields "Desconocido"
     * instead of an exception.
     */
    public String miServidor() {
        try {
            InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
            return appconfig.leerProperties().getProperty("IPServidor");
        } catch (Exception e) {
            e.printStackTrace();
            Bitacora.getUnicaInstancia().escribeError("[TelsaZa] -> miServidor >> " + e.toString());
            return "Desconocido";
        }
    }

    /**
     * @return the conn
     */
    public Connection getConn() {
        // Null before the first successful connect and again after closeConnection.
        return conn;
    }

    /**
     * @return the cs
     */
    public CallableStatement getCs() {
        // Null after liberaRecursos or closeConnection has released the statement.
        return cs;
    }

    /**
     * @param cs the cs to set
     */
    public void setCs(CallableStatement cs) {
        // The statement given here becomes the one that liberaRecursos and closeConnection will
        // close; the one it replaces is not closed by this call.
        this.cs = cs;
    }

}
