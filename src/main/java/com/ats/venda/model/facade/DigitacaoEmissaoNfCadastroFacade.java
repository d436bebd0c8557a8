/*
 * Extends the order and return registration contract with the steps for a DigitacaoEmissaoNF.
 * These include permission checks, listing purchase entries that can be returned or already have
 * been, and saving the return or the typed document. The read methods run read-only, while the two
 * save methods need a writable transaction and join or start one.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.service.util.factory.annotations.DontRestoreOnException;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DigitacaoEmissaoNfCadastroFacade<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoCadastroFacade<Pojo>{

	/**
	 * Both permission checks return void, so any refusal has to reach the caller as an exception.
	 */
	@Transactional(readOnly = true)
	void validaPermissaoAlteracao(Pojo digitacao);
	
	@Transactional(readOnly = true)
	void validaPermissaoAlteracaoDigitacaoNF(Pojo digitacao);
	
	@Transactional(readOnly = true)
	List<com.ats.framework.model.pojo.MestreDetalhe<EntradaDevolucaoMestre,EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro);

	@Transactional(readOnly = true)
	List<com.ats.framework.model.pojo.MestreDetalhe<EntradaDevolucaoMestre,EntradaDevolucaoDetalhe>> listaEntradasDevolucaoExistente(Pojo digitacao);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gravaDevolucao(@RestoreOnException Pojo Pojo, @DontRestoreOnException Collection<MestreDetalhe<EntradaDevolucaoMestre,EntradaDevolucaoDetalhe>> entradas, Set<EntradaDevolucaoMestre> mestres, Set<EntradaDevolucaoDetalhe> detalhes);
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gravaDigitacao(@RestoreOnException Pojo pojoNova);
	
	@Transactional(readOnly = true)
	Collection<String> listaDocsOrigensDevolucao(Pojo digitacao);

	@Transactional(readOnly = true)
	Pessoa retornaPessoaDigitacao(Pojo digitacao);
	
	@Transactional(readOnly = true)
	boolean possuiNota(Pojo digitacao);
	
	@Transactional(readOnly = true)
	Map<Long, List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo digitacao);

}
