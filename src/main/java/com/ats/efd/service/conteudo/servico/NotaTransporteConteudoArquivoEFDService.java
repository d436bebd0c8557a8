/*
 * Turns incoming transport documents into D100 and D190 record pairs. geraConteudo asks the
 * injected BO for notes matching the request filter and the transport-related models. For each
 * note it builds a D100 header and a D190 summary derived from that header. It appends both and
 * passes the note to desanexa. Each note is processed inside its own try block, so a failing note
 * is logged and recorded in the content's messages while the loop moves on to the next note.
 */
package com.ats.efd.service.conteudo.servico;

import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.servico.RegistroD190RegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorFreteD100EFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.text.MessageFormat;
import java.util.Collection;

import org.apache.log4j.Logger;

public class NotaTransporteConteudoArquivoEFDService implements ConteudoArquivoEFDService {

    private static final Logger logger = Logger.getLogger(NotaTransporteConteudoArquivoEFDService.class);

    private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;

    @Override
    public int numeroSequencia() {
        return 20100;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
        for (DocumentoEntradaSimples nf : listaNotas(conteudo)) {
            // When anything throws before the two adds, neither record of that note is appended
            // and desanexa is skipped for it.
            try {
                RegistroD100RegistroEFD cabec = montaCabecalho(conteudo, nf);
                RegistroD190RegistroEFD sumario = montaSumario(cabec, nf);

                conteudo.getRegistros().add(cabec);
                conteudo.getRegistros().add(sumario);

                getDocumentoEntradaSimplesBO().desanexa(nf);
            } catch (ValidationException e) {
                trataErro(conteudo, nf, e);
            } catch (Exception e) {
                trataErro(conteudo, nf, e);
            }
        }
    }

    /**
     * Logs at warn level and adds the exception's messages under the note's description.
     */
    private void trataErro(ConteudoArquivoEFD conteudo, DocumentoEntradaSimples nf, ValidationException e) {
        logger.warn(MessageFormat.format("Erro ao processar {0}", descreveNota(nf)), e);

        conteudo.getMensagens().adicionarLista(descreveNota(nf), e.getMensagens());
    }

    /**
     * Logs the full exception at error level. The content's messages receive only the generic text
     * naming the note, so the details are found only in the log.
     */
    private void trataErro(ConteudoArquivoEFD conteudo, DocumentoEntradaSimples nf, Exception e) {
        String mensagem = MessageFormat.format("Erro inesperado ao processar {0}", descreveNota(nf));
        logger.error(mensagem, e);

        conteudo.getMensagens().adicionarErro(mensagem);
    }

    /**
     * Series and number identify the note in both log lines and user messages.
     */
    private String descreveNota(DocumentoEntradaSimples nf) {
        return MessageFormat.format("Nota de Transporte {0} {1}", nf.getSerie(), nf.getNumero());
    }

    private RegistroD190RegistroEFD montaSumario(RegistroD100RegistroEFD cabec, DocumentoEntradaSimples nf) {
        // Checks that the CST and ICMS rate are present before the summary is built, so those gaps
        // go through ValidationDSL rather than surfacing later.
        new ValidationDSL()
            .naoNulo("CST", nf.getCst())
            .naoNulo("Alíquota de ICMS", nf.getAliquotaICMS())
            .valida();

        RegistroD190RegistroEFD reg = new RegistroD190RegistroEFD();
        // The null guard on CST stays even after the check above; the CFOP may still be null.
        reg.setCstIcms(nf.getCst() != null ? nf.getCst().getCodigoCST() : null);
        reg.setCfop(nf.getCfop() != null ? nf.getCfop().getCfop() : null);
        reg.setAliquotaIcms(nf.getAliquotaICMS());
        reg.setValorOperacao(cabec.getValorTotal());
        reg.setValorBaseIcms(cabec.getValorBaseIcms());
        reg.setValorIcms(cabec.getValorIcms());
        // The reduction is the header total minus the ICMS base. For example, a 500.00 total with
        // a 400.00 base gives 100.00.
        reg.setValorReducaoBaseIcms(cabec.getValorTotal().subtract(cabec.getValorBaseIcms()));
        reg.setCodigoObservacao("");

        return reg;
    }

    private RegistroD100RegistroEFD montaCabecalho(ConteudoArquivoEFD conteudo, DocumentoEntradaSimples nf) {
        RegistroD100RegistroEFD reg = new RegistroD100RegistroEFD();
        reg.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
        reg.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
        reg.setCodigoParticipante(nf.getPessoa().getCodigo());
        reg.setModelo(nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal());
        reg.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
        reg.setSerie(nf.getSerie());
        // Unlike the D500 builder, which sets a null subseries, this uses an empty string.
        reg.setSubSerie("");
        // Long.valueOf throws NumberFormatException on a non-numeric number. The generic catch
        // then reports it as an unexpected error for this note only.
        reg.setNumeroDocumento(Long.valueOf(nf.getNumero()));
        // Without a CTe, the key is empty and the CTe type is null. With one, the type code is
        // converted through Integer.valueOf.
        reg.setChaveCTe(nf.getCte() != null ? nf.getCte().getChaveAcesso() : "");
        reg.setTipoCTe(nf.getCte() != null ? Integer.valueOf(nf.getCte().getTipoCTe().getCodigo()) : null);
        reg.setDataEmissao(nf.getDataEmissao());
        reg.setDataEntradaSaida(nf.getDataEntrada());
        reg.setChaveCTeReferenciado("");

        ValorNF vnf = nf.getValorNF();

        reg.setValorTotal(vnf.getTotalNF().getValorTotalNota());
        reg.setTotalDesconto(vnf.getDesconto().getTotalGeral());
        // This needs the note to have a transportador. Its freight type is mapped to the D100
        // freight indicator.
        reg.setTipoFrete(IndicadorFreteD100EFD.valueOf(nf.getTransportador().getTipoFrete()));
        reg.setValorServico(vnf.getTotalNF().getValorTotalNota());
        reg.setValorBaseIcms(vnf.getIcms().getBase());
        reg.setValorIcms(vnf.getIcms().getValor());
        // The non-taxed value is exempt plus other ICMS amounts. For example, 30.00 exempt and
        // 10.00 other give 40.00.
        reg.setValorNaoTributado(vnf.getIcms().getValorIsenta().add(vnf.getIcms().getValorOutras()));
        reg.setCodigoInformacaoComplementar("");
        reg.setCodigoContaContabil("");

        return reg;
    }

    /**
     * Covers the conhecimento models plus the transport service and rail freight note models, nine
     * Sintegra types in all.
     */
    private Collection<DocumentoEntradaSimples> listaNotas(ConteudoArquivoEFD conteudo) {
        return getDocumentoEntradaSimplesBO().listaDocumentosSped(conteudo.getFiltro(), ModeloNotaFiscal.modelosCorrespondentes(TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_AEREO,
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
     * Fails fast with ConfigurationException when no BO was injected. Used for both the query and
     * desanexa.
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
