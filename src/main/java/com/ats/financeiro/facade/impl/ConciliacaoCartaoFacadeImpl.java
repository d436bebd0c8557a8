/*
 * Coordinates card reconciliation. Card files are stored through ArquivoCartaoLidoBO, either from
 * given text or after a download by ConciliacaoCartaoService. The file content is then parsed into
 * ConciliacaoCartao items, which are reconciled and recorded. The three collaborators are injected
 * by name through @Resource setters. Each getter throws ConfigurationException when its
 * collaborator was never set, so a missing binding fails on first use with a clear message.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ConciliacaoCartaoFacade;
import com.ats.financeiro.model.bo.ArquivoCartaoLidoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.service.ConciliacaoCartaoService;
import com.ats.framework.exception.ConfigurationException;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

public class ConciliacaoCartaoFacadeImpl implements ConciliacaoCartaoFacade {
	private ConciliacaoCartaoService conciliacaoCartaoService;
	private ArquivoCartaoLidoBO<ArquivoCartaoLido> arquivoCartaoLidoBO;
	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;

	@Override
	public ArquivoCartaoLido carregaPeloId(final Long arquivoId) {
		return getArquivoCartaoLidoBO().buscaPeloId(arquivoId);
	}

	@Override
	public ArquivoCartaoLido gravaConteudo(final String nomeArquivo, final String conteudo) {
		return getArquivoCartaoLidoBO().grava(nomeArquivo, conteudo);
	}

	@Override
	public ArquivoCartaoLido baixaDoWebservice(final Date dataReferencia) {
		// Downloads the file for the reference date, then stores a record built from its name and
		// content. The method returns the result of grava, not the downloaded object.
		final ArquivoCartaoLido arq = getConciliacaoCartaoService().downloadArquivo(dataReferencia);
		return getArquivoCartaoLidoBO().grava(arq.getNomeArquivo(), arq.getConteudo());
	}

	@Override
	public List<ConciliacaoCartao> processaArquivo(final String conteudo) {
		return getConciliacaoCartaoService().processaArquivo(conteudo);
	}

	@Override
	public void concilia(final ArquivoCartaoLido arquivo,
			final Iterable<ConciliacaoCartao> conciliacao) {
		// The order matters. The service reconciles first, the results are stored as card returns
		// for the file, and the service then runs its post-save step. The file is marked as
		// processed only at the end, so a failure earlier never reaches registraProcessamento.
		// conciliacao is passed to three calls, so it must be iterable more than once.
		getConciliacaoCartaoService().concilia(conciliacao);
		getRetornoCartaoBO().grava(arquivo, conciliacao);
		getConciliacaoCartaoService().aposGravacao(conciliacao);
		getArquivoCartaoLidoBO().registraProcessamento(arquivo);
	}

	public ConciliacaoCartaoService getConciliacaoCartaoService() {
		if (conciliacaoCartaoService == null) {
			throw new ConfigurationException("Serviço de conciliação de cartão não informado.");
		}
		return conciliacaoCartaoService;
	}

	@Resource(name = "conciliacaoCartaoService")
	public void setConciliacaoCartaoService(final ConciliacaoCartaoService conciliacaoCartaoService) {
		this.conciliacaoCartaoService = conciliacaoCartaoService;
	}

	public ArquivoCartaoLidoBO<ArquivoCartaoLido> getArquivoCartaoLidoBO() {
		if (arquivoCartaoLidoBO == null) {
			throw new ConfigurationException("BO de arquivo de cartão lido não foi informado.");
		}
		return arquivoCartaoLidoBO;
	}

	@Resource(name = "arquivoCartaoLidoBO")
	public void setArquivoCartaoLidoBO(final ArquivoCartaoLidoBO<ArquivoCartaoLido> arquivoCartaoLidoBO) {
		this.arquivoCartaoLidoBO = arquivoCartaoLidoBO;
	}

	public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
		if (retornoCartaoBO == null) {
			throw new ConfigurationException("BO de retorno de cartão não foi informado.");
		}
		return retornoCartaoBO;
	}

	@Resource(name = "retornoCartaoBO")
	public void setRetornoCartaoBO(final RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
		this.retornoCartaoBO = retornoCartaoBO;
	}
}
