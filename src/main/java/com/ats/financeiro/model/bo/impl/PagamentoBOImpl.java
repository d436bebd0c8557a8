/*
 * Validates payments of fiscal documents and prepares them for insert. valida demands either a
 * payment condition or loose parcels but not both, normalizing parcel fields before throwing
 * ValidationException, while the validaX helpers instead append errors to a caller-supplied
 * ListaMensagens. Parcel totals are checked by one private method that both public total checks
 * feed, optionally tolerating a shortfall up to the IPI and ST of bonus items. Condition lookups
 * go through an injected CondicaoPagamentoBO and payment queries through the DAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.dao.PagamentoDAO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class PagamentoBOImpl<Pojo extends Pagamento> extends GenericBO<Pojo, Long> implements PagamentoBO<Pojo> {

    private static final long serialVersionUID = -704698716711962505L;
    private static final Logger logger = Logger.getLogger(PagamentoBOImpl.class);
    
    /**
     * Used for every condition lookup here; it is injected through the setter and has no null
     * guard.
     */
    private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;

    @Override
    public boolean valida(Pojo pojo) {
        ListaMensagens msg = new ListaMensagens();
        // Exactly one of the two must be given: neither, or both a condition and loose parcels, is
        // an error.
        if (pojo.getCondicaoPagamento() == null && NullUtil.isEmpty(pojo.getParcelas())) {
            msg.adicionarErro("Não foram informadas parcelas nem condição de pagamento. Informe estes dados e tente novamente.");
        } else if (pojo.getCondicaoPagamento() != null && !NullUtil.isEmpty(pojo.getParcelas())) {
            msg.adicionarErro("Se forem informadas parcelas avulsas, não é permitido informar a condição de pagamento.");
        }

        // Parcels are normalized even when an error was just recorded, since the exception is
        // thrown only after this loop.
        if (!NullUtil.isEmpty(pojo.getParcelas())) {
            for (Parcela par : pojo.getParcelas()) {
                if (par.getDocumento() == null) {
                    par.setDocumento("");
                }
                if (par.getDescontoValor() == null) {
                    par.setDescontoValor(0D);
                }
            }
        }
        if (msg.contemMensagens()) {
            throw new ValidationException(msg);
        }
        return super.valida(pojo);
    }

    @Override
    public void validaCondicaoPagamento(DocumentoEntrada docto, ListaMensagens msg) {
        // Financials are required when the operation generates them, or when a simple entry
        // document has a carrier whose freight is paid by the recipient (DESTINATARIO).
        boolean requerFinanceiro = NullUtil.booleanNotNull(docto.getOperacao().getGeraFinanceiro()) || (docto instanceof DocumentoEntradaSimples && (docto.getTransportador() != null && docto.getTransportador().getTipoFrete() == TipoFrete.DESTINATARIO));
        // A payment counts as informed if it has a condition or at least one parcel; a null parcel
        // collection is treated as empty.
        boolean informouPagamento = docto.getPagamento() != null && (docto.getPagamento().getCondicaoPagamento() != null || !NullUtil.isEmpty(NullUtil.collectionNotNull(docto.getPagamento().getParcelas())));
        if (requerFinanceiro && !informouPagamento) {
            msg.adicionarErro("Informe uma condição de pagamento, ou pelo menos uma parcela avulsa.");
        }
    }

    @Override
    public void validaVencimentoParcelas(Date dataEmissao, Collection<Parcela> parcelas, ListaMensagens msg) {
        // Time of day is dropped from the emission date, so a parcel due on the emission day
        // itself passes, while one due the day before fails.
        Date dtEmissao = DateUtil.somenteData(dataEmissao);
        parcelas = NullUtil.collectionNotNull(parcelas);
        if (dtEmissao != null && !NullUtil.isEmpty(parcelas)) {
            for (Parcela parcela : parcelas) {
                if (parcela.getDataVencimento().before(dtEmissao)) {
                    msg.adicionarErro("A data de vencimento das parcelas avulsas não deve ser menor que a data de emissão.");
                    break; // só de uma parcela já não valida
                }
            }
        }
    }

    @Override
    public void validaValorTotalParcelasNotaFiscal(BigDecimal valorTotalNota, BigDecimal totalBonificacao, BigDecimal totalIpiStItensBonificados, Collection<Parcela> parcelas, ListaMensagens msg) {
        // Both amounts are rounded to currency before subtracting; e.g. total 1000.00 and bonus
        // 100.00 give a net of 900.00 that the parcels must match.
        totalBonificacao = BigDecimalUtil.currency(totalBonificacao);
        valorTotalNota = BigDecimalUtil.currency(valorTotalNota);
        BigDecimal valorLiquidoNota = valorTotalNota.subtract(totalBonificacao);
        String msgASerGerada = "O valor total das parcelas avulsas ({0}) deve ser igual ao valor total da nota menos a bonificação ({1}).";
        if (BigDecimalUtil.isPositive(totalIpiStItensBonificados)) { // validação especial em caso de itens em bonificação
            msgASerGerada += " A diferença permitida é de " + BigDecimalUtil.format(totalIpiStItensBonificados) +
            		" que refere-se a soma do IPI e ST dos itens bonificados. É permitida esta diferença porque " +
                    "o fornecedor pode bonificar ou não esses impostos, impactando no total a pagar.";
        }
        validaValorTotalParcelas(valorLiquidoNota, totalIpiStItensBonificados, parcelas, msg, msgASerGerada);
    }

    @Override
    public void validaValorTotalParcelas(BigDecimal valorTotal, BigDecimal totalIpiStItensBonificados, Collection<Parcela> parcelas, ListaMensagens msg) {
        // No custom wording is passed, so the private overload picks its own template with the
        // parcel sum and total.
        final String msgASerGerada = "";
        validaValorTotalParcelas(valorTotal, totalIpiStItensBonificados, parcelas, msg, msgASerGerada);
    }

    /**
     * Both public total checks end here. With no parcels nothing is checked and no error is added;
     * otherwise each parcel value is rounded to currency and summed.
     */
    private void validaValorTotalParcelas(BigDecimal valorTotal, BigDecimal totalIpiStItensBonificados, Collection<Parcela> parcelas, ListaMensagens msg, String msgASerGerada) {
        parcelas = NullUtil.collectionNotNull(parcelas);
        valorTotal = BigDecimalUtil.currency(valorTotal);

        if (!NullUtil.isEmpty(parcelas)) {
            BigDecimal soma = BigDecimalUtil.ZERO;
            for (Parcela parcela : parcelas) {
                soma = soma.add(BigDecimalUtil.currency(parcela.getValorParcela()));
            }

            if (BigDecimalUtil.isPositive(totalIpiStItensBonificados)) { // diferença tolerada até o IPI e ST dos itens bonificados
                // Passes when 0 ≤ total − sum ≤ tolerance: with total 900.00 and tolerance 30.00,
                // a sum of 880.00 (difference 20.00) passes, while 905.00 (−5.00) or 860.00
                // (40.00) fails.
                BigDecimal diferencaTotalNotaParcelas = NullUtil.bigDecimalNotNull(valorTotal).subtract(NullUtil.bigDecimalNotNull(soma));
                if (diferencaTotalNotaParcelas.compareTo(BigDecimalUtil.ZERO) >= 0 && diferencaTotalNotaParcelas.compareTo(totalIpiStItensBonificados) <= 0) {
                    return;
                } else {
                    if (NullUtil.isEmpty(msgASerGerada)) {
                        msgASerGerada = "O valor total das parcelas avulsas ({0}) deve ser igual ao valor total ({1}).";
                    }
                    // {0} receives the formatted parcel sum and {1} the formatted total, in both
                    // the default and caller-supplied templates.
                    msgASerGerada = MessageFormat.format(msgASerGerada, BigDecimalUtil.format(soma), BigDecimalUtil.format(valorTotal));
                    msg.adicionarErro(msgASerGerada);
                    return;
                }
            }
            // Without a tolerance the rounded sum must match the rounded total per
            // BigDecimalUtil.equals.
            if (!BigDecimalUtil.equals(soma, valorTotal)) {
                if (NullUtil.isEmpty(msgASerGerada)) {
                    msgASerGerada = "O valor total das parcelas avulsas ({0}) deve ser igual ao valor total ({1}).";
                }
                msgASerGerada = MessageFormat.format(msgASerGerada, BigDecimalUtil.format(soma), BigDecimalUtil.format(valorTotal));
                msg.adicionarErro(msgASerGerada);
            }
        }
    }
    
    public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
		this.condicaoPagamentoBO = condicaoPagamentoBO;
	}
    
    public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		return condicaoPagamentoBO;
	}

    @Override
	public Collection<CondicaoPagamento> listaCondicoesValidasNFEntrada() {
		// The LinkedHashSet drops a condition returned by both queries and keeps the AMBOS results
		// ahead of the PAGAR ones.
		Set<CondicaoPagamento> retorno = new LinkedHashSet<CondicaoPagamento>();
		
		CondicaoPagamento cond = new CondicaoPagamento();
		cond.setAtivo(true);
		cond.setTipoCondicao(AmbasReceberPagar.AMBOS);
		retorno.addAll(getCondicaoPagamentoBO().buscaPorExemplo(cond));
		
		// The same probe object is reused, so the second query still filters on ativo = true and
		// only the type changes.
		cond.setTipoCondicao(AmbasReceberPagar.PAGAR);	// Condições de pagamento próprias das NF de Entrada
		retorno.addAll(getCondicaoPagamentoBO().buscaPorExemplo(cond));
				
		return retorno;
	}
    
    /**
	 * Busca a Condicao de Pagamento no BD
	 */
    public CondicaoPagamento getCondicaoPagamento(Pojo pag){
		// Goes through the injected CondicaoPagamentoBO, so the setter must have been called
		// first.
		return getCondicaoPagamentoBO().busca(pag.getCondicaoPagamento());
	}
    
    /**
     * Zera o Pagamento
     */
    @Override
    public Pojo limpa(Pojo pojo) {
        // A new payment, with an empty list and a blank condition rather than null.
        Pojo novo = super.limpa(pojo);
        novo.setParcelas(new ArrayList<Parcela>());
        novo.setCondicaoPagamento(new CondicaoPagamento());
        return novo;
    }
    
    @Override
    public void inclui(Pojo pojo) {
    	// Before the inherited insert, each parcel gets a non-null documento and has its id
    	// cleared.
    	if(pojo.getParcelas() != null && !pojo.getParcelas().isEmpty()){
    		for(Parcela parcela : pojo.getParcelas()){
    			if (parcela.getDocumento() == null) {
                    parcela.setDocumento("");
                }
    			parcela.setId(null);
    		}
    	}
    	
    	super.inclui(pojo);
    }

    @Override
    public List<Pojo> listaPagamentosPelosIds(Collection<Long> ids) {
        // Delegates to the PagamentoDAO query; getPagamentoDAO casts getDao, so the configured DAO
        // must implement PagamentoDAO.
        return getPagamentoDAO().listaPagamentosPelosIds(ids);
    }

    @SuppressWarnings("unchecked")
    private PagamentoDAO<Pojo> getPagamentoDAO() {
        return (PagamentoDAO<Pojo>) getDao();
    }
    
}
