/*
 * Turns returned-goods entry notes into item-level registers appended to the shared content.
 * geraConteudo asks the entry-document BO for the documents that match the content filter and
 * keeps only those whose runtime type is NotaEntradaMercadoria. It passes each note and item pair
 * to criaRegistroDevolucao, which copies the note, item and ICMS data and calls preenchePessoa to
 * set the CNPJ/CPF. The BO must be injected through the setter before geraConteudo runs.
 */
package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DevolucaoTrocaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.math.RoundingMode;
import java.util.Collection;

/**
 * Service para geração do conteúdo 88 - Devolução ou troca
 */
public class DevolucaoTrocaConteudoSintegraServiceImpl implements ConteudoSintegraService {

    /**
     * Injected through setDocumentoEntradaBO; reading it through the getter throws
     * ConfigurationException while it is unset.
     */
    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

    /**
     * Returns the same value, 88, as EstoqueSTConteudoSintegraServiceImpl in this package.
     */
    public int numeroSequencia() {
        return 88;
    }

    @Override
    public void geraConteudo(ConteudoSintegra conteudo) {
        // Documents of any other DocumentoEntrada subtype are skipped silently and produce no
        // register.
        Collection<DocumentoEntrada> docs = getDocumentoEntradaBO().buscaDocumentosDevolucaoSintegra(conteudo.getFiltro());
        for (DocumentoEntrada doc : docs) {
            if (doc instanceof NotaEntradaMercadoria) {
                NotaEntradaMercadoria nota = (NotaEntradaMercadoria) doc;
                for (ItemNota item : nota.getItens()) {
                    // Adds one register per item, so a note with three items adds three registers
                    // and a note with no items adds none.
                    conteudo.getRegistros().add(criaRegistroDevolucao(nota, item));
                }
            }
        }
    }

    protected DevolucaoTrocaSintegra criaRegistroDevolucao(NotaEntradaMercadoria nota, ItemNota item) {
        DevolucaoTrocaSintegra reg = new DevolucaoTrocaSintegra();
        reg.setTipoMovimento(TipoMovimentoSintegra.ENTRADA);
        reg.setDataEmissaoEntrada(nota.getDataEmissao());
        reg.setSerieEntrada(nota.getSerie());
        // The note number must be all digits; otherwise parseInt throws NumberFormatException,
        // which is not caught and stops the whole generation.
        reg.setNumeroNota(Integer.parseInt(nota.getNumero()));
        // The COO fields are fixed at 0, both the coupon and managerial dates reuse the note
        // emission date, and the ECF manufacture number is an empty string.
        reg.setCooOrigem(0);
        reg.setDataCupom(nota.getDataEmissao());
        reg.setNumeroItem(item.getSequencia());
        reg.setCodigoProduto(item.getItem().getCodigo());
        // Rounds half-up to three decimals, so a quantity of 1.2345 becomes 1.235.
        reg.setQuantidade(item.getQuantidade().setScale(3, RoundingMode.HALF_UP));
        reg.setCooGerencialDevolucao(0);
        reg.setDataGerencialDevolucao(nota.getDataEmissao());
        reg.setNumeroFabricacaoECF("");
        preenchePessoa(reg, nota);
        // The unit value uses the converted price, while the quantity above is the item's
        // unconverted quantity.
        reg.setValorUnit(item.getPrecoConvertido());
        reg.setBaseICMS(item.getIcm().getBaseValor());
        reg.setValorICMS(item.getIcm().getValor());
        return reg;
    }

    /**
     * Sets only cnpjCpf, converting the CPF or CNPJ string with CNPJCPFUtil.toLong; if the person
     * type is neither Fisica nor Juridica, the field is left unset.
     */
    private void preenchePessoa(DevolucaoTrocaSintegra reg, NotaEntradaMercadoria nota) {
        Pessoa pessoa = nota.getPessoa();
        if (pessoa.getTipoPessoa() instanceof Fisica) {
            Fisica fisica = (Fisica) pessoa.getTipoPessoa();
            reg.setCnpjCpf(CNPJCPFUtil.toLong(fisica.getCpf()));
        } else if (pessoa.getTipoPessoa() instanceof Juridica) {
            Juridica juridica = (Juridica) pessoa.getTipoPessoa();
            reg.setCnpjCpf(CNPJCPFUtil.toLong(juridica.getCnpj()));
        }
    }

    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
        if (documentoEntradaBO == null) {
            throw new ConfigurationException("BO de documentos de entrada não informado.");
        }
        return documentoEntradaBO;
    }

    public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }

}
