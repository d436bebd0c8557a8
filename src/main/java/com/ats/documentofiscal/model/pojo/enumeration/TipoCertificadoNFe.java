package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Tipos de certificados possíveis para a emissão da NFe.
 *
 */
public enum TipoCertificadoNFe {

    /**
     * Certificado A1 (instalado no servidor)
     */
    A1,
    /**
     * Certificado A3 (token)
     */
    A3,
    /**
     * Certificado MS
     */
    MS;

}
