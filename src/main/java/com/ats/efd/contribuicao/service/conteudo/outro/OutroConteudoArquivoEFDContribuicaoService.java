/*
 * Adds the block's credit-control and consolidated-output registers. A positive previous PIS
 * balance yields a 1100 and a positive previous COFINS balance a 1500, each reporting the whole
 * balance as used in the current period. When the parameters mark the bookkeeping as consolidated,
 * output invoices become one 1900 per consolidation row, and output coupon totals are grouped by
 * branch and CST pair into 1900s. If both sources are empty, a single zero-valued 1900 for the
 * head office is written. Collaborators are injected through setters and checked on first use.
 */
package com.ats.efd.contribuicao.service.conteudo.outro;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1900RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.OrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class OutroConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {
	
	/**
	 * All four collaborators are set through setters; their getters throw ConfigurationException
	 * when one was never set, so a missing one only surfaces when geraConteudo reaches it.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private FilialBO<Filial> filialBO;
	
	public int numeroSequencia() {
		return 81100;
	}

	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		// Only a balance above zero produces a 1100; a zero or negative balance adds nothing for
		// PIS.
		if ((NullUtil.bigDecimalNotNull(conteudo.getFiltro()
				.getSaldoCredorAnteriorPis())).compareTo(BigDecimal.ZERO) > 0) {
			Registro1100RegistroEFDContribuicao reg1100Pis = new Registro1100RegistroEFDContribuicao();
			// The credit period is the year-month of the filter period's start date.
			reg1100Pis.setPeriodoApuracaoCredito(
					AnoMesUtil.deData(conteudo.getFiltro().getPeriodo().getDataInicio()));
			reg1100Pis.setOrigemCredito(OrigemCreditoEFDContribuicao.OPERACOES_PROPRIAS);
			reg1100Pis.setCnpjPessoaCedenteCredito(null);
			reg1100Pis.setCodigoTipoCredito("101");
			// The same previous balance fills the earlier, total, available and current-deduction
			// fields. For example, 500.00 gives 500.00 in each of them and, below, 0 left for
			// future periods.
			reg1100Pis
					.setValorCreditoApuradoAnterior(conteudo.getFiltro().getSaldoCredorAnteriorPis());
			reg1100Pis.setValorCreditoExtemporaneoApuradoAnterior(null);
			reg1100Pis
					.setValorTotalCreditoApurado(conteudo.getFiltro().getSaldoCredorAnteriorPis());
			reg1100Pis.setCreditoDescontoPeriodoAnterior(BigDecimal.ZERO);
			reg1100Pis.setCreditoUtilizadoRessacimentoAnterior(null);
			reg1100Pis.setCreditoUtilizadoCompensacaoIntermediariaAnterior(null);
			reg1100Pis.setSaldoCreditoDisponivelAtual(
					conteudo.getFiltro().getSaldoCredorAnteriorPis());
			reg1100Pis
					.setValorCreditoDescontadoAtual(conteudo.getFiltro().getSaldoCredorAnteriorPis());
			reg1100Pis.setCreditoPedidoRessacimentoAtual(null);
			reg1100Pis.setCreditoUtilizadoCompensacaoIntermediariaAtual(null);
			reg1100Pis.setCreditoTransferido(null);
			reg1100Pis.setCreditoUtilizadoOutrasFormas(null);
			reg1100Pis.setCreditoAutilizarPeriodoFuturo(BigDecimal.ZERO);
			conteudo.getRegistros().add(reg1100Pis);
		}
		// Mirrors the PIS branch for COFINS with a 1500, under the same rule that only a positive
		// balance adds a register.
		if ((NullUtil.bigDecimalNotNull(conteudo.getFiltro().getSaldoCredorAnteriorCofins()))
				.compareTo(BigDecimal.ZERO) > 0) {
			Registro1500RegistroEFDContribuicao reg1500Cofins = new Registro1500RegistroEFDContribuicao();
			reg1500Cofins.setPeriodoApuracaoCredito(
					AnoMesUtil.deData(conteudo.getFiltro().getPeriodo().getDataInicio()));
			reg1500Cofins.setOrigemCredito(OrigemCreditoEFDContribuicao.OPERACOES_PROPRIAS);
			reg1500Cofins.setCnpjPessoaCedenteCredito(null);
			reg1500Cofins.setCodigoTipoCredito("101");
			reg1500Cofins
					.setValorCreditoApuradoAnterior(conteudo.getFiltro().getSaldoCredorAnteriorCofins());
			reg1500Cofins.setValorCreditoExtemporaneoApuradoAnterior(null);
			reg1500Cofins
					.setValorTotalCreditoApurado(conteudo.getFiltro().getSaldoCredorAnteriorCofins());
			reg1500Cofins.setCreditoDescontoPeriodoAnterior(BigDecimal.ZERO);
			reg1500Cofins.setCreditoUtilizadoRessacimentoAnterior(null);
			reg1500Cofins.setCreditoUtilizadoCompensacaoIntermediariaAnterior(null);
			reg1500Cofins.setSaldoCreditoDisponivelAtual(
					conteudo.getFiltro().getSaldoCredorAnteriorCofins());
			reg1500Cofins.setValorCreditoDescontadoAtual(
					conteudo.getFiltro().getSaldoCredorAnteriorCofins());
			reg1500Cofins.setCreditoPedidoRessacimentoAtual(null);
			reg1500Cofins.setCreditoUtilizadoCompensacaoIntermediariaAtual(null);
			reg1500Cofins.setCreditoTransferido(null);
			reg1500Cofins.setCreditoUtilizadoOutrasFormas(null);
			reg1500Cofins.setCreditoAutilizarPeriodoFuturo(BigDecimal.ZERO);
			conteudo.getRegistros().add(reg1500Cofins);
		}
		// consolida notas e cupons fiscais de saida
		if (conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
			// consolida as notas por modelo
			Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> consolidacaoPorModelo = NullUtil
					.collectionNotNull(getDocumentoSaidaBO().listaConsolidacaoPorModeloEFDContribuicao(
							new ArrayList<Filial>(conteudo.getFiltro().getFiliais()),
							conteudo.getFiltro().getPeriodo()));
			// Invoice registers are appended before coupon registers.
			montaRegistro1900NotasSaida(conteudo, consolidacaoPorModelo);
			// consolida os cupons fiscais
			Collection<ConsolidacaoSaidaEFDContribuicao> cupons = NullUtil
					.collectionNotNull(getCupomFiscalBO().listaConsolidacaoSaidasEFDContribuicao(
							conteudo.getFiltro().getPeriodo(),
							new ArrayList<Filial>(conteudo.getFiltro().getFiliais())));
			montaRegistro1900Cupons(conteudo, cupons);
			// se nao houver saidas, gera um registro consolidado usando
			// apenas a filial matriz
			if (consolidacaoPorModelo.isEmpty() && cupons.isEmpty()) {
				PessoaDecorator filialDec = decora(conteudo.getFiltro().getMatriz());
				Registro1900RegistroEFDContribuicao registro = new Registro1900RegistroEFDContribuicao();
				registro.setCnpj(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
				registro.setModelo("55"); // NF-e
				registro.setCodigoSituacao("99");
				registro.setValorTotalRecebido(BigDecimal.ZERO);
				registro.setQuantidadeDocumento(0);
				conteudo.getRegistros().add(registro);
			}
		}		
	}

	/**
	 * Several coupon consolidation rows with the same branch and normalised CST pair collapse into
	 * one 1900 with summed receipts.
	 */
	private void montaRegistro1900Cupons(ConteudoArquivoEFDContribuicao conteudo,
			Collection<ConsolidacaoSaidaEFDContribuicao> cupons) {
		// chave: filial + cstPis + cstCofins
		HashMap<String, Registro1900RegistroEFDContribuicao> registrosAgrupados = new HashMap<String, Registro1900RegistroEFDContribuicao>();
		for (ConsolidacaoSaidaEFDContribuicao consolidacao : cupons) {
			// The key uses the normalised CSTs. For example, branch id 3 with cstPis "1" and
			// cstCofins "001" gives "3_01_01", so rows differing only in CST formatting still
			// merge.
			String chave = consolidacao.getFilial().getId() + "_" + trataCst2Caracteres(consolidacao.getCstPis()) + "_"
					+ trataCst2Caracteres(consolidacao.getCstCofins());
			if (registrosAgrupados.containsKey(chave)) {
				Registro1900RegistroEFDContribuicao reg = registrosAgrupados.remove(chave);
				// Rows with the same key add their receipts and one document each. For example,
				// 100.00 and 50.00 give one register with 150.00 and quantity 2; a null total
				// counts as zero.
				reg.setValorTotalRecebido(NullUtil.bigDecimalNotNull(reg.getValorTotalRecebido())
						.add(new BigDecimal(NullUtil.doubleNotNull(consolidacao.getTotalReceitaCupom()))));
				reg.setQuantidadeDocumento(reg.getQuantidadeDocumento() + 1);
				registrosAgrupados.put(chave, reg);
			} else {
				Registro1900RegistroEFDContribuicao registro = new Registro1900RegistroEFDContribuicao();
				// The branch is decorated only when a key is first seen, so its CNPJ comes from
				// the first row of each group.
				PessoaDecorator filialDec = decora(consolidacao.getFilial());
				registro.setCnpj(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
				registro.setModelo("2D"); // cupom fiscal (emitido por ecf)
				registro.setSerie(null);
				registro.setSubserie(null);
				registro.setCodigoSituacao("00"); // documento regular
				registro.setValorTotalRecebido(
						new BigDecimal(NullUtil.doubleNotNull(consolidacao.getTotalReceitaCupom())));
				registro.setQuantidadeDocumento(1);
				registro.setCstPis(trataCst2Caracteres(consolidacao.getCstPis()));
				registro.setCstCofins(trataCst2Caracteres(consolidacao.getCstCofins()));
				registro.setCfop(null);
				registro.setInformacaoComplementar(null);
				registro.setCodigoContaContabil(null);
				registrosAgrupados.put(chave, registro);
			}
		}
		// Registers are appended in HashMap iteration order, which is not defined, so coupon 1900s
		// have no guaranteed sequence.
		conteudo.getRegistros().addAll(registrosAgrupados.values());		
	}

	private void montaRegistro1900NotasSaida(ConteudoArquivoEFDContribuicao conteudo,
			Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> consolidacaoPorModelo) {
		// cada consolidacao gera um registro, sem agrupamento
		Collection<Registro1900RegistroEFDContribuicao> registros = new ArrayList<Registro1900RegistroEFDContribuicao>();
		for (ConsolidacaoSaidaPorModeloEFDContribuicao consolidacao : consolidacaoPorModelo) {
			Registro1900RegistroEFDContribuicao registro = new Registro1900RegistroEFDContribuicao();
			// Each row triggers its own branch lookup by id before decoration to obtain the
			// unformatted CNPJ.
			PessoaDecorator filialDec = decora(getFilialBO().buscaPeloId(consolidacao.getIdFilial()));
			registro.setCnpj(CNPJCPFUtil.removeFormatacao(filialDec.getCpfCnpj()));
			// The model code is the fiscal-file value of the row model's Sintegra model.
			registro.setModelo(consolidacao.getModelo().getModeloSintegra().getValorArquivoFiscal());
			registro.setSerie(null);
			registro.setSubserie(null);
			registro.setCodigoSituacao("00"); // documento regular
			registro.setValorTotalRecebido(consolidacao.getValorTotalRecebido());
			registro.setQuantidadeDocumento(consolidacao.getQuantidadeDocs().intValue());
			registro.setCstPis(trataCst2Caracteres(consolidacao.getCstPis()));
			registro.setCstCofins(trataCst2Caracteres(consolidacao.getCstCofins()));
			registro.setCfop(consolidacao.getCfop());
			registro.setInformacaoComplementar(null);
			registro.setCodigoContaContabil(null);
			registros.add(registro);
		}
		conteudo.getRegistros().addAll(registros);
	}

	/**
	 * Normalises a CST to two characters. Null or empty gives null, longer values keep their last
	 * two characters ("0101" becomes "01"), and shorter ones go through strZero with width 2.
	 */
	private String trataCst2Caracteres(String cst) {
		if (NullUtil.isEmpty(cst)) {
			return null;
		}
		if (cst.length() > 2) {
			return cst.substring(cst.length() - 2);
		}
		return StringUtil.strZero(cst, 2);
	}

	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		// The unchecked cast returns whatever wrapper type the caller assigns to. Here that is
		// PessoaDecorator, so a factory returning another type fails at the assignment with
		// ClassCastException.
		return (W) getDecoratorFactory().decora(t);
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}	
}
