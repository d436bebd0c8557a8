package com.ats.neogrid.service.comunicacao;

/**
 * Serviço que observa uma pasta para processar os arquivos retornados pela
 * NeoGrid.
 */
public interface NeoGridRetornoPastaService {

}
