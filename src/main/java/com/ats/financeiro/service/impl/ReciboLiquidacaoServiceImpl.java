/*
 * Builds the data for printing a liquidation receipt, either as a Jasper report source or as
 * dot-matrix roll text rendered from .ftl templates. listaRelatorios picks the report name and
 * model from the branch's receipt-model parameter and the calling view. montaDataSource then wraps
 * the liquidation in a one-item bean source with a parameter map. Each of the five matricial
 * section methods rebuilds the same parameter map through
 * getParametrosReciboLiquidacaoBobinaMatricial and renders one template. Both paths take the
 * person, label and "several people" flag from the liquidation's first movement. For grouping
 * liquidations they also take the documents of the reloaded payment's first origin document,
 * sorted by code.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.FuncoesTemplateMatricial;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.ModeloReciboLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.service.ReciboLiquidacaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.NumeroExtenso;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.template.TemplateService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ReciboLiquidacaoServiceImpl implements ReciboLiquidacaoService {

    private AcessoService<Permissao> acessoService;
    /**
     * Supplies the per-branch receipt model that listaRelatorios reads; its getter throws
     * ConfigurationException when it is not set.
     */
    private ParametroContas parametroContas;
    /**
     * Used only to reload the payment of the liquidation's first form, so that its origin
     * documents are available.
     */
    private PagamentoBO<Pagamento> pagamentoBO;
	private TemplateService templateService;

    /**
     * Ordena pelo código do documento.
     */
    private static class OrdemPeloCodigoDocumentoComparator implements Comparator<Documento> {

        @Override
        public int compare(Documento doc1, Documento doc2) {
            // Natural ascending order of the document codes; both codes must be non-null for the
            // comparison to return.
            return doc1.getCodigoDocumento().compareTo(doc2.getCodigoDocumento());
        }
    }

    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, LiquidacaoDocumento liquidacao) {

        DadosRelatorioSimples dadosRelatorio = null;
        // This runs before the liquidation type is checked, so the payment lookup happens for
        // every liquidation. The result reaches the map only for AGRUPAMENTO. The liquidation must
        // have at least one form, or the first-element read throws NoSuchElementException.
        List<Documento> documentosGeradosAgrupamento = getDocumentosGeradosAgrupamento(liquidacao);

        // The report gets a single-element bean collection holding the liquidation.
        // liquidacaoPagar is true only for the two payable report names that listaRelatorios sets,
        // so a report with no name prints as a receivable. hora is the current time as HH:mm.
        dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(liquidacao)), new MapBuilder()
        .put("filial", getAcessoService().getFilial())
        .put("pessoa", getPessoa(liquidacao))
        .put("hora", new SimpleDateFormat("HH:mm").format(new Date()))
        .put("variosCliFor", getVariosClienteFornecedor(liquidacao))
        .put("rotuloPessoa", getRotuloPessoa(liquidacao))
        .put("liquidacaoPagar", ((rel.getNome() != null) && (rel.getNome().equals("reciboLiquidacaoPagA4") || (rel.getNome().equals("reciboLiquidacaoPagBobina")))))
        .put("documentosAgrupamento", (liquidacao.getTipoLiquidacao() != null && liquidacao.getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)) ? documentosGeradosAgrupamento : null)
        .put("valorLiquidacaoExtenso", new NumeroExtenso(new BigDecimal(liquidacao.getValorLiquidacao()))).getMap());

        return dadosRelatorio;
    }

    private List<Documento> getDocumentosGeradosAgrupamento(LiquidacaoDocumento liquidacao) {

        // Only the first liquidation form is looked at; any other forms do not affect the grouped
        // documents.
        Pagamento pagamento = liquidacao.getFormasLiquidacao().iterator().next().getPagamento();
        List<Documento> documentosGeradosAgrupamento = null;

        if (pagamento != null) {
            // The payment is reloaded through the BO so that its origin documents are read from
            // the stored state rather than from the instance attached to the form.
            pagamento = getPagamentoBO().busca(pagamento);

            // The result stays null when there is no payment, the reload finds none, or it has no
            // origin documents, so callers must accept a null list.
            if(pagamento != null && !NullUtil.isEmpty(pagamento.getDocumentosOrigem())){
                // Documentos do primeiro documento de origem do pagamento
                documentosGeradosAgrupamento = new ArrayList<Documento>(pagamento.getDocumentosOrigem().iterator().next().getDocumentos());

                // Caso não seja vazio deve ordenar
                if(!NullUtil.isEmpty(documentosGeradosAgrupamento)){
                    ordenaPeloCodigoDocumento(documentosGeradosAgrupamento);
                }
            }
        }

        return documentosGeradosAgrupamento;
    }

    private void ordenaPeloCodigoDocumento(List<Documento> documentosGeradosAgrupamento) {

        // Ordering.compound over a one-element list behaves exactly like that comparator alone.
        // More comparators appended to the list would act as tie-breakers, in order.
        Comparator<Documento> comparator = Ordering.compound(CollectionUtil.listOf(new OrdemPeloCodigoDocumentoComparator()));
        // Collections.sort is stable, so documents with equal codes keep the order of the copied
        // origin collection.
        Collections.sort(documentosGeradosAgrupamento, comparator);
    }

    /**
     * Always returns exactly one report, whose model name depends only on the branch parameter.
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {

		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();

		// BOBINA selects the roll models; any other configured model falls to A4.
		if (getParametroContas().getModeloReciboLiquid(getAcessoService().getFilial()).equals(ModeloReciboLiquidacao.BOBINA)) {
			// The view name is trimmed and upper-cased before the comparison, so "
			// liquidacaoLotePagar " still matches and gets reciboLiquidacaoPagBobina. For other
			// views the name stays unset and montaDataSource treats the receipt as receivable. A
			// null nomeView throws NullPointerException.
			if (nomeView.trim().toUpperCase().equals("cadastroLiqDocPagarSimples".toUpperCase()) || nomeView.trim().toUpperCase().equals("liquidacaoLotePagar".toUpperCase())) {
				rel.setNome("reciboLiquidacaoPagBobina");
			}
			rel.setNomeModelo("reciboLiquidacaoBobina");
		} else {
			if (nomeView.trim().toUpperCase().equals("cadastroLiqDocPagarSimples".toUpperCase()) || nomeView.trim().toUpperCase().equals("liquidacaoLotePagar".toUpperCase())) {
				rel.setNome("reciboLiquidacaoPagA4");
			}
			rel.setNomeModelo("reciboLiquidacaoA4");
		}
		colecao.add(rel);

		return colecao;
	}

    private Pessoa getPessoa(LiquidacaoDocumento liquidacao) {
        // Assumes at least one movement and takes the person of the first movement's document.
        return liquidacao.getMovimentos().iterator().next().getDocumento().getPessoa();
    }

    private Boolean getVariosClienteFornecedor(LiquidacaoDocumento liquidacao) {

        // Each movement's person id is compared with the first one's, and the method returns true
        // at the first mismatch. Example: persons with ids 5, 5 and 7 give true at the third
        // movement. The first-element read already requires a non-empty movement set.
        Pessoa pessoa = liquidacao.getMovimentos().iterator().next().getDocumento().getPessoa();
        for(MovimentoDocumento d : NullUtil.collectionNotNull(liquidacao.getMovimentos())) {
            if(!d.getDocumento().getPessoa().getId().equals(pessoa.getId())){
                return true;
            }
        }
        return false;
    }

    private String getRotuloPessoa(LiquidacaoDocumento liquidacao) {

        // Only the first document's class decides the label; a liquidation mixing payable and
        // receivable documents still gets one label.
        Documento doc = liquidacao.getMovimentos().iterator().next().getDocumento();
        if (doc instanceof DocumentoReceber) {
            return "Cliente";
        } else if (doc instanceof DocumentoPagar) {
            return "Fornecedor";
        } else {
            return "Pessoa";
        }
    }

	@Override
	public String getDadosReciboLiquidacaoBobinaMatricialCabecalho(
			LiquidacaoDocumento liquidacao) {

		// Every section method rebuilds the full map. The payment lookup and the current time are
		// repeated for each section, so sections printed across a minute boundary can show
		// different hours.
		Map<String, Object> params = getParametrosReciboLiquidacaoBobinaMatricial(liquidacao);

		return getTemplateService().processaTemplate("reciboLiquidacao/reciboLiquidacaoBobinaMatricial.cabecalho.ftl", params);

	}


	@Override
	public String getDadosReciboLiquidacaoBobinaMatricialDocumentosLiquidados(
			LiquidacaoDocumento liquidacao) {

		Map<String, Object> params = getParametrosReciboLiquidacaoBobinaMatricial(liquidacao);

		return getTemplateService().processaTemplate("reciboLiquidacao/reciboLiquidacaoBobinaMatricial.documentosLiquidados.ftl", params);
	}

	@Override
	public String getDadosReciboLiquidacaoBobinaMatricialJurosMultaFormaPagamento(
			LiquidacaoDocumento liquidacao) {

		Map<String, Object> params = getParametrosReciboLiquidacaoBobinaMatricial(liquidacao);

		return getTemplateService().processaTemplate("reciboLiquidacao/reciboLiquidacaoBobinaMatricial.jurosMultaFormaPagamento.ftl", params);
	}

	@Override
	public String getDadosReciboLiquidacaoBobinaMatricialDocumentosAgrupamento(
			LiquidacaoDocumento liquidacao) {

		Map<String, Object> params = getParametrosReciboLiquidacaoBobinaMatricial(liquidacao);

		return getTemplateService().processaTemplate("reciboLiquidacao/reciboLiquidacaoBobinaMatricial.documentosAgrupamento.ftl", params);
	}

	@Override
	public String getDadosReciboLiquidacaoBobinaMatricialRodape(
			LiquidacaoDocumento liquidacao) {

		Map<String, Object> params = getParametrosReciboLiquidacaoBobinaMatricial(liquidacao);

		return getTemplateService().processaTemplate("reciboLiquidacao/reciboLiquidacaoBobinaMatricial.rodape.ftl", params);
	}

	private Map<String, Object> getParametrosReciboLiquidacaoBobinaMatricial(LiquidacaoDocumento liquidacao) {

        // Here payable is decided by the first document's class, not by the report name as in
        // montaDataSource.
        boolean liquidacaoPagar = liquidacao.getMovimentos().iterator().next().getDocumento() instanceof DocumentoPagar;
        boolean temAgrupamento = (liquidacao.getTipoLiquidacao() != null && liquidacao.getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO));

        Pessoa pessoa = getPessoa(liquidacao);

        // For payables, nomeCliente identifies the branch: its trade name plus " CNPJ:" and the
        // formatted CNPJ, or " CPF:" plus the CPF for an individual, otherwise empty. For
        // receivables it is the label plus either "VÁRIOS" or the person's code and name. Example:
        // code 12 and name X gives "Cliente: 12 X".
        String nomeCliente = liquidacaoPagar ?
        		(getAcessoService().getFilial().getTipoPessoa() instanceof Juridica ?
        				((Juridica) getAcessoService().getFilial().getTipoPessoa()).getNomeFantasia() + " CNPJ:" + CNPJCPFUtil.formataCnpj(((Juridica) getAcessoService().getFilial().getTipoPessoa()).getCnpj()) :
        				(getAcessoService().getFilial().getTipoPessoa() instanceof Fisica ? (" CPF:" + CNPJCPFUtil.formataCpf(((Fisica) getAcessoService().getFilial().getTipoPessoa()).getCpf())) : "")) :
        				getRotuloPessoa(liquidacao) + ": " + (getVariosClienteFornecedor(liquidacao) ? "VÁRIOS" : (pessoa.getCodigo() + " " + pessoa.getNome()));

        // The document number shown is the counterpart of nomeCliente. Payables show the person's
        // CNPJ or CPF, and receivables show the branch's, with an empty string for any other
        // person type.
        String cpfCnpjCliente = liquidacaoPagar ?
        		(pessoa.getTipoPessoa() instanceof Juridica ?
        				CNPJCPFUtil.formataCnpj(((Juridica) pessoa.getTipoPessoa()).getCnpj()) :
        				(pessoa.getTipoPessoa() instanceof Fisica ? CNPJCPFUtil.formataCpf(((Fisica) pessoa.getTipoPessoa()).getCpf()) : "")) :
        				(getAcessoService().getFilial().getTipoPessoa() instanceof Juridica ?
        						CNPJCPFUtil.formataCnpj(((Juridica) getAcessoService().getFilial().getTipoPessoa()).getCnpj()) :
        						(getAcessoService().getFilial().getTipoPessoa() instanceof Fisica ? CNPJCPFUtil.formataCpf(((Fisica) getAcessoService().getFilial().getTipoPessoa()).getCpf()) : ""));

        // Unlike montaDataSource, the grouped documents are looked up only when temAgrupamento is
        // true. "u" exposes FuncoesTemplateMatricial helpers to the templates.
        Map<String, Object> params = new MapBuilder()
        .put("liquidacao", liquidacao)
        .put("filial", getAcessoService().getFilial())
        .put("pessoa", pessoa)
        .put("nomeCliente", nomeCliente)
        .put("cpfCnpjCliente", cpfCnpjCliente)
        .put("nomeUsuario", getAcessoService().getUsuario().getNome())
        .put("hora", new SimpleDateFormat("HH:mm").format(new Date()))
        .put("liquidacaoPagar", liquidacaoPagar)
        .put("temAgrupamento", temAgrupamento)
        .put("documentosAgrupamento", temAgrupamento ? getDocumentosGeradosAgrupamento(liquidacao) : null)
        .put("valorLiquidacaoExtenso", new NumeroExtenso(new BigDecimal(liquidacao.getValorLiquidacao())))
        .put("u", new FuncoesTemplateMatricial())
        .getMap();

		return params;
	}

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Unlike the other getters, this one does no null check, so a missing access service surfaces
     * as a NullPointerException where it is used.
     */
    public AcessoService<Permissao> getAcessoService() {
        return acessoService;
    }

    public void setParametroContas(ParametroContas parametroContas) {
        this.parametroContas = parametroContas;
    }

    public ParametroContas getParametroContas() {

        if (parametroContas == null) {
            throw new ConfigurationException("Serviço de Parâmetros de Contas não informado.");
        }

        return parametroContas;
    }

    public PagamentoBO<Pagamento> getPagamentoBO() {

        if (pagamentoBO == null) {
            throw new ConfigurationException("BO de pagamento não configurado.");
        }

        return pagamentoBO;
    }

    public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

	public TemplateService getTemplateService() {

		if (templateService == null) {
			throw new ConfigurationException("Serviço de templates não informado.");
		}

		return templateService;
	}

	public void setTemplateService(TemplateService templateService) {
		this.templateService = templateService;
	}

}
