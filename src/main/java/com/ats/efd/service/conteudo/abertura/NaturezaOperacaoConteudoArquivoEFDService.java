/*
 * Builds nature-of-operation records (Registro0400) from the nature codes referenced by
 * RegistroNatureza records already in the content. Each distinct code is looked up through the
 * operation BO. Each operation found yields one record that carries its id and description, and
 * the records are inserted together at the end.
 */
package com.ats.efd.service.conteudo.abertura;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroNatureza;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0400RegistroEFD;
import com.ats.efd.service.conteudo.AbstractConteudoArquivoEFDService;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.OperacaoBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NaturezaOperacaoConteudoArquivoEFDService extends AbstractConteudoArquivoEFDService {

  private OperacaoBO<Operacao> operacaoBO;

  @Override
  public int numeroSequencia() {
    return 85400;
  }

  @Override
  public void geraConteudo(ConteudoArquivoEFD conteudo) {
    List<Registro0400RegistroEFD> lista = new ArrayList<>();
    for (Operacao op : listaOperacoes(conteudo)) {
      Registro0400RegistroEFD reg = new Registro0400RegistroEFD();
      // The written code is the operation's id converted to text, not the lookup key string
      // itself.
      reg.setCodigoNatureza(String.valueOf(op.getId()));
      reg.setDescricao(op.getDescricao());
      lista.add(reg);
    }
    conteudo.insereRegistros(lista);
  }

  private Collection<Operacao> listaOperacoes(ConteudoArquivoEFD conteudo) {
    // Codes are sorted as strings, so "10" precedes "2". Records without a nature code are
    // skipped.
    Set<String> codigos = new TreeSet<>();
    for (Object o : conteudo.getRegistros())
      if (o instanceof RegistroNatureza && ((RegistroNatureza) o).getCodigoNatureza() != null)
        codigos.add(((RegistroNatureza) o).getCodigoNatureza());
    List<Operacao> operacoes = new ArrayList<>();
    for (String codigo : codigos)
      operacoes.add(getOperacaoBO().lookupPorChave(codigo));
    return operacoes;
  }

  /**
   * Throws when no BO was injected; if no nature codes are found, the getter is not called.
   */
  public OperacaoBO<Operacao> getOperacaoBO() {
    if (operacaoBO == null) {
      throw new ConfigurationException("BO de operação não informado.");
    }
    return operacaoBO;
  }

  public void setOperacaoBO(OperacaoBO<Operacao> operacaoBO) {
    this.operacaoBO = operacaoBO;
  }

}
