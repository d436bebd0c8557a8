/*
 * Groups the payment records returned by the card webservice into reconciliation groups and checks
 * each group against the open receivable documents. processa runs three steps in a fixed order:
 * agrupaPagamentos builds one ConciliacaoCartaoPagamento per branch, movement date and installment
 * number, processaDocumentos attaches the matching receivables, and validacoesFinais compares
 * totals and flags documents with errors. A contract number with no registered branch aborts the
 * whole call with a ValidationException. The pre- and post-save hooks of
 * ConciliacaoCartaoMovimentoService are not supported here and throw
 * UnsupportedOperationException.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.ConciliacaoCartaoMovimentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;

import net.sf.cglib.core.KeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Esta é uma implementação da interface {@link ConciliacaoCartaoMovimentoService} que tem a
 * responsabilidade de realizar a lógica relativa aos dados do tipo
 * <em>pagamentos</em> retornados pelo webservice.
 * 
 */
public class ConciliacaoCartaoPagamentoServiceImpl implements ConciliacaoCartaoMovimentoService {

  private static final Logger logger = LoggerFactory
      .getLogger(ConciliacaoCartaoPagamentoServiceImpl.class);

  /**
   * CGLIB generates an implementation of ConciliacaKeyFactory whose newInstance returns a key
   * object with equals and hashCode computed over the three arguments. Two records with the same
   * branch, movement date and installment number therefore produce equal keys and fall into the
   * same group.
   */
  private static final ConciliacaKeyFactory CONCILIACAO_KEY = (ConciliacaKeyFactory) KeyFactory
      .create(ConciliacaKeyFactory.class);

  /**
   * Largest accepted absolute difference between the net totals. For example, returns of 100.00
   * against documents of 100.04 differ by 0.04 and pass, while 100.06 differs by 0.06 and raises
   * an error.
   */
  private static final BigDecimal TOLERANCIA_VALOR = new BigDecimal("0.05");

  private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
  private ExceptionTranslationService translator;
  private BO<FilialContratoCartao> filialContratoCartaoBO;

  @Override
  public List<ConciliacaoCartao> processa(RetornoPagamentoCartaoV3[] dados) {
    // Grouping runs first because it can throw a ValidationException for unregistered contracts
    // before any document lookup is made.
    List<ConciliacaoCartaoPagamento> conciliacoes = agrupaPagamentos(dados);
    processaDocumentos(conciliacoes);
    // Must run after processaDocumentos, because it reads the documents and totals that step
    // attached to each group.
    validacoesFinais(conciliacoes);
    logger.debug("Ordenando os dados.");
    // The groups come out of a HashMap in no defined order, so they are sorted here by branch,
    // then movement date, then installment number.
    CollectionUtil.ordenaPor(conciliacoes, "filial", "dataMovimento", "numeroParcela");
    // Copied into a new list so that the result has the wider List<ConciliacaoCartao> type the
    // interface returns.
    return new ArrayList<>(conciliacoes);
  }

  @Override
  public void antesGravacao(Iterable<ConciliacaoCartao> conciliacao) {
    // Always throws, so any save flow that dispatches payment groups to this implementation fails
    // at this point.
    throw new UnsupportedOperationException(
        "ConciliacaoCartaoPagamentoServiceImpl.concilia(conciliacao) não implementado.");
  }

  @Override
  public void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes) {
    throw new UnsupportedOperationException(
        "ConciliacaoCartaoPagamentoServiceImpl.aposGravacao(conciliacoes) não implementado.");
  }

  private void validacoesFinais(List<ConciliacaoCartaoPagamento> conciliacoes) {
    logger.debug("Validações finais.");
    for (ConciliacaoCartaoPagamento conc : conciliacoes) {
      // Uma diferença relevante entre os valores líquidos deve ser informada ao usuário.
      if (conc.getTotalLiquidoRetornos().subtract(conc.getTotalLiquidoDocumentos()).abs()
          .compareTo(TOLERANCIA_VALOR) > 0) {
        conc.getMensagens()
            .adicionarErro(MessageFormat.format("A diferença entre os valores é maior que R$ {0}.",
                BigDecimalUtil.format(TOLERANCIA_VALOR)));
      }
      // Counts the documents that carry problems, but the group gets only one error message
      // however large the count is.
      int qtdErrosReceber = 0;
      for (ConciliacaoCartaoPagamento.Dado<DocumentoReceber> doc : conc.getDocumentos()) {
        if (!doc.isSemProblemas()) {
          ++qtdErrosReceber;
        }
      }
      if (qtdErrosReceber > 0) {
        conc
            .getMensagens()
            .adicionarErro("Uma ou mais das contas a receber estão com erro.");
      }
    }
  }

  private void processaDocumentos(List<ConciliacaoCartaoPagamento> conciliacoes) {
    logger.debug("Obtendo os documentos a receber.");
    for (ConciliacaoCartaoPagamento conc : conciliacoes) {
      try {
        // Each group makes its own lookup for the receivables that match its branch, date and
        // installment. The open amount of each document is computed alongside it.
        List<DocumentoReceber> docs = getDocumentoReceberBO().listaDocumentosCartao(conc);
        for (DocumentoReceber doc : docs) {
          ConciliacaoCartaoPagamento.Dado<DocumentoReceber> dado = new ConciliacaoCartaoPagamento.DadoReceber(
              doc, getDocumentoReceberBO().valorEmAberto(doc));
          // A document that is not open is still added, but flagged, so that validacoesFinais
          // counts it as an error for the group.
          if (doc.getSituacaoDocumento() != TipoSituacaoDocumento.EM_ABERTO) {
            dado.getMensagens().adicionarErro("Documento não está em aberto.");
          }
          conc.getDocumentos().add(dado);
        }
      } catch (Exception e) {
        logger.error("Erro ao processar os documentos a receber", e);
        conc.getMensagens().adicionarLista(getTranslator().toListaMensagens(e));
      }
    }
  }

  private List<ConciliacaoCartaoPagamento> agrupaPagamentos(RetornoPagamentoCartaoV3[] dados) {
    logger.debug("Agrupando os pagamentos.");

    // The contract-to-branch map is loaded once for each call rather than once for each record.
    Map<String, Filial> contratoParaFilial = contratoParaFilial();
    // A TreeSet keeps the missing contract numbers unique and sorted, which gives a stable error
    // message.
    Set<String> contratosNaoCadastrados = new TreeSet<>();

    Map<Object, ConciliacaoCartaoPagamento> mapaConciliacoes = new HashMap<>();
    for (RetornoPagamentoCartaoV3 dado : dados) {
      // A record whose contract is unknown is still grouped under a null branch. The exception
      // after the loop discards these groups anyway.
      Filial filial = contratoParaFilial.get(dado.getNumeroContrato());
      if (filial == null) {
        contratosNaoCadastrados.add(dado.getNumeroContrato());
      }
      Object chave = CONCILIACAO_KEY.newInstance(filial, dado.getDataMovimento(),
          dado.getNumeroParcela());
      ConciliacaoCartaoPagamento conc = mapaConciliacoes.get(chave);
      if (conc == null) {
        conc = new ConciliacaoCartaoPagamento();
        // The operator and movement type come from the first record of each group. Later records
        // in the same group do not change them.
        conc.setOperadora(dado.getOperadora());
        conc.setTipoMovimento(dado.getTipoMovimento());
        conc.setFilial(filial);
        conc.setDataMovimento(dado.getDataMovimento());
        conc.setNumeroParcela(dado.getNumeroParcela());
        mapaConciliacoes.put(chave, conc);
      }

      // The record's net value is what feeds the group's net total of returns.
      conc.getRetornos().add(new ConciliacaoCartaoPagamento.Dado<>(dado, dado.getValorLiquido()));
    }
    List<ConciliacaoCartaoPagamento> conciliacoes = new ArrayList<>(mapaConciliacoes.values());

    if (!contratosNaoCadastrados.isEmpty()) {
      // The exception is raised only after every record has been read, so a single message lists
      // all unregistered contracts.
      throw new ValidationException("Contratos não cadastrados: "
          + StringUtil.join(contratosNaoCadastrados, ", "));
    }
    return conciliacoes;
  }

  private Map<String, Filial> contratoParaFilial() {
    Map<String, Filial> retorno = new HashMap<>();
    for (FilialContratoCartao fc : getFilialContratoCartaoBO().buscaTodos()) {
      // If two entries share a contract number, the later one overwrites the earlier. The branch
      // passes through PersistentUtil.deproxy before it becomes part of the grouping keys.
      retorno.put(fc.getNumeroContrato(), PersistentUtil.deproxy(fc.getFilial(), Filial.class));
    }
    return retorno;
  }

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

  public ExceptionTranslationService getTranslator() {
    if (translator == null) {
      throw new ConfigurationException("Serviço de tradução de exceções não informado.");
    }
    return translator;
  }

  @Resource(name = "exceptionTranslationService")
  public void setTranslator(ExceptionTranslationService translator) {
    this.translator = translator;
  }

  public BO<FilialContratoCartao> getFilialContratoCartaoBO() {
    if (filialContratoCartaoBO == null) {
      throw new ConfigurationException("BO de contratos por filial não informado.");
    }
    return filialContratoCartaoBO;
  }

  @Resource(name = "filialContratoCartaoBO")
  public void setFilialContratoCartaoBO(BO<FilialContratoCartao> filialContratoCartaoBO) {
    this.filialContratoCartaoBO = filialContratoCartaoBO;
  }

  /**
   * Fábrica interna para gerar um nova chave de identificação dos grupos de {@link RetornoPagamentoCartaoV3 pagamentos}
   * (por meio da implementação da interface feita pela biblioteca CGLIB).
   */
  private static interface ConciliacaKeyFactory {
    public Object newInstance(Filial filial, Date data, int numeroParcela);
  }

}
