/*
 * Turns incoming communication and telecom service notes into D500 and D590 record pairs.
 * geraConteudo asks the injected BO for the notes that match the request filter and those models.
 * For each note it builds a D500 header from the note's values, then a D590 summary that reuses
 * the header's totals. Both records are appended in that order, and the note is then passed to
 * desanexa. The BO must be set through the setter before geraConteudo runs.
 */
package com.ats.efd.service.conteudo.servico;

import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD500RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD590RegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoAssinanteEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.util.Collection;

public class NotaComunicacaoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    /**
     * This stays null until setDocumentoEntradaSimplesBO is called. The getter throws
     * ConfigurationException while it is null.
     */
    private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;

    @Override
    public int numeroSequencia() {
        return 20500;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        // There is no per-note error handling. An exception on any note stops the loop, and
        // records already added for earlier notes stay in the list.
        for (DocumentoEntradaSimples nf : listaNotas(conteudo)) {
            RegistroD500RegistroEFD cabec = montaCabecalho(conteudo, nf);
            RegistroD590RegistroEFD sumario = montaSumario(cabec, nf);

            conteudo.getRegistros().add(cabec);
            conteudo.getRegistros().add(sumario);

            // Each note reaches desanexa only after both of its records have been added.
            getDocumentoEntradaSimplesBO().desanexa(nf);
        }
    }

    /**
     * The operation value, ICMS base and ICMS value are copied from the D500 just built rather
     * than read again from the note, so the header and summary agree.
     */
    private RegistroD590RegistroEFD montaSumario(RegistroD500RegistroEFD cabec, DocumentoEntradaSimples nf) {
        RegistroD590RegistroEFD reg = new RegistroD590RegistroEFD();
        reg.setCstIcms(nf.getCst() != null ? nf.getCst().getCodigoCST() : null);
        reg.setCfop(nf.getCfop() != null ? nf.getCfop().getCfop() : null);
        reg.setAliquotaIcms(nf.getAliquotaICMS());
        reg.setValorOperacao(cabec.getValorTotal());
        reg.setValorBaseIcms(cabec.getValorBaseIcms());
        reg.setValorIcms(cabec.getValorIcms());
        reg.setValorBaseIcmsST(nf.getValorNF().getIcmsST().getBase());
        reg.setValorIcmsST(nf.getValorNF().getIcmsST().getValor());
        // The reduction is the operation value minus the ICMS base. For example, a 1000.00 total
        // with an 800.00 base gives 200.00. Both values must be non-null for subtract.
        reg.setValorReducaoBaseIcms(reg.getValorOperacao().subtract(reg.getValorBaseIcms()));
        reg.setCodigoObservacao("");

        return reg;
    }

    private RegistroD500RegistroEFD montaCabecalho(ConteudoArquivoEFD conteudo, DocumentoEntradaSimples nf) {
        RegistroD500RegistroEFD reg = new RegistroD500RegistroEFD();
        reg.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
        reg.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
        // These chained getters assume the note has a person, a model and a Sintegra model.
        reg.setCodigoParticipante(nf.getPessoa().getCodigo());
        reg.setModelo(nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
        reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
        reg.setSerie(nf.getSerie());
        reg.setSubSerie(null);
        // Long.parseLong throws NumberFormatException when the note number is not purely numeric,
        // and that aborts the loop in geraConteudo.
        reg.setNumeroDocumento(Long.parseLong(nf.getNumero()));
        reg.setDataEmissao(nf.getDataEmissao());
        reg.setDataEntradaSaida(nf.getDataEntrada());

        ValorNF vnf = nf.getValorNF();

        reg.setValorTotal(vnf.getTotalNF().getValorTotalNota());
        reg.setTotalDesconto(vnf.getDesconto().getTotalGeral());
        // The service value repeats the note total, while the non-taxed and third-party values are
        // fixed at zero.
        reg.setValorServico(vnf.getTotalNF().getValorTotalNota());
        reg.setValorServicoNT(BigDecimal.ZERO);
        reg.setValorTerceiro(BigDecimal.ZERO);
        reg.setValorDespesasAcessorias(vnf.getDespesaAcessoria().getValorTributado());
        reg.setValorBaseIcms(vnf.getIcms().getBase());
        reg.setValorIcms(vnf.getIcms().getValor());
        reg.setCodigoInformacaoComplementar("");
        reg.setValorPis(vnf.getPis().getValor());
        reg.setValorCofins(vnf.getCofins().getValor());
        reg.setCodigoContaContabil("");
        reg.setTipoAssinante(TipoAssinanteEFD.COMERCIAL_INDUSTRIAL);

        return reg;
    }

    /**
     * The query is limited to the request filter plus the note models that correspond to the two
     * communication and telecom Sintegra types.
     */
    private Collection<DocumentoEntradaSimples> listaNotas(ConteudoArquivoEFD conteudo) {
        return getDocumentoEntradaSimplesBO().listaDocumentosSped(conteudo.getFiltro(), ModeloNotaFiscal.modelosCorrespondentes(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_SERVICO_COMUNICACAO,
                    TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_SERVICO_TELECOM));
    }

    /**
     * Fails fast with ConfigurationException when no BO was injected. Every query and desanexa
     * call goes through here.
     */
    public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
        if (documentoEntradaSimplesBO == null) {
            throw new ConfigurationException("BO de documento de entrada simples não informado.");
        }

        return documentoEntradaSimplesBO;
    }

    public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
        this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
    }

}
