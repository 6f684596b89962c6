package com.c2k.aws.s3.manageAWS;

/**
 * Administracion de grupos de AWS (IAM) asociada a una conexion {@link com.c2k.aws.s3.ConnectS3}.
 * ConnectS3 solo la guarda y la expone por su getter/setter; ningun codigo del proyecto
 * invoca operaciones sobre ella, por lo que no tiene miembros.
 */
public class GruposAWS {
}
