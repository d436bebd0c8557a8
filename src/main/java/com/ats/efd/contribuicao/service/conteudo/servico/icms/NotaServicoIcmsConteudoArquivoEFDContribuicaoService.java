/*
 * Builds the service/ICMS detail records for each branch in the filter, only when the bookkeeping
 * is not consolidated. For each branch it queries, through the injected document BO, the inbound
 * documents of the filter period whose models are transport or communication/telecom. A branch
 * with at least one document gets a D010 record with its unformatted CNPJ. That record is followed
 * by one D100 per transport document and then one D500 per communication document, in that order.
 * The D010 needs the decorator factory and every step needs the BO, and both getters throw if
 * their setter was not called first.
 */
package com.ats.efd.contribuicao.service.conteudo.servico.icms;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorFreteD100EFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Gerador do bloco D (ServicoICMS) para SPED Contribuicao
 */
public class NotaServicoIcmsConteudoArquivoEFDContribuicaoService
		extends AbstractConteudoArquivoEFDContribuicaoService {
	/**
	 * Required; decora uses it to wrap the branch so its CPF/CNPJ can be read for D010.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Required; it lists the period's documents and prepares each one before its values are read.
	 */
	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;

	/**
	 * @see ConteudoArquivoEFDContribuicaoService#numeroSequencia()
	 */
	@Override
	public int numeroSequencia() {
		return 20100;
	}

	/**
	 * @see ConteudoArquivoEFDContribuicaoService#geraConteudo(ConteudoArquivoEFDContribuicao)
	 */
	@Override
	public void geraConteudo(final ConteudoArquivoEFDContribuicao conteudo) {
		// Consolidated bookkeeping produces no detail records here, the same condition the header
		// and closing generators check.
		if (!conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
			final Collection<Filial> filiais = conteudo.getFiltro().getFiliais();
			for (final Filial filial : filiais) {
				// A null result from the BO is turned into an empty collection, so the emptiness
				// test and the loops below need no null checks.
				final Collection<DocumentoEntradaSimples> notasTransporte = NullUtil
						.collectionNotNull(listaNotasTransporte(conteudo, filial));
				final Collection<DocumentoEntradaSimples> notasComunicacao = NullUtil
						.collectionNotNull(listaNotasComunicacao(conteudo, filial));
				// A branch with no transport and no communication documents gets no D010 and adds
				// nothing to the list.
				if (!notasComunicacao.isEmpty() || !notasTransporte.isEmpty()) {
					final PessoaDecorator filialDec = decora(filial);
					montaRegistroD010(filialDec, conteudo);
				}
				for (final DocumentoEntradaSimples nf : notasTransporte) {
					// Each document goes through the BO's display initialization and is then
					// detached before its nested values are copied into the record.
					getDocumentoEntradaSimplesBO().inicializaParaExibicao(nf);
					getDocumentoEntradaSimplesBO().desanexa(nf);
					final RegistroD100RegistroEFDContribuicao cabecalho = montaCabecalhoD100(conteudo, nf);
					conteudo.getRegistros().add(cabecalho);
				}
				for (final DocumentoEntradaSimples nf : notasComunicacao) {
					getDocumentoEntradaSimplesBO().inicializaParaExibicao(nf);
					getDocumentoEntradaSimplesBO().desanexa(nf);
					final RegistroD500RegistroEFDContribuicao cabecalho = montaCabecalhoD500(conteudo, nf);
					conteudo.getRegistros().add(cabecalho);
				}
			}
		}
	}

	/**
	 * The CNPJ is stored without its formatting characters.
	 */
	private void montaRegistroD010(final PessoaDecorator filialDec, final ConteudoArquivoEFDContribuicao conteudo) {
		final RegistroD010RegistroEFDContribuicao registroD010 = new RegistroD010RegistroEFDContribuicao();
		registroD010.setCnpjEstabelecimento(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
		conteudo.getRegistros().add(registroD010);
	}

	/**
	 * Registro D500 (Nota fiscal servicos funcao comunicacao)
	 */
	private RegistroD500RegistroEFDContribuicao montaCabecalhoD500(
			final ConteudoArquivoEFDContribuicao conteudo,
			final DocumentoEntradaSimples nf) {
		// Every D500 here is an inbound document issued by a third party with a regular situation,
		// taking its model code from the note model's Sintegra mapping.
		final RegistroD500RegistroEFDContribuicao reg = new RegistroD500RegistroEFDContribuicao();
		reg.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		reg.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		reg.setCodigoParticipante(nf.getPessoa().getCodigo());
		reg.setModelo(nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
		reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		reg.setSerie(nf.getSerie());
		reg.setSubSerie(null);
		// Long.parseLong throws NumberFormatException if the document number is not purely
		// numeric, and that ends generation.
		reg.setNumeroDocumento(Long.parseLong(nf.getNumero()));
		reg.setDataEmissao(nf.getDataEmissao());
		reg.setDataEntradaSaida(nf.getDataEntrada());

		final ValorNF vnf = nf.getValorNF();
		reg.setValorTotal(vnf.getTotalNF().getValorTotalNota());
		reg.setTotalDesconto(vnf.getDesconto().getTotalGeral());
		// The service value repeats the invoice total, so total and service value are always equal
		// in this record.
		reg.setValorServico(vnf.getTotalNF().getValorTotalNota());
		reg.setValorServicoNT(BigDecimal.ZERO); // SEMPRE ZERO
		reg.setValorTerceiro(BigDecimal.ZERO); // SEMPRE ZERO
		// Only the taxed part of the accessory expenses is reported.
		reg.setValorDespesasAcessorias(vnf.getDespesaAcessoria().getValorTributado());
		reg.setValorBaseIcms(vnf.getIcms().getBase());
		reg.setValorIcms(vnf.getIcms().getValor());
		reg.setCodigoInformacaoComplementar(""); // SEMPRE VAZIO EM ENTRADA
		reg.setValorPis(vnf.getPis().getValor());
		reg.setValorCofins(vnf.getCofins().getValor());
		return reg;
	}

	/**
	 * Registro D100 (Conhecimento de transporte)
	 */
	private RegistroD100RegistroEFDContribuicao montaCabecalhoD100(
			final ConteudoArquivoEFDContribuicao conteudo,
			final DocumentoEntradaSimples nf) {
		// It has the same fixed entry, third-party issuer and regular values as D500, plus the
		// CT-e and freight fields.
		final RegistroD100RegistroEFDContribuicao reg = new RegistroD100RegistroEFDContribuicao();
		reg.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		reg.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		reg.setCodigoParticipante(nf.getPessoa().getCodigo());
		reg.setModelo(nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
		reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		reg.setSerie(nf.getSerie());
		reg.setSubSerie("");
		reg.setNumeroDocumento(Long.valueOf(nf.getNumero()));
		// When no CT-e is attached, the key is an empty string and the CT-e type is null.
		reg.setChaveCTe(nf.getCte() != null ? nf.getCte().getChaveAcesso() : "");
		reg.setTipoCTe(nf.getCte() != null ? Integer.valueOf(nf.getCte().getTipoCTe().getCodigo()) : null);
		reg.setDataEmissao(nf.getDataEmissao());
		reg.setDataEntradaSaida(nf.getDataEntrada());
		reg.setChaveCTeReferenciado(""); // SEMPRE VAZIO

		final ValorNF vnf = nf.getValorNF();
		reg.setValorTotal(vnf.getTotalNF().getValorTotalNota());
		reg.setTotalDesconto(vnf.getDesconto().getTotalGeral());
		// The freight indicator is resolved from the carrier's freight type through the enum's
		// valueOf.
		reg.setTipoFrete(IndicadorFreteD100EFDContribuicao.valueOf(nf.getTransportador().getTipoFrete()));
		reg.setValorServico(vnf.getTotalNF().getValorTotalNota());
		reg.setValorBaseIcms(vnf.getIcms().getBase());
		reg.setValorIcms(vnf.getIcms().getValor());
		// The non-taxed value is the exempt ICMS amount plus the other ICMS amount. For example,
		// 100.00 exempt and 20.00 other give 120.00.
		reg.setValorNaoTributado(vnf.getIcms().getValorIsenta().add(vnf.getIcms().getValorOutras()));
		reg.setCodigoInformacaoComplementar(""); // SEMPRE VAZIO EM ENTRADA
		reg.setCodigoContaContabil(""); // SEMPRE VAZIO
		return reg;
	}

	/**
	 * Covers documents whose model corresponds to the communication or telecom service note types.
	 */
	private Collection<DocumentoEntradaSimples> listaNotasComunicacao(final ConteudoArquivoEFDContribuicao conteudo,
																	  final Filial filial) {
		return getDocumentoEntradaSimplesBO().listaDocumentosSpedContribuicao(
				filial,
				conteudo.getFiltro().getPeriodo(),
				ModeloNotaFiscal.modelosCorrespondentes(
						TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_SERVICO_COMUNICACAO,
						TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_SERVICO_TELECOM));
	}

	/**
	 * Covers every listed transport model: air, waterway, rail, multimodal, road and standalone
	 * cargo bills, the electronic CT-e, and the transport and rail-cargo service notes.
	 */
	private Collection<DocumentoEntradaSimples> listaNotasTransporte(final ConteudoArquivoEFDContribuicao conteudo,
																	 final Filial filial) {
		return getDocumentoEntradaSimplesBO().listaDocumentosSpedContribuicao(
				filial,
				conteudo.getFiltro().getPeriodo(),
				ModeloNotaFiscal.modelosCorrespondentes(
						TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_AEREO,
						TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_AQUAVIARIO_CARGAS,
						TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_CARGAS_AVULSO,
						TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_ELETRONICO,
						TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_FERROVIARIO_CARGAS,
						TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_MULTIMODAL_CARGAS,
						TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_RODOVIARIO_CARGAS,
						TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_SERVICO_TRANSPORTE,
						TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_TRANSPORTE_FERROVIARIO_CARGAS));
	}

	/**
	 * Decora objeto
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(final T t) {
		// The caller's target type picks W. At the D010 call that is PessoaDecorator, and a
		// different wrapper from the factory would fail there with ClassCastException.
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * @return the decoratorFactory
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// The check runs on each access and throws ConfigurationException when no factory was
		// injected.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	/**
	 * @param decoratorFactory the decoratorFactory to set
	 */
	public void setDecoratorFactory(
			final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * @return the documentoEntradaSimplesBO
	 */
	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		// Because every lookup and document preparation goes through this getter, a missing BO
		// stops geraConteudo on the first filter branch.
		if (documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("BO de documento de entrada simples não informado.");
		}
		return documentoEntradaSimplesBO;
	}

	/**
	 * @param documentoEntradaSimplesBO the documentoEntradaSimplesBO to set
	 */
	public void setDocumentoEntradaSimplesBO(
			final DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}
}
