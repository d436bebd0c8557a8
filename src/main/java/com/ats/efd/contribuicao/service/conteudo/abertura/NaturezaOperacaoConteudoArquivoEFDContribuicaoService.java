/*
 * Builds the nature-of-operation records (0400) from the nature codes that earlier services left
 * in the content. Each distinct non-null code is looked up as an Operacao through the operation
 * BO. The code is taken from the operation id and the description from the operation. All records
 * are inserted in one batch, and nothing is produced for consolidated bookkeeping.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.AbstractConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.auxiliar.RegistroNatureza;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.OperacaoBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NaturezaOperacaoConteudoArquivoEFDContribuicaoService extends AbstractConteudoArquivoEFDContribuicaoService {

  private OperacaoBO<Operacao> operacaoBO;

  @Override
  public int numeroSequencia() {
    return 85400;
  }

  @Override
  public void geraConteudo(final ConteudoArquivoEFDContribuicao conteudo) {

    if (conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
      return;
    }

    final List<Registro0400RegistroEFDContribuicao> lista = new ArrayList<>();

    // Produces one record per looked-up operation. The record code is the operation id turned into
    // a string, not the code that was searched.
    for (Operacao op : listaOperacoes(conteudo)) {
      Registro0400RegistroEFDContribuicao reg = new Registro0400RegistroEFDContribuicao();
      reg.setCodigoNatureza(String.valueOf(op.getId()));
      reg.setDescricao(op.getDescricao());

      lista.add(reg);
    }

    conteudo.insereRegistros(lista);
  }

  /**
   * Null codes are skipped because a TreeSet with natural ordering rejects null. Codes sort as
   * strings, so "10" comes before "9".
   */
  private Collection<Operacao> listaOperacoes(final ConteudoArquivoEFDContribuicao conteudo) {
    final Set<String> codigos = new TreeSet<>();
    for (Object o : conteudo.getRegistros()) {
      if (o instanceof RegistroNatureza) {
        final String codigo = ((RegistroNatureza) o).getCodigoNatureza();
        if (codigo != null) {
          codigos.add(codigo);
        }
      }
    }

    final List<Operacao> operacoes = new ArrayList<>();
    for (String codigo : codigos) {
      operacoes.add(getOperacaoBO().lookupPorChave(codigo));
    }

    return operacoes;
  }

  /**
   * @return the operacaoBO
   */
  public OperacaoBO<Operacao> getOperacaoBO() {
    // Throws ConfigurationException when the BO was not injected, before any lookup.
    if (operacaoBO == null) {
      throw new ConfigurationException("BO de operação não informado.");
    }
    return operacaoBO;
  }

  /**
   * @param operacaoBO the operacaoBO to set
   */
  public void setOperacaoBO(final OperacaoBO<Operacao> operacaoBO) {
    this.operacaoBO = operacaoBO;
  }
}
