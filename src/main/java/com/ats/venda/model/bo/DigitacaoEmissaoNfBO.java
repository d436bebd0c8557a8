package com.ats.venda.model.bo;

import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Typed digitations inherit every order and return operation through DoctoPedidoDevolucaoBO.
 */
public interface DigitacaoEmissaoNfBO<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoBO<Pojo> {
	
	public void validaPermissaoAlteracao(Pojo digitacao);
	
	public void validaPermissaoAlteracaoDigitacaoEmissaoNF (Pojo digitacao);
	
	public void validaPermissaoExclusao (Pojo digitacao);

	/**
	 * Masters and details arrive as Sets, so entries equal to one another are held only once.
	 */
	public void preencheDevolucao(Pojo digitacao, Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> mestresDetalhes, Set<EntradaDevolucaoMestre> mestres, Set<EntradaDevolucaoDetalhe> detalhes);
	
	/**
	 * Takes the same inputs as preencheDevolucao; the name adds saving to filling.
	 */
	public void preencheGravaDevolucao (Pojo digitacao, Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> mestresDetalhes, Set<EntradaDevolucaoMestre> mestres, Set<EntradaDevolucaoDetalhe> detalhes);
	
	public void gravaNotaDigitada(Pojo digitacao);
	
	/** 
	 * Monta lista de MestreDetalhe de Entrada/Devolucao para a digitacaoEmissaoNF passada
	 * 
	 * @param digitacao DigitacaoEmissaoNF
	 * @return List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>>
	 */
	public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> montaMestreDetalheDevolucao(Pojo digitacao);
	
	/** 
	 * Retorna Collection<String> com Identificacao +/- Numero do Documento de Origem a partir das DigitacaoEmissaoNF passada
	 * 
	 * @param digitacao DigitacaoEmissaoNF
	 * @return Collection<String>
	 */
	public Collection<String> listaDocsOrigensDevolucao(Pojo digitacao);

	/** 
	 * Monta Map<Long, List<Long>> com o codigo da DigitacaoEmissaoNF e respectivos itens
	 * 
	 * @param digitacao DigitacaoEmissaoNF
	 * @return Map<Long, List<Long>> 
	 */
	public Map<Long, List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo digitacao);
}
