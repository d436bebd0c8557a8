/*
 * Extends the input-document contract and SerialNotaEntradaService for Pojo bounded by
 * NotaEntradaMercadoria, adding lookups and checks against a purchase order. The validation
 * methods return nothing and report through a MensagensConfirmacao passed in. The possui methods
 * return a boolean for a collection of ItemNota checked against one OrdemCompra.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;
import com.ats.documentofiscal.service.SerialNotaEntradaService;
import com.ats.framework.util.MensagensConfirmacao;

import java.util.Collection;
import java.util.List;

public interface NotaEntradaMercadoriaBO<Pojo extends NotaEntradaMercadoria> extends DocumentoEntradaBO<Pojo>,
        SerialNotaEntradaService {

    @Override
    ItemNota buscaItemPrimeiraEntrada(Item item, String numeroSerie);

    NotaEntradaMercadoria buscaNotaPelaChave(String chaveNota);

    boolean possuiQuantidadeSuperiorOC(Collection<ItemNota> itens, OrdemCompra ordemCompra);
    
    boolean possuiValorUnitarioSuperiorOC(Collection<ItemNota> itens, OrdemCompra ordemCompra);
    
    void validaDiferencaCabecalhoItens(Pojo docEntrada, MensagensConfirmacao mensagens);
    
    List<NotaEntradaMercadoria>buscaNotas(SelecaoNotaCompraDevolverFilter filter);

	void alteraNotaCancelamento(Pojo notaAntigaCancelamento);
	
	void validaDiferencaQtdeValorUnitarioOrdemCompra(Pojo docEntrada, MensagensConfirmacao mensagens);
	
	void validaItensInexistentesOrdemCompra(Pojo docEntrada, MensagensConfirmacao mensagens);
}
