/*
 * Builds card settlement groupings from receivable documents and their card returns, and turns
 * each grouping into a persisted batch liquidation. montaDadosEfetivacao lists documents for a
 * filter and indexes their returns by document id. It splits the documents into those ready to
 * settle and those still pending, groups the ready ones by operator, due date and bank account
 * into EfetivacaoCartao objects, and sums daily and per-operator totals for all three lists.
 * liquida later creates one liquidation per group and saves the group pointing at it, and
 * antesEstorno deletes that group when its liquidation is reversed.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.EfetivacaoCartaoBO;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoLoteBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.dao.EfetivacaoCartaoDAO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.EfetivacaoCartao;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento;
import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento.TotalDiario;
import com.ats.financeiro.model.pojo.auxiliar.EfetivacaoCartaoAgrupamento.TotalOperadora;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.financeiro.service.EstornoDocumentoListener;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.cglib.core.KeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EfetivacaoCartaoBOImpl<Pojo extends EfetivacaoCartao> extends GenericBO<Pojo, Long>
        implements EfetivacaoCartaoBO<Pojo>, EstornoDocumentoListener {

    private static final long serialVersionUID = 480247637201595563L;
    private static final Logger logger = LoggerFactory.getLogger(EfetivacaoCartaoBOImpl.class);
    /**
     * cglib generates the implementation of EfetivacaoKeyFactory at class load; each newInstance
     * call returns a key whose equals and hashCode cover all three arguments, so it works as a
     * composite HashMap key.
     */
    private static final EfetivacaoKeyFactory KEY_FACTORY = (EfetivacaoKeyFactory) KeyFactory.create(EfetivacaoKeyFactory.class);

    private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
    private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
    private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;
    private LiquidacaoDocumentoService liquidacaoDocumentoService;
    private LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> liquidacaoDocumentoLoteBO;
    private ParametroContasReceber parametroContasReceber;

    @Override
    public EfetivacaoCartaoAgrupamento montaDadosEfetivacao(EfetivacaoCartaoFilter filtro) {
        List<DocumentoReceber> documentos = getDocumentoReceberBO().listaDocumentosCartao(filtro);
        // One lookup of returns feeds classification, grouping and totals, so the returns are
        // fetched only once per call.
        Map<Long, RetornoCartao> retornosPorDocumentoId = retornosPorDocumentoId(documentos);
        EfetivacaoCartaoAgrupamento efetivacao = new EfetivacaoCartaoAgrupamento();
        // Order matters: classification fills liquidacoesEfetuar, which montaEfetivacoes reads,
        // and calculaTotais reads the efetivacoes that montaEfetivacoes adds.
        classificaDocumentosEfetuadosPendentes(efetivacao, documentos, retornosPorDocumentoId);
        montaEfetivacoes(efetivacao, retornosPorDocumentoId);
        calculaTotais(efetivacao, retornosPorDocumentoId);
        return efetivacao;
    }

    @Override
	public void liquida(EfetivacaoCartaoAgrupamento agrupamento) {
		// Groups are liquidated one by one in list order; an exception in one, such as a missing
		// parameter, stops the loop after the earlier groups have already been processed.
		for (EfetivacaoCartao efetivacao : agrupamento.getEfetivacoes()) {
			liquida(efetivacao);
		}
	}

    @Override
	public void antesEstorno(LiquidacaoDocumento liquidacao, Contexto contexto) {
		// Finds the group whose generated liquidation is the one being reversed; liquidations not
		// created by liquida find none and are only logged at debug level.
		Pojo pojo = getEfetivacaoCartaoDAO().buscaPelaLiquidacao(liquidacao);
		if (pojo == null) {
			logger.debug("Liquidação {} não está associada a uma efetivação.", liquidacao);
		} else {
			logger.info("Liquidação {} está associada à efetivação {}, a qual será estornada.", liquidacao, pojo);
			exclui(pojo);
		}
	}

    @Override
	public void aposEstorno(LiquidacaoDocumento liquidacao, Contexto contexto) {

	}
    
	/**
	 * Builds a SELECIONAR_TITULOS liquidation dated today with a single payment form for the whole
	 * group total. For example, documents of 100.00 and 50.00 give one form of 150.0, and the same
	 * total goes to the batch fill.
	 */
	private void liquida(EfetivacaoCartao efetivacao) {
		LiquidacaoDocumento liq = new LiquidacaoDocumento();
		liq.setTipoLiquidacao(TipoLiquidacao.SELECIONAR_TITULOS);
		liq.setDataMovimento(DateUtil.getDataAtual());
		
		FormaLiquidacao forma = new FormaLiquidacao();
		// The payment form is resolved before the sub-cash register, so when both parameters are
		// missing the payment form error is the one reported.
		forma.setFormaPagamento(getFormaPagamentoLiquidacao());
		forma.setSubCaixa(getSubCaixaLiquidacao());
		forma.setContaBancaria(efetivacao.getContaBancaria());
		// FormaLiquidacao and preencheLiquidacaoDocumentoLote take a double, so the BigDecimal
		// total is converted here and again for the batch fill.
		forma.setValor(efetivacao.getTotalDocumentos().doubleValue());
		forma.setDocumentoBancario("");
		liq.setFormasLiquidacao(Arrays.asList(forma));
		
		getLiquidacaoDocumentoService().preencheLiquidacaoDocumentoLote(liq, efetivacao.getDocumentosLiquidados(), efetivacao.getTotalDocumentos().doubleValue());
		// The liquidation is stored before the group so the group saved next references a
		// persisted liquidation, which buscaPelaLiquidacao matches during a later reversal.
		getLiquidacaoDocumentoLoteBO().inclui(liq);
		efetivacao.setLiquidacaoGerada(liq);
		inclui((Pojo) efetivacao);
	}
    
    /**
     * Reads the configured sub-cash register and fails through ValidationDSL with a configuration
     * message when it is null, before anything is persisted for the group.
     */
    private SubCaixa getSubCaixaLiquidacao() {
    	SubCaixa subCaixa = getParametroContasReceber().getSubCaixaConciliacaoCartao();
    	
    	new ValidationDSL()
    		.falso("O subcaixa para conciliação de cartão não foi configurado. "
    				+ "Para fazer uso desta funcionalidade, deve-se primeiro configurar este parâmetro em \"Configurações -> Configuração de documentos a receber/pagar\".", 
    				subCaixa == null)
    		.valida();
    	
		return subCaixa;
	}

	/**
	 * Same check as for the sub-cash register, applied to the payment form parameter.
	 */
	private FormaPagamento getFormaPagamentoLiquidacao() {
        FormaPagamento forma = getParametroContasReceber().getFormaPagamentoConciliacaoCartao();

        new ValidationDSL()
                .falso("A forma de pagamento para conciliação de cartão não foi configurada. "
                                + "Para fazer uso desta funcionalidade, deve-se primeiro configurar este parâmetro em \"Configurações -> Configuração de documentos a receber/pagar\".",
                        forma == null)
                .valida();

        return forma;
    }

    /**
     * Produces per-operator totals for the built groups, for documents ready to settle and for
     * pending documents, each added to its own list on the grouping.
     */
    private void calculaTotais(EfetivacaoCartaoAgrupamento efetivacao, Map<Long, RetornoCartao> retornosPorDocumentoId) {
        Map<TipoOperadoraCartao, TotalOperadora> efetivacoesPorOperadora = agrupaEfetivacaoPorOperadora(efetivacao.getEfetivacoes());
        efetivacao.getTotaisEfetivacoes().addAll(efetivacoesPorOperadora.values());
        
        Map<TipoOperadoraCartao, TotalOperadora> liquidacoesEfetuarPorOperadora = agrupaReceberPorOperadora(efetivacao.getLiquidacoesEfetuar(), retornosPorDocumentoId);
        efetivacao.getTotaisLiquidacoesEfetuar().addAll(liquidacoesEfetuarPorOperadora.values());
        
        // Pending documents get an empty map, so the accessor returns a null operator for every
        // one. Their daily totals are keyed by due date alone and all fall under a single
        // TotalOperadora with a null operator.
        Map<TipoOperadoraCartao, TotalOperadora> liquidacoesPendentesPorOperadora = agrupaReceberPorOperadora(efetivacao.getLiquidacoesPendentes(), Collections.EMPTY_MAP);
        efetivacao.getTotaisLiquidacoesPendentes().addAll(liquidacoesPendentesPorOperadora.values());
    }

    private Map<TipoOperadoraCartao, TotalOperadora> agrupaEfetivacaoPorOperadora(List<EfetivacaoCartao> efetivacoes) {
        List<TotalDiario> totais = calculaTotaisDiariosEfetivacao(efetivacoes);
        return agrupaPorOperadoras(totais);
    }

    private Map<TipoOperadoraCartao, TotalOperadora> agrupaReceberPorOperadora(List<DocumentoReceber> documentos, Map<Long, RetornoCartao> retornosPorDocumentoId) {
        List<TotalDiario> totais = calculaTotaisDiariosReceber(documentos, retornosPorDocumentoId);
        return agrupaPorOperadoras(totais);
    }

    /**
     * LinkedHashMap keeps arrival order, and the daily totals arrive sorted, so operators appear
     * in the order of their first sorted daily total. For example, (A, day1, 10.00), (A, day2,
     * 5.00) and (B, day1, 7.00) give A with 15.00 and B with 7.00.
     */
    private Map<TipoOperadoraCartao, TotalOperadora> agrupaPorOperadoras(List<TotalDiario> totais) {
        Map<TipoOperadoraCartao, TotalOperadora> totaisOperadora = new LinkedHashMap<>();
        for (TotalDiario totalDiario : totais) {
            TipoOperadoraCartao operadora = totalDiario.getOperadora();
            TotalOperadora totalOperadora = totaisOperadora.get(operadora);
            if (totalOperadora == null) {
                totalOperadora = new TotalOperadora();
                totalOperadora.setOperadora(operadora);
                totaisOperadora.put(operadora, totalOperadora);
            }
            totalOperadora.getTotaisDiarios().add(totalDiario);
            // O método add() da classe BigDecimal não altera o estado do objeto.
            totalOperadora.setTotalOperadora(totalOperadora.getTotalOperadora().add(totalDiario.getValor()));
        }
        return totaisOperadora;
    }

    private List<TotalDiario> calculaTotaisDiariosEfetivacao(List<EfetivacaoCartao> efetivacoes) {
        // Groups use their due date and their already summed document total, so each group counts
        // as one entry in its day's total.
        return calculaTotaisDiarios(efetivacoes, new ValorOperadoraAccessor<EfetivacaoCartao>() {
            @Override
            public TipoOperadoraCartao getOperadora(EfetivacaoCartao ef) {
                return ef.getOperadora();
            }

            @Override
            public Date getData(EfetivacaoCartao ef) {
                return ef.getDataVencimento();
            }

            @Override
            public BigDecimal getValor(EfetivacaoCartao ef) {
                return ef.getTotalDocumentos();
            }
        });
    }

    private List<TotalDiario> calculaTotaisDiariosReceber(List<DocumentoReceber> documentos, final Map<Long, RetornoCartao> retornosPorDocumentoId) {
        return calculaTotaisDiarios(documentos, new ValorOperadoraAccessor<DocumentoReceber>() {
            @Override
            public TipoOperadoraCartao getOperadora(DocumentoReceber doc) {
                // A document without a return in the map gets a null operator instead of failing.
                RetornoCartao ret = retornosPorDocumentoId.get(doc.getId());
                return ret == null ? null : ret.getOperadora();
            }

            @Override
            public Date getData(DocumentoReceber doc) {
                return doc.getDataVencimento();
            }

            @Override
            public BigDecimal getValor(DocumentoReceber doc) {
                // The net value is passed through BigDecimalUtil.currency here and again in
                // calculaTotaisDiarios; the second pass works on the already converted value.
                return BigDecimalUtil.currency(doc.getValorLiquidoDocumento());
            }
        });
    }

    /**
     * Sums values per operator and date. The key's bank account is always null here, so documents
     * for different accounts on the same operator and date merge into one daily total. Dates match
     * only when equal to the millisecond, and the result is sorted by TotalDiario's natural order.
     */
    private <T> List<TotalDiario> calculaTotaisDiarios(List<T> dados, ValorOperadoraAccessor<T> accessor) {
        Map<Object, TotalDiario> totaisDiarios = new HashMap<>();
        for (T dado : dados) {
            TipoOperadoraCartao operadora = accessor.getOperadora(dado);
            Date dataVencimento = accessor.getData(dado);
            BigDecimal valor = BigDecimalUtil.currency(accessor.getValor(dado));

            Object chave = KEY_FACTORY.newInstance(operadora, dataVencimento, null);
            TotalDiario totalDiario = totaisDiarios.get(chave);

            if (totalDiario == null) {
                totalDiario = new TotalDiario();
                totalDiario.setOperadora(operadora);
                totalDiario.setData(dataVencimento);
                totalDiario.setValor(BigDecimal.ZERO);
                totaisDiarios.put(chave, totalDiario);
            }

            totalDiario.setValor(totalDiario.getValor().add(valor));
        }
        List<TotalDiario> totais = new ArrayList<>(totaisDiarios.values());
        Collections.sort(totais);
        return totais;
    }

    /**
     * Groups ready documents by operator, due date and the return's associated bank account. For
     * example, two documents of 100.00 and 50.00 with the same operator, due date and account give
     * one group totaling 150.00 that holds both documents and both returns. A different account
     * gives a separate group.
     */
    private void montaEfetivacoes(EfetivacaoCartaoAgrupamento agrupamento, Map<Long, RetornoCartao> retornosPorDocumentoId) {
        Map<Object, Pojo> efetivacoes = new HashMap<>();
        ValidationDSL validation = new ValidationDSL();
        for (DocumentoReceber doc : agrupamento.getLiquidacoesEfetuar()) {
            // The return cannot be null here, because only documents whose return passed
            // isRetornoLiquidavel reach liquidacoesEfetuar.
            RetornoCartao ret = retornosPorDocumentoId.get(doc.getId());
            Object chave = KEY_FACTORY.newInstance(ret.getOperadora(), doc.getDataVencimento(), ret.getContaBancariaAssociada());
            Pojo ef = efetivacoes.get(chave);
            if (ef == null) {
                ef = (Pojo) new EfetivacaoCartao();
                ef.setOperadora(ret.getOperadora());
                ef.setDataVencimento(doc.getDataVencimento());
                ef.setDataEfetivacao(DateUtil.getDataAtual());
                ef.setContaBancaria(ret.getContaBancariaAssociada());
                ef.setTotalDocumentos(BigDecimal.ZERO);
                ef.setDocumentosLiquidados(new HashSet<DocumentoReceber>());
                ef.setCartoesEfetivados(new HashSet<RetornoCartao>());
                efetivacoes.put(chave, ef);
            }
            ef.setTotalDocumentos(ef.getTotalDocumentos().add(BigDecimalUtil.currency(doc.getValorLiquidoDocumento())));
            ef.getDocumentosLiquidados().add(doc);
            ef.getCartoesEfetivados().add(ret);
        }
        // Groups come from HashMap values, so their order in the list, and therefore the order
        // liquida processes them, is not defined.
        agrupamento.getEfetivacoes().addAll(efetivacoes.values());
        validation.valida();
    }

    private void classificaDocumentosEfetuadosPendentes(EfetivacaoCartaoAgrupamento efetivacao, List<DocumentoReceber> documentos,
            Map<Long, RetornoCartao> retornosPorDocumentoId) {
        // A document is ready only when its return exists and has status AGUARDANDO_VENCIMENTO.
        // Documents with no return or any other status go to the pending list.
        for (DocumentoReceber doc : documentos) {
            RetornoCartao ret = retornosPorDocumentoId.get(doc.getId());
            if (isRetornoLiquidavel(ret)) {
                efetivacao.getLiquidacoesEfetuar().add(doc);
            } else {
                efetivacao.getLiquidacoesPendentes().add(doc);
            }
        }
    }

    private Map<Long, RetornoCartao> retornosPorDocumentoId(List<DocumentoReceber> documentos) {
        List<RetornoCartao> retornos = getRetornoCartaoBO().listaRetornosDocumentos(documentos);
        Map<Long, RetornoCartao> retornosPorDocumentoId = new HashMap<>();
        for (RetornoCartao ret : retornos) {
            // If several returns point to the same document, the last one in the list replaces the
            // earlier ones.
            retornosPorDocumentoId.put(ret.getDocumento().getId(), ret);
        }
        return retornosPorDocumentoId;
    }

    private boolean isRetornoLiquidavel(RetornoCartao ret) {
        if (ret != null && ret.getStatus() == StatusRetornoCartao.AGUARDANDO_VENCIMENTO) {
            return true;
        }
        return false;
    }

    /**
     * The inherited generic DAO is cast to reach buscaPelaLiquidacao.
     */
    private EfetivacaoCartaoDAO<Pojo> getEfetivacaoCartaoDAO() {
        return (EfetivacaoCartaoDAO<Pojo>) getDao();
    }

    /**
     * Each dependency getter throws ConfigurationException when its setter was never called, so a
     * missing injection shows up on first use.
     */
    public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
        if (documentoReceberBO == null) {
            throw new ConfigurationException("BO de documentos a receber não informado.");
        }
        return documentoReceberBO;
    }

    @Resource(name = "documentoReceberBO")
    public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
        this.documentoReceberBO = documentoReceberBO;
    }

    public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
        if (retornoCartaoBO == null) {
            throw new ConfigurationException("BO de retorno de cartão não foi informado.");
        }
        return retornoCartaoBO;
    }

    @Resource(name = "retornoCartaoBO")
    public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
        this.retornoCartaoBO = retornoCartaoBO;
    }

    public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO() {
        if (filialContratoCartaoBO == null) {
            throw new ConfigurationException("BO de filial x contrato não foi informado.");
        }
        return filialContratoCartaoBO;
    }

    @Resource(name = "filialContratoCartaoBO")
    public void setFilialContratoCartaoBO(FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO) {
        this.filialContratoCartaoBO = filialContratoCartaoBO;
    }

    public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
        if (liquidacaoDocumentoService == null) {
            throw new ConfigurationException("Serviço de liquidação de documentos não informado.");
        }
        return liquidacaoDocumentoService;
    }

    @Resource(name = "liquidacaoDocumentoReceberService")
    public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
        this.liquidacaoDocumentoService = liquidacaoDocumentoService;
    }

    public LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> getLiquidacaoDocumentoLoteBO() {
        if (liquidacaoDocumentoLoteBO == null) {
            throw new ConfigurationException("BO de liquidação de documentos em lote não foi informado.");
        }
        return liquidacaoDocumentoLoteBO;
    }

    @Resource(name = "liquidacaoDocumentoReceberLoteBO")
    public void setLiquidacaoDocumentoLoteBO(LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> liquidacaoDocumentoLoteBO) {
        this.liquidacaoDocumentoLoteBO = liquidacaoDocumentoLoteBO;
    }
    
    public ParametroContasReceber getParametroContasReceber() {
        if (parametroContasReceber == null) {
            throw new ConfigurationException("Parâmetro de contas a receber não informado.");
        }
        return parametroContasReceber;
    }

    @Resource(name = "parametrosContasReceber")
    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }

    /**
     * Only the parameter list matters to cglib: it defines which values take part in key equality.
     */
    public interface EfetivacaoKeyFactory {
        Object newInstance(TipoOperadoraCartao operadora, Date dataVencimento, ContaBancaria contaBancaria);
    }

    /**
     * Lets calculaTotaisDiarios sum groups and documents with the same code by supplying operator,
     * date and value for each item.
     */
    private interface ValorOperadoraAccessor<T> {
        TipoOperadoraCartao getOperadora(T doc);

        Date getData(T doc);

        BigDecimal getValor(T doc);
    }
}
