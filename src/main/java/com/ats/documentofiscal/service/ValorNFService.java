package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ComparacaoNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Servico utilizado para auxiliar no controle do valor da nota fiscal
 */
public interface ValorNFService<Valor extends ValorNF> extends ValidationService<Valor> , DefaultValueService<Valor> {

	
    /**
     * Valida os valores da nota
     *
     * @param valor
     * @param descricao
     */
    boolean valida(Valor valor, String descricao, ListaMensagens listaMensagens);    
    
	/**
	 * Valida o frete da nota informada
	 *
	 * @param valor Conjunto de valores da nota
	 * @param mensagens Mensagens de erro
	 * @return Um identificador de erro
	 */
	boolean validaFrete(Valor valor, ListaMensagens mensagens);
	

	/**
	 * Totals the items of a note against its header values for the given operation and person. The
	 * overloads add flags for a note imported from XML, and for recalculating the items.
	 */
	TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF valor, Collection<ItemNota> itens);
	
	TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF valor, Collection<ItemNota> itens, boolean notaXmlImportado);
	
	TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF valor, Collection<ItemNota> itens, boolean notaXmlImportado, boolean deveRecalcularItens);
		
	/**
	 * Writes the totals produced by totaliza back into the header values.
	 */
	void preencheComCalculado(ValorNF valor, TotalNFCalculado calculado);
	
	/**
	 * Compara os valores informados no cabeçalho do XML com o valor calculado, retornando o valor da diferença
	 * @param valor Valor do XML
	 * @param calculado Valor calculado
	 * @return A diferença 
	 */
	ComparacaoNF compara(ValorNF valor, TotalNFCalculado calculado);

	/**
	 * Informa se o XML possui diferença no valor informado, considerando as margens de erro
	 * @param notaXML A nota fiscal a ser verificada
	 * @return Se a nota possui diferença
	 */
	boolean temDiferenca(NotaEntradaMercadoria notaXML);

	/**
	 * Informa se o XML possui diferença no valor informado, considerando as margens de erro
	 * @param notaXML A nota fiscal a ser verificada
	 * @param deveRecalcularItens Recalcular os itens antes da verificação
	 * @return Se a nota possui diferença
	 */
	boolean temDiferenca(NotaEntradaMercadoria notaXML, boolean deveRecalcularItens);

	/**
	 * Informa se a nota foi criada por XML
	 * @param nota A nota fiscal a ser verificada
	 * @return Se a nota foi criada por XML
	 */
	boolean isNotaXmlImportado(DocumentoEntrada nota);

	/**
	 * Informa se é permitido o uso de valores provenientes de XML
	 * @return se é permitido o uso de valores provenientes de XML
	 */
	boolean permiteUsarValoresXml();

	/**
	 * Fills total with the sums over itens, using the header values and the operation.
	 */
	void calculaTotalDosItens(TotalNFCalculado total, ValorNF valor, Collection<ItemNota> itens,
			OperacaoMovimentacao operacao);
		
}
