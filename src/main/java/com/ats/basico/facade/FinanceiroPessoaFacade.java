package com.ats.basico.facade;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaFormaPagamentoPessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoFinanceiroPessoaAux;
import com.ats.basico.model.pojo.auxiliar.InformacaoVendaPessoaAux;

import java.math.BigDecimal;
import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Fachada para informações financeiras da pessoa.
 * 
 * <br/><br/>Dispõe dos seguintes comportamentos:<br/>
 *     - Busca de informações financeiras vigentes da pessoa.<br/>
 */
public interface FinanceiroPessoaFacade {

	/**
	 * Retorna o valor total dos documentos em aberto da pessoa.
	 * @param pessoa do usuario.
	 * @return valor total dos documentos abertos.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public BigDecimal valorTotalDocumentosAbertos(Pessoa pessoa);
	
	/**
	 * Busca os dados existentes no aux {@link InformacaoFinanceiroPessoaAux}
	 * com todas as informacoes pertinentes.
	 * @param pessoa cadastrado.
	 * @return dados da consulta.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public InformacaoFinanceiroPessoaAux buscaInformacoesFinanceirosPessoa(Pessoa pessoa);
	
	/**
	 * Busca os dados existentes no aux {@link InformacaoVendaPessoaAux}
	 * com todas as informacoes pertinentes.
	 * @param pessoa recebida por parametro.
	 * @return dados da consulta.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public InformacaoVendaPessoaAux buscaInformacoesVendaPessoa(Pessoa pessoa);	

	/**
	 * Método para buscar os dados de formas de pagamento utilizada no módulo de vendas.
	 * @param idPessoa identificador da pessoa.
	 * @return Coleção de dados das formas de pagamentos utilizadas no módulo de vendas.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<DadoVendaFormaPagamentoPessoa> buscaFormasPagamentoVendaPessoa(Long idPessoa);	
}
