/*
 * Builds unit records (Registro0190) for each distinct unit code referenced by RegistroUnidade
 * records already in the content. The codes are processed in sorted order, and each one is looked
 * up through the unit BO. The unit's own code and description are copied into the record, and all
 * records are inserted together in one call.
 */
package com.ats.efd.service.conteudo.abertura;

import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0190RegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class UnidadeConteudoArquivoEFDService implements ConteudoArquivoEFDService {
  private UnidadeBO<Unidade> unidadeBO;

  @Override
  public void geraConteudo(ConteudoArquivoEFD conteudo) {
    Set<String> codigos = coletaUnidadesUsadas(conteudo);
    List<Registro0190RegistroEFD> lista = montaListaUnidades(codigos);
    conteudo.insereRegistros(lista);
  }

  /**
   * One BO lookup per code; the record takes the code from the loaded unit rather than from the
   * collected string.
   */
  private List<Registro0190RegistroEFD> montaListaUnidades(Set<String> codigos) {
    List<Registro0190RegistroEFD> lista = new ArrayList<>();
    for (String codigo : codigos) {
      Unidade unidade = getUnidadeBO().lookupPorChave(codigo);
      Registro0190RegistroEFD reg = new Registro0190RegistroEFD();
      reg.setUnidade(unidade.getUnidade());
      reg.setDescricao(unidade.getDescricao());
      lista.add(reg);
    }
    return lista;
  }

  private Set<String> coletaUnidadesUsadas(ConteudoArquivoEFD conteudo) {
    // A TreeSet sorts the codes and drops duplicates, so each unit is written once however many
    // records use it.
    Set<String> codigos = new TreeSet<>();
    for (AbstractRegistroEFD reg : conteudo.getRegistros()) {
      if (reg instanceof RegistroUnidade)
        codigos.add(((RegistroUnidade) reg).getUnidade());
    }
    return codigos;
  }

  @Override
  public int numeroSequencia() {
    return 87190;
  }

  /**
   * Throws when no BO was injected; with no unit codes collected, the getter is never called.
   */
  public UnidadeBO<Unidade> getUnidadeBO() {
    if (unidadeBO == null) {
      throw new ConfigurationException("BO de unidade não informado.");
    }
    return unidadeBO;
  }

  public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
    this.unidadeBO = unidadeBO;
  }
}
