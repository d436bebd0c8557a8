package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Serviço que processa, a partir de uma coleção de 'n' objetos mestre,
 * 'n' coleções de objetos filhos que pertençam a um dado objeto mestre, segundo suas 'n' coleções
 * de objetos filhos.
 */
public abstract class CompositeConteudoArquivoFiscalServiceImpl<
	Registro extends RegistroArquivoFiscal<?>,
	Filtro extends ArquivoFiscalFilter,
	Conteudo extends AbstractConteudoArquivoFiscal<Filtro, Registro>
>
	implements ConteudoArquivoFiscalService<Conteudo> {

	private static final Logger logger = Logger.getLogger(CompositeConteudoArquivoFiscalServiceImpl.class);

	private List<ConteudoArquivoFiscalService<Conteudo>> servicos;

	private boolean ordenado = false;

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ConteudoArquivoFiscalService#numeroSequencia()
	 */
	@Override
	public abstract int numeroSequencia();

	/**
	 * Monta a lista de objetos mestre a ter seus dados filhos processados.
	 *
	 * @param conteudo Conteúdo do arquivo a ser processado.
	 * @return Lista de objetos mestre.
	 */
	protected abstract List<Registro> montaMestres(Conteudo conteudo);

	/**
	 * Constrói um novo sub-conteudo.
	 *
	 * @param mestre Objeto mestre do qual estão sendo processados os filhos
	 * @param anterior Objeto mestre processado imediatamente anteriormente ou <code>null</code>
	 * se é o primeiro mestre processado.
	 * @param pai Conteúdo pai. Não é necessário nem conveniente alterar o conteúdo em si;
	 * este parâmetro existe unicamente para coleta de informações.
	 *
	 * @return Um novo conteúdo.
	 */
	protected abstract Conteudo montaSubConteudo(Registro mestre, Registro anterior, Conteudo pai);

	/**
	 * Descreve o objeto mestre para agrupamento de mensagens.
	 *
	 * @param mestre Objeto mestre a descrever.
	 * @return Descrição do objeto mestre.
	 */
	protected abstract String descreveMestre(Registro mestre);

	/**
	 * Indica se um objeto mestre cujo sub-conteúdo não contém objetos filhos
	 * deve ser incluído no conteúdo.
	 *
	 * @return <code>true</code> se o mestre sem filhos deve ser incluído.
	 */
	protected abstract boolean permiteMestreSemFilhos();

	/* (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ConteudoArquivoFiscalService#geraConteudo(java.lang.Object)
	 */
	@Override
	public void geraConteudo(Conteudo conteudo) {

		if (logger.isDebugEnabled())
			logger.debug("Entrando em geraConteudo(...)");

		List<Registro> mestres = montaMestres(conteudo);

		Registro anterior = null;

		// anterior carries the previous mestre into montaSubConteudo; it is null only for the
		// first one.
		for (Registro mestre : mestres) {

			processaMestre(conteudo, anterior, mestre);
			anterior = mestre;
		} // for mestre
	}

	/**
	 * Processa um mestre individual.
	 *
	 * @param conteudo Conteúdo que recebe o mestre e seus filhos
	 * @param anterior Mestre anterior
	 * @param mestre Mestre corrente
	 */
	private void processaMestre(Conteudo conteudo, Registro anterior, Registro mestre) {

		// Each mestre gets a fresh sub-content, and the child services fill it in ascending
		// numeroSequencia.
		Conteudo subConteudo = montaSubConteudo(mestre, anterior, conteudo);

		for (ConteudoArquivoFiscalService<Conteudo> serv : getServicos()) {
			serv.geraConteudo(subConteudo);
		}

		// The sub-content's messages are kept under the mestre's description even when the mestre
		// itself is left out below.
		conteudo.getMensagens().adicionarLista(descreveMestre(mestre), subConteudo.getMensagens());

		// The mestre is added immediately before its children, keeping master-detail order.
		// Without children it is dropped unless permiteMestreSemFilhos returns true.
		if (permiteMestreSemFilhos() || !subConteudo.getRegistros().isEmpty()) {

			conteudo.getRegistros().add(mestre);
			conteudo.getRegistros().addAll(subConteudo.getRegistros());

		} else {

			if (logger.isDebugEnabled())
				logger.debug(
						new StringBuilder(
								String.valueOf(descreveMestre(mestre))).append(
								" não possui registros filhos.").toString());
		}
	}

	/**
	 * Sorts the injected list in place, ascending by numeroSequencia.
	 */
	private void ordenaServicos() {

		Collections.sort(servicos, new Comparator<ConteudoArquivoFiscalService<Conteudo>>() {
			public int compare(ConteudoArquivoFiscalService o1, ConteudoArquivoFiscalService o2) {

				return o1.numeroSequencia() - o2.numeroSequencia();
			}
		});
	}

	public List<ConteudoArquivoFiscalService<Conteudo>> getServicos() {
		if (servicos == null)
			throw new ConfigurationException("Serviços filhos não informados.");

		// Sorts once, on first access. setServicos does not clear the flag, so a list set after
		// that stays in its given order.
		if (!ordenado) {

			ordenaServicos();
			ordenado = true;
		}
		return servicos;
	}

	public void setServicos(List<ConteudoArquivoFiscalService<Conteudo>> servicos) {
		this.servicos = servicos;
	}
}
