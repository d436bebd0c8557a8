package com.ats.venda.model.pojo.auxiliar;

/**
 * Interface que define contrato para montagem do número de um documento.
 *
 */
public interface NumeroDocumento {

    /**
     * Retorna o número do documento.
     *
     * @return Número do documento.
     */
    public String getNumeroDocumento();

    /**
     * Monta o número do documento.
     *
     * @param contadorPersistencia Contador de persistência.
     * @return Número do documento montado.
     */
    public String montaNumeroDocumento(int contadorPersistencia);

}
