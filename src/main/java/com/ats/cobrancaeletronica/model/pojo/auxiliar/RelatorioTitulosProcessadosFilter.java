/*
 * Groups the outcome of processing a return file into eight collections of TituloProcessado, one
 * per SituacaoTituloProcessado value, matched by name. It is the filter type of
 * RelatorioArquivoRetornoService and the object ProcessamentoRetornoService exposes through
 * getTitulosProcessados and setTitulosProcessados. Setters store the collection reference they
 * receive and getters hand back that same reference, so whoever fills a collection and the report
 * share one instance. Every field is null until set.
 */
package com.ats.cobrancaeletronica.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Collection;

public class RelatorioTitulosProcessadosFilter implements Serializable
{
	private static final long serialVersionUID = -7834077891006461433L;
	/**
	 * This bucket and the next three, through protesto, match the occurrence types of
	 * TipoOcorrenciaRetorno; nothing here checks that a title's situacaoTitulo agrees with the
	 * bucket holding it.
	 */
	private Collection<TituloProcessado> confirmacoesEntrada;
	private Collection<TituloProcessado> rejeicoes;
	private Collection<TituloProcessado> liquidacoes;
	private Collection<TituloProcessado> protesto;
	/**
	 * The four naoProcessados buckets have no TipoOcorrenciaRetorno counterpart and match the
	 * NAO_PROCESSADO values of SituacaoTituloProcessado.
	 */
	private Collection<TituloProcessado> naoProcessadosJaLiquidados;
	private Collection<TituloProcessado> naoProcessadosNaoEncontrados;
	private Collection<TituloProcessado> naoProcessadosValorIncorreto;
	private Collection<TituloProcessado> naoProcessadosRetornoNaoImplementado;

	public Collection<TituloProcessado> getConfirmacoesEntrada()
	{
		return confirmacoesEntrada;
	}

	public void setConfirmacoesEntrada(Collection<TituloProcessado> confirmacoesEntrada)
	{
		this.confirmacoesEntrada = confirmacoesEntrada;
	}

	public Collection<TituloProcessado> getRejeicoes()
	{
		return rejeicoes;
	}

	public void setRejeicoes(Collection<TituloProcessado> rejeicoes)
	{
		this.rejeicoes = rejeicoes;
	}

	public Collection<TituloProcessado> getLiquidacoes()
	{
		return liquidacoes;
	}

	public void setLiquidacoes(Collection<TituloProcessado> liquidacoes)
	{
		this.liquidacoes = liquidacoes;
	}

	public Collection<TituloProcessado> getProtesto()
	{
		return protesto;
	}

	public void setProtesto(Collection<TituloProcessado> protesto)
	{
		this.protesto = protesto;
	}

	public Collection<TituloProcessado> getNaoProcessadosJaLiquidados()
	{
		return naoProcessadosJaLiquidados;
	}

	public void setNaoProcessadosJaLiquidados(Collection<TituloProcessado> naoProcessadosJaLiquidados)
	{
		this.naoProcessadosJaLiquidados = naoProcessadosJaLiquidados;
	}

	public Collection<TituloProcessado> getNaoProcessadosNaoEncontrados()
	{
		return naoProcessadosNaoEncontrados;
	}

	public void setNaoProcessadosNaoEncontrados(Collection<TituloProcessado> naoProcessadosNaoEncontrados)
	{
		this.naoProcessadosNaoEncontrados = naoProcessadosNaoEncontrados;
	}

	public Collection<TituloProcessado> getNaoProcessadosValorIncorreto()
	{
		return naoProcessadosValorIncorreto;
	}

	public void setNaoProcessadosValorIncorreto(Collection<TituloProcessado> naoProcessadosValorIncorreto)
	{
		this.naoProcessadosValorIncorreto = naoProcessadosValorIncorreto;
	}

	public Collection<TituloProcessado> getNaoProcessadosRetornoNaoImplementado()
	{
		return naoProcessadosRetornoNaoImplementado;
	}

	public void setNaoProcessadosRetornoNaoImplementado(Collection<TituloProcessado> naoProcessadosRetornoNaoImplementado)
	{
		this.naoProcessadosRetornoNaoImplementado = naoProcessadosRetornoNaoImplementado;
	}
}
