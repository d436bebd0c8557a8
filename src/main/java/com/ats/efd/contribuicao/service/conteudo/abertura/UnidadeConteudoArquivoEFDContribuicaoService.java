/*
 * Builds the unit-of-measure records (0190) for every distinct unit code found in unit records
 * already in the content. Codes are collected in a sorted set, each is looked up through the unit
 * BO, and a record is filled with the unit and its description. The list is inserted in one call,
 * and consolidated bookkeeping produces nothing.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura;

import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0190RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class UnidadeConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

  private UnidadeBO<Unidade> unidadeBO;

  public int numeroSequencia() {
    return 87190;
  }

  @Override
  public void geraConteudo(final ConteudoArquivoEFDContribuicao conteudo) {

    if (conteudo.isEscrituracaoConsolidada(conteudo.contexto(ParametroSpedLivrosFiscais.class))) {
      return;
    }

    Set<String> codigos = coletaUnidadesUsadas(conteudo);
    List<Registro0190RegistroEFDContribuicao> lista = montaListaUnidades(codigos);

    conteudo.insereRegistros(lista);
  }

  /**
   * One BO lookup per code, in the set's ascending string order. The unit and description come
   * from the loaded Unidade, not from the searched code.
   */
  private List<Registro0190RegistroEFDContribuicao> montaListaUnidades(final Set<String> codigos) {
    List<Registro0190RegistroEFDContribuicao> lista = new ArrayList<>();

    for (String codigo : codigos) {
      Unidade unidade = getUnidadeBO().lookupPorChave(codigo);

      Registro0190RegistroEFDContribuicao reg = new Registro0190RegistroEFDContribuicao();
      reg.setUnidade(unidade.getUnidade());
      reg.setDescricao(unidade.getDescricao());

      lista.add(reg);
    }

    return lista;
  }

  /**
   * The TreeSet removes repeated unit codes and sorts them, so each unit yields exactly one
   * record.
   */
  private Set<String> coletaUnidadesUsadas(final ConteudoArquivoEFDContribuicao conteudo) {
    final Set<String> codigos = new TreeSet<>();
    for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {
      if (reg instanceof RegistroUnidade) {
        codigos.add(((RegistroUnidade) reg).getUnidade());
      }
    }
    return codigos;
  }

  /**
   * @return the unidadeBO
   */
  public UnidadeBO<Unidade> getUnidadeBO() {
    // Throws ConfigurationException when no BO was injected, so a missing dependency fails on the
    // first lookup.
    if (unidadeBO == null) {
      throw new ConfigurationException("BO de unidade não informado.");
    }
    return unidadeBO;
  }

  /**
   * @param unidadeBO the unidadeBO to set
   */
  public void setUnidadeBO(final UnidadeBO<Unidade> unidadeBO) {
    this.unidadeBO = unidadeBO;
  }

}
