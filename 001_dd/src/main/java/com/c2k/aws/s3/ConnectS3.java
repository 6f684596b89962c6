/*
 * Wraps an Amazon S3 client pointed at a configurable S3-compatible server and exposes bucket and
 * object operations on it. The constructor reads the server address and credentials from
 * ini.properties, sets the JVM trust store and builds the client. Every other method uses that
 * client. Uploads and folder-based downloads build the key as carpeta + "/" + archivo. Apart from
 * uploads, which rethrow, the file transfer methods print failures and return null. The bucket,
 * listing and size methods let client exceptions propagate. The IAM helper fields are only filled
 * through their setters.
 */
package com.c2k.aws.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.SdkClientException;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.c2k.aws.s3.manageAWS.GruposAWS;
import com.c2k.aws.s3.manageAWS.PoliticasAWS;
import com.c2k.aws.s3.manageAWS.RolesAWS;
import com.c2k.aws.s3.manageAWS.UsuariosAWS;

import config.InitConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsf.controller.apl.ConexionManager;
import jsf.vw.DDConstantes;

import org.apache.commons.io.FileUtils;

import utilidades.Bitacora;

public class ConnectS3 {
	/**
	 * Assigned only in the constructor's try block; if the credential lookup or client
	 * construction fails there, it stays null for the life of the object.
	 */
	private AmazonS3 s3 = null;
	/**
	 * Never set by the constructor; this and the next three fields stay null until their setters
	 * are called.
	 */
	private UsuariosAWS users;
	private GruposAWS groups;
	private RolesAWS rols;
	private PoliticasAWS politics;

	/**
	 * Throws SdkClientException right away when ServidorS3 is blank. Failures while building or
	 * probing the client are logged to the log and not rethrown.
	 */
	public ConnectS3(String perfilUsuario) throws SdkClientException {
		InitConfig utilc = ConexionManager.getInstance().getAppconfig();
		// La direccion del servidor S3 es la propiedad ServidorS3 de ini.properties (p. ej. http://127.0.0.1:2050)
		String servidor = utilc.leerProperties().getProperty("ServidorS3", "").trim();
		if (servidor.isEmpty())
			throw new SdkClientException("No está configurado el servidor S3 (ServidorS3 en ini.properties)");
		DDConstantes.OS os = utilc.getOS();
		// Sets a JVM-wide system property, so the chosen trust store applies to every SSL
		// connection in the process, not just S3.
		if (os.equals(DDConstantes.OS.WINDOWS)) {
			String javaHome = System.getenv("JAVA_HOME");
			// The path is derived from JAVA_HOME by replacing each "jdk" with "jre". For example,
			// C:\Java\jdk8 becomes C:\Java\jre8\lib\security\cacerts.
			if ((javaHome != null) && (!javaHome.isEmpty()))
				System.setProperty("javax.net.ssl.trustStore", System.getenv("JAVA_HOME").replace("jdk", "jre")
						+ "\\" + "lib" + "\\" + "security" + "\\" + "cacerts");
			else
				System.setProperty("javax.net.ssl.trustStore",
						"C:\\Program Files\\Java\\jre1.8.0_171\\lib\\security\\cacerts");
		} else {
			System.setProperty("javax.net.ssl.trustStore",
					"/usr/lib/jvm/java-1.8.0-openjdk-1.8.0.201.b09-0.43.amzn1.x86_64/jre/lib/security/cacerts");
		}
		System.out.println(System.getProperty("javax.net.ssl.trustStore"));

		try {

			// configuring AWS S3
			// Credenciales: S3Usuario y S3Clave de ini.properties; sin ellas, las del perfil de AWS
			java.util.Properties ini = utilc.leerProperties();
			String usuarioS3 = ini.getProperty("S3Usuario", "").trim();
			// A non-empty S3Usuario selects static credentials paired with S3Clave, which defaults
			// to an empty string. Otherwise the credentials come from the named profile through
			// ConfigS3singleton.
			this.s3 = new AmazonS3Client(usuarioS3.isEmpty() ? ConfigS3singleton.getUnicaInstancia(perfilUsuario).getCredentials()
					: new com.amazonaws.auth.BasicAWSCredentials(usuarioS3, ini.getProperty("S3Clave", "").trim()));
			// The region is set before the endpoint, so requests go to ServidorS3 while the region
			// still sets the signing region.
			s3.setRegion(Region.getRegion(Regions.US_WEST_2));
			s3.setEndpoint(servidor);
			// Path-style access puts the bucket in the URL path instead of the host name, so a
			// plain host or IP endpoint such as the one in ServidorS3 can serve any bucket.
			s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
			// Makes a real request to the server, so this line also checks the connection and
			// credentials at construction time.
			Bitacora.getUnicaInstancia().escribeLog(new StringBuilder("=> ").append(s3.getS3AccountOwner()).toString());
		} catch (AmazonClientException e) {
			e.printStackTrace();
			Bitacora.getUnicaInstancia()
					.escribeError(new StringBuilder("[ConnectS3] -> Causa >> ").append(e.getCause()).toString());
			Bitacora.getUnicaInstancia()
					.escribeError(new StringBuilder("[ConnectS3] -> Mensaje >> ").append(e.getMessage()).toString());
		}
	}

	public UsuariosAWS getUsers() {
		return users;
	}

	public void setUsers(UsuariosAWS users) {
		this.users = users;
	}

	public GruposAWS getGroups() {
		return groups;
	}

	public void setGroups(GruposAWS groups) {
		this.groups = groups;
	}

	public RolesAWS getRols() {
		return rols;
	}

	public void setRols(RolesAWS rols) {
		this.rols = rols;
	}

	public PoliticasAWS getPolitics() {
		return politics;
	}

	public void setPolitics(PoliticasAWS politics) {
		this.politics = politics;
	}

	public boolean existeBucket(String bucketName) {
		return s3.doesBucketExist(bucketName);
	}

	public void crearBucket(String bucketName) {
		s3.createBucket(bucketName);
	}

	public void eliminarBucket(String bucketName) {
		s3.deleteBucket(bucketName);
	}

	public void eliminarObjects(String bucketName, String key) {
		DeleteObjectRequest delObj = new DeleteObjectRequest(bucketName, key);
		s3.deleteObject(delObj);
	}

	/**
	 * Returns the bucket names in the order the service lists them and echoes each one to standard
	 * output.
	 */
	public List<String> listarBuckets() {
		System.out.println("Listing buckets");
		List<String> bucketName = new ArrayList<>();
		for (final Bucket bucket : s3.listBuckets()) {
			System.out.println(" - " + bucket.getName());
			bucketName.add(bucket.getName());
		}
		return bucketName;
	}

	/**
	 * Returns only the first page of results. With the SDK defaults that is up to 1000 keys, and
	 * isTruncated() on the listing tells the caller whether more exist.
	 */
	public ObjectListing listarObjetos(String bucketName) {
		System.out.println("Listing objects");
		ObjectListing objectListing = null;
		objectListing = s3.listObjects(new ListObjectsRequest().withBucketName(bucketName));
		return objectListing;
	}

	/**
	 * carpeta is passed as a raw key prefix with no "/" added, so "docs" also matches keys under
	 * "docs2/".
	 */
	public ObjectListing listarObjetos(String bucketName, String carpeta) {
		System.out.println("Listing objects");
		ObjectListing objectListing = s3.listObjects(bucketName, carpeta);
		return objectListing;
	}

	/**
	 * Issues two requests: an existence check and then a metadata fetch. A missing object and an
	 * empty object both return 0.
	 */
	public long getTamanoObjeto(String bucketName, String obj) {
		return s3.doesObjectExist(bucketName, obj) ? s3.getObjectMetadata(bucketName, obj).getContentLength() : 0;
	}

	/**
	 * The key is carpeta + "/" + archivo. For example, carpeta "docs" and archivo "a.pdf" give
	 * "docs/a.pdf". A null carpeta becomes "null/a.pdf" through String.valueOf.
	 */
	public void subirArchivo(String bucketName, String carpeta, String archivo, byte[] data) {
		System.out.println("Uploading a new object to S3 from a file");
		ObjectMetadata metadata = new ObjectMetadata();
		String ruta = new StringBuilder(String.valueOf(carpeta)).append("/").append(archivo).toString();
		try {
			// The bytes are first written to a local file named "temporalesC2K" + archivo,
			// relative to the working directory. For example, "a.pdf" becomes temporalesC2Ka.pdf.
			// The upload then streams from that file.
			File file = new File(new StringBuilder("temporalesC2K").append(archivo).toString());
			FileUtils.writeByteArrayToFile(file, data);
			PutObjectRequest request = new PutObjectRequest(bucketName, ruta, file);
			// The content length is declared as the length of the byte array, which matches the
			// file just written.
			metadata.setContentLength(data.length);
			request.setMetadata(metadata);
			s3.putObject(request);
			System.out.println(String.format("Archivo %s subido correctamente al bucket %s", file.getAbsolutePath(),
					bucketName));
		} catch (AmazonServiceException ase) {
			System.out.println("Caught an AmazonServiceException, which means your request made it "
					+ "to Amazon S3, but was rejected with an error response" + " for some reason.");
			System.out.println("Error Message:    " + ase.getMessage());
			System.out.println("HTTP Status Code: " + ase.getStatusCode());
			System.out.println("AWS Error Code:   " + ase.getErrorCode());
			System.out.println("Error Type:       " + ase.getErrorType());
			System.out.println("Request ID:       " + ase.getRequestId());
			throw ase;
		} catch (AmazonClientException ace) {
			System.out.println("Caught an AmazonClientException, which means the client encountered "
					+ "a serious internal problem while trying to communicate with S3, "
					+ "such as not being able to access the network.");
			System.out.println("Error Message: " + ace.getMessage());
			throw ace;
		} catch (Exception exc) {
			System.out.println(new StringBuilder().append("ConnectS3.subirArchivo() Error Message: ")
					.append(exc.getMessage()).toString());
			throw new IllegalStateException("No fue posible subir el archivo " + ruta + ": " + exc.getMessage(), exc);
		}
	}

	/**
	 * Uses the same carpeta + "/" + archivo key rule as subirArchivo. Returns null on any failure.
	 * On success, the caller owns the returned object's content stream and must close it.
	 */
	public S3Object descargarArchivo(String bucketName, String carpeta, String archivo) {
		System.out.println("Downloading an object");
		S3Object object = null;
		try {
			object = s3.getObject(new GetObjectRequest(bucketName, new StringBuilder(String.valueOf(carpeta)).append("/").append(archivo).toString()));
			System.out.println("Content-Type: " + object.getObjectMetadata().getContentType());
			System.out.println(
					new StringBuilder().append("Downloading file=> ").append(archivo).append(" from Bucket=> ").append(bucketName).toString());
		} catch (AmazonServiceException ase) {
			System.out.println("Caught an AmazonServiceException, which means your request made it "
					+ "to Amazon S3, but was rejected with an error response" + " for some reason.");
			System.out.println("Error Message:    " + ase.getMessage());
			System.out.println("HTTP Status Code: " + ase.getStatusCode());
			System.out.println("AWS Error Code:   " + ase.getErrorCode());
			System.out.println("Error Type:       " + ase.getErrorType());
			System.out.println("Request ID:       " + ase.getRequestId());
		} catch (AmazonClientException ace) {
			System.out.println("Caught an AmazonClientException, which means the client encountered "
					+ "a serious internal problem while trying to communicate with S3, "
					+ "such as not being able to access the network.");
			System.out.println("Error Message: " + ace.getMessage());
		} catch (Exception exc) {
			System.out.println(new StringBuilder().append("ConnectS3.descargarArchivo() Error Message: ")
					.append(exc.getMessage()).toString());
		}

		return object;
	}

	/**
	 * Takes the full key directly and has the SDK write the object into output. Returns output on
	 * success, or null after printing the error on any failure.
	 */
	public File descargarArchivo(String bucketName, String pathcompleto, File output) {
		try {
			s3.getObject(new GetObjectRequest(bucketName, pathcompleto), output);
			System.out.println(new StringBuilder().append("Downloading file=> ").append(pathcompleto).append(" from Bucket=> ")
					.append(bucketName).toString());
			return output;
		} catch (AmazonServiceException ase) {
			System.out.println("Caught an AmazonServiceException, which means your request made it "
					+ "to Amazon S3, but was rejected with an error response" + " for some reason.");
			System.out.println("Error Message:    " + ase.getMessage());
			System.out.println("HTTP Status Code: " + ase.getStatusCode());
			System.out.println("AWS Error Code:   " + ase.getErrorCode());
			System.out.println("Error Type:       " + ase.getErrorType());
			System.out.println("Request ID:       " + ase.getRequestId());
		} catch (AmazonClientException ace) {
			System.out.println("Caught an AmazonClientException, which means the client encountered "
					+ "a serious internal problem while trying to communicate with S3, "
					+ "such as not being able to access the network.");
			System.out.println("Error Message: " + ace.getMessage());
		} catch (Exception exc) {
			System.out.println(new StringBuilder().append("ConnectS3.descargarArchivo() Error Message: ")
					.append(exc.getMessage()).toString());
		}

		return null;
	}

}
