/*
 * S3 server on loopback for DD's cloud files (com.c2k.aws.s3.ConnectS3, setting ServidorS3): S3Proxy
 * (org.gaul:s3proxy, a served S3 server) over jclouds' in-memory store, on 127.0.0.1:2050 (servidors3.puerto),
 * with DD's bucket (ddc2k). The objects last while it runs.
 * DD's keys hold a double slash (DD_<contrato>//home/tomcat/REPOSITORIO/...): jclouds' folder store folds it into
 * one (so a key prefix no longer finds them) and S3Proxy's signature check rejects such keys, so the in-memory
 * store keeps them as they are and the signatures that DD makes with S3Usuario and S3Clave are not checked.
 * Run: java -cp stubs/servidores/target/servidores-1.0.jar servidors3.ServidorS3
 */
package servidors3;

import java.net.URI;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

public class ServidorS3 {

    public static void main(String[] args) throws Exception {
        int puerto = Integer.getInteger("servidors3.puerto", 2050);
        BlobStore store = ContextBuilder.newBuilder("transient").build(BlobStoreContext.class).getBlobStore();
        store.createContainerInLocation(null, "ddc2k");
        S3Proxy s3 = S3Proxy.builder().blobStore(store).endpoint(URI.create("http://127.0.0.1:" + puerto))
                .awsAuthentication(AuthenticationType.NONE, null, null).build();
        s3.start();
        System.out.println("Servidor S3 (S3Proxy, en memoria) en 127.0.0.1:" + puerto + ", bucket ddc2k");
    }
}
