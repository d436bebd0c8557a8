/*
 * Turns card-anticipation conciliation entries into settlement records and posts them.
 * montaLiquidacoes looks up the stored card return behind each entry and groups the returns by
 * operator, contract and associated bank account. It then builds one unsaved record per group,
 * taking the branch from the matching contract. liquida takes one such record and creates a
 * document settlement dated today, using the configured payment form and sub-cash. It has the
 * settlement service fill that settlement from the record's returns, saves it in a batch, links it
 * to the record and then saves the record.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.LiquidacaoAntecipacaoCartaoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoLoteBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.dao.LiquidacaoAntecipacaoCartaoDAO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadoraResumo;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;
import com.google.common.collect.Sets;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.cglib.core.KeyFactory;

/**
 * Records built by montaLiquidacao are plain LiquidacaoAntecipacaoCartao instances cast to Pojo.
 */
public class LiquidacaoAntecipacaoCartaoBOImpl<Pojo extends LiquidacaoAntecipacaoCartao> extends GenericBO<Pojo, Long>
		implements LiquidacaoAntecipacaoCartaoBO<Pojo> {

	private static final long serialVersionUID = 1382003638283108790L;

	// chave composta (operadora, contrato, conta bancária) usada para agrupar os retornos em liquidações
	private static final ChaveLiquidacao CHAVE_LIQUIDACAO = (ChaveLiquidacao) KeyFactory.create(ChaveLiquidacao.class);

	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
	private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;
	private LiquidacaoDocumentoService liquidacaoDocumentoService;
	private LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> liquidacaoDocumentoLoteBO;
	private ParametroContasReceber parametroContasReceber;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * Builds records but saves nothing; each record must then be passed to liquida to be posted.
	 * Example: three entries, two on contract A with account X and one on contract B, give two
	 * groups and so two records. An empty input yields an empty list. An entry whose return cannot
	 * be found, or whose contract has no branch or no bank account, aborts the whole call with a
	 * ValidationException.
	 */
	@Override
	public List<Pojo> montaLiquidacoes(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes) {
		Collection<Collection<RetornoCartao>> retornosAgrupados = listaRetornosAgrupados(antecipacoes);
		List<Pojo> liquidacoesMontadas = new ArrayList<>();
		for (Iterable<RetornoCartao> retornos : retornosAgrupados) {
			Pojo pojo = montaLiquidacao(retornos);
			liquidacoesMontadas.add(pojo);
		}
		return liquidacoesMontadas;
	}
	
	/**
	 * Asks the DAO for the anticipation record whose generated settlement is liq.
	 */
	@Override
	public Pojo pelaLiquidacaoDocumento(LiquidacaoDocumento liq){
		return getLiquidacaoAntecipacaoCartaoDAO().pelaLiquidacaoDocumento(liq);
	}

	/**
	 * Both parameters are read before anything is written, so a missing payment form or sub-cash
	 * stops the call before either save. The settlement is saved before the record, so the record
	 * points to an already persisted settlement.
	 */
	@Override
	public void liquida(Pojo pojo) {
		LiquidacaoDocumento liq = new LiquidacaoDocumento();
		liq.setDataMovimento(DateUtil.getDataAtual());
		FormaLiquidacao forma = new FormaLiquidacao();
		forma.setFormaPagamento(getFormaPagamentoConciliacao());
		forma.setSubCaixa(getSubCaixaAntecipacao());
		forma.setContaBancaria(pojo.getContaBancaria());
		forma.setDocumentoBancario("");
		// The settlement carries exactly one form, which credits the record's bank account.
		liq.setFormasLiquidacao(Arrays.asList(forma));
		// The service fills the settlement from the record's anticipated returns; this has to
		// happen before the batch save so that the stored settlement holds that data.
		getLiquidacaoDocumentoService().preencheLiquidacaoConciliacaoCartao(liq, pojo.getCartoesAntecipados());
		getLiquidacaoDocumentoLoteBO().inclui(liq);
		pojo.setLiquidacaoGerada(liq);
		inclui(pojo);
	}

	/**
	 * Reads the payment form configured for card conciliation and raises a ValidationException
	 * telling the user where to configure it when it is null.
	 */
	private FormaPagamento getFormaPagamentoConciliacao() {
		FormaPagamento forma = getParametroContasReceber().getFormaPagamentoConciliacaoCartao();
		new ValidationDSL().falso("A forma de pagamento para conciliação de cartão não foi configurada. Para fazer uso desta funcionalidade, deve-se "
						+ "primeiro configurar este parâmetro em \"Configurações -> Configuração de documentos a receber/pagar\".", forma == null)
				.valida();
		return forma;
	}

	/**
	 * Same check as the payment form, applied to the sub-cash configured for card conciliation.
	 */
	private SubCaixa getSubCaixaAntecipacao() {
		SubCaixa subCaixa = getParametroContasReceber().getSubCaixaConciliacaoCartao();
		new ValidationDSL().falso("O subcaixa para conciliação de cartão não foi configurado. Para fazer uso desta funcionalidade, deve-se "
						+ "primeiro configurar este parâmetro em \"Configurações -> Configuração de documentos a receber/pagar\".", subCaixa == null)
				.valida();
		return subCaixa;
	}
	
	/**
	 * Passes the filter straight to the DAO for the credit-processing summary.
	 */
	@Override
	public DadoProcessamentoCreditoOperadoraResumo resumoProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux filtro) {
		return getLiquidacaoAntecipacaoCartaoDAO().resumoProcessamentoCreditoOperadora(filtro);
	}

	/**
	 * Members of a group share operator, contract and associated account through the grouping key,
	 * so the first return supplies these values for the whole group. Only the branch comes from
	 * the contract lookup. The account stored is the return's associated account, while the
	 * contract's own account is only checked for presence.
	 */
	private Pojo montaLiquidacao(Iterable<RetornoCartao> retornos) {
		RetornoCartao primeiroRetorno = retornos.iterator().next();
		FilialContratoCartao fcc = buscaContrato(primeiroRetorno);
		Pojo pojo = (Pojo) new LiquidacaoAntecipacaoCartao();
		pojo.setFilial(PersistentUtil.deproxy(fcc.getFilial(), Filial.class));
		pojo.setOperadora(primeiroRetorno.getOperadora());
		pojo.setNumeroContrato(primeiroRetorno.getNumeroContrato());
		pojo.setContaBancaria(PersistentUtil.deproxy(primeiroRetorno.getContaBancariaAssociada(), ContaBancaria.class));
		// The effective time is the moment of assembly, not the moment liquida posts the record.
		pojo.setDataHoraEfetivacao(new Date());
		// A LinkedHashSet keeps the returns in group order and collapses duplicates.
		pojo.setCartoesAntecipados(Sets.newLinkedHashSet(retornos));
		return pojo;
	}

	/**
	 * Finds the branch contract from the administrator derived from the return's operator plus the
	 * contract number. It fails when no contract exists, or when the contract has no bank account,
	 * in which case the message names the branch code.
	 */
	private FilialContratoCartao buscaContrato(RetornoCartao retorno) {
		FilialContratoCartao fcc = getFilialContratoCartaoBO().buscaPeloContrato(
				AdministradoraCartao.doTipo(retorno.getOperadora()), retorno.getNumeroContrato());
		if(fcc == null) {
			throw new ValidationException(MessageFormat.format(
					"Falha interna: não foi encontrada filial correspondente ao contrato {0} da operadora {1}", 
					retorno.getNumeroContrato(), retorno.getOperadora()));
		}
		if(fcc.getContaBancaria() == null) {
			throw new ValidationException(MessageFormat.format(
					"Não foi cadastrada uma conta bancária para o contrato {0} da operadora {1} na filial {2}.\n"
					+ "Recomenda-se cadastrar esta informação em \"Financeiro -> Conciliação de cartões -> Contrato por filial\".", 
					retorno.getNumeroContrato(), retorno.getOperadora(), fcc.getFilial().getCodigoFilial()));
		}
		return fcc;
	}

	/**
	 * Every entry is resolved first, so a single unknown return fails the call before any grouping
	 * happens.
	 */
	private Collection<Collection<RetornoCartao>> listaRetornosAgrupados(
			Iterable<ConciliacaoCartaoAntecipacao> antecipacoes) {
		List<RetornoCartao> retornos = new ArrayList<>();
		for(ConciliacaoCartaoAntecipacao antecipacao : antecipacoes) {
			RetornoPagamentoCartaoV3 rpc = antecipacao.getRetorno();
			RetornoCartao retorno = getRetornoCartaoBO().buscaRetorno(rpc);
			if(retorno == null) {
				throw new ValidationException(MessageFormat.format(
						"Falha interna: o registro do tipo {0}/{1} correspondente ao RO {2} não foi encontrado no banco de dados.", 
						rpc.getOperadora(), rpc.getTipoMovimento(), rpc.getNumeroRO()));
			}
			retornos.add(retorno);
		}
		// Returns fall into the same group only when operator, contract number and associated
		// account all compare equal, because cglib keys compare the values they were created from.
		Map<Object, Collection<RetornoCartao>> retornosPorChave = MapUtil.classifica(retornos, new Function<RetornoCartao, Object>() {
			@Override
			public Object apply(RetornoCartao ret) {
				return CHAVE_LIQUIDACAO.newInstance(ret.getOperadora(), ret.getNumeroContrato(), 
						ret.getContaBancariaAssociada());
			}
		});
		return retornosPorChave.values();
	}

	/**
	 * Narrows the generic DAO from GenericBO to the anticipation DAO.
	 */
	final private LiquidacaoAntecipacaoCartaoDAO<Pojo> getLiquidacaoAntecipacaoCartaoDAO() {
		return (LiquidacaoAntecipacaoCartaoDAO<Pojo>) getDao();
	}
	
	/**
	 * cglib KeyFactory generates the implementation of this interface; the parameter list of
	 * newInstance defines the fields of the key.
	 */
	private static interface ChaveLiquidacao {
		Object newInstance(TipoOperadoraCartao operadora, String numeroContrato, ContaBancaria contaBancaria);
	}

	public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
		if(retornoCartaoBO == null) {
			throw new ConfigurationException("BO de retorno de cartões não informado.");
		}
		return retornoCartaoBO;
	}

	@Resource(name="retornoCartaoBO")
	public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
		this.retornoCartaoBO = retornoCartaoBO;
	}

	public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO() {
		if(filialContratoCartaoBO == null) {
			throw new ConfigurationException("BO de filial versus contrato não foi informado.");
		}
		return filialContratoCartaoBO;
	}

	@Resource(name="filialContratoCartaoBO")
	public void setFilialContratoCartaoBO(
			FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO) {
		this.filialContratoCartaoBO = filialContratoCartaoBO;
	}

	public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
		if(liquidacaoDocumentoService == null) {
			throw new ConfigurationException("Serviço de liquidação de documentos não informado.");
		}
		return liquidacaoDocumentoService;
	}

	@Resource(name="liquidacaoDocumentoReceberService")
	public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
		this.liquidacaoDocumentoService = liquidacaoDocumentoService;
	}

	public LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> getLiquidacaoDocumentoLoteBO() {
		if(liquidacaoDocumentoLoteBO == null) {
			throw new ConfigurationException("BO de liquidação de documentos em lote não foi informado.");
		}
		return liquidacaoDocumentoLoteBO;
	}

	@Resource(name="liquidacaoDocumentoReceberLoteBO")
	public void setLiquidacaoDocumentoLoteBO(
			LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> liquidacaoDocumentoLoteBO) {
		this.liquidacaoDocumentoLoteBO = liquidacaoDocumentoLoteBO;
	}

	public ParametroContasReceber getParametroContasReceber() {
		if(parametroContasReceber == null) {
			throw new ConfigurationException("Parâmetro de contas a receber não informado.");
		}
		return parametroContasReceber;
	}

	@Resource(name="parametrosContasReceber")
	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if(documentoReceberBO == null) {
			throw new ConfigurationException("BO de documento a receber não informado.");
		}
		return documentoReceberBO;
	}

	@Resource(name="documentoReceberBO")
	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name="acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
}
