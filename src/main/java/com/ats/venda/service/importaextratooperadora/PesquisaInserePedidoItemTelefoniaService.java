/*
 * Declares a single operation that takes an ImportacaoExtrato and returns nothing, so any result
 * must be recorded on the argument or elsewhere.
 */
package com.ats.venda.service.importaextratooperadora;

import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;

public interface PesquisaInserePedidoItemTelefoniaService {
    public void inserePedidoItemTelefonia(ImportacaoExtrato extrato);
}
