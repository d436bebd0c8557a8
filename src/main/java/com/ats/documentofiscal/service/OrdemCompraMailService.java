package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.OrdemCompra;

/**
 * Interface para tratar os email da ordem de compra para o fornecedor
 *
 */
public interface OrdemCompraMailService {

    /**
     * method para enviar o email referente a ordem de compra passada
     */
    public void enviarEmail(OrdemCompra ordemCompra);
}
