/*
 * Stores and loads a filial's DRE layout, converting between the NivelDRE tree used by callers and
 * the flat ConfiguracaoDREItem rows, each with a parent link and a sequence number, kept in
 * ConfiguracaoDRE. Saving replaces any existing configuration with a new one and writes items
 * depth-first, so each parent gets a lower sequence than its children. Loading sorts by that
 * sequence and rebuilds the tree in one pass, which relies on that ordering.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.ConfiguracaoDreBO;
import com.ats.financeiro.model.dao.ConfiguracaoDreDAO;
import com.ats.financeiro.model.pojo.ConfiguracaoDRE;
import com.ats.financeiro.model.pojo.ConfiguracaoDREItem;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ConfiguracaoDreBOImpl<Pojo extends ConfiguracaoDRE> extends GenericBO<Pojo, Long> implements ConfiguracaoDreBO<Pojo> {

  private static final long serialVersionUID = -231459271187098484L;

  @Override
  public List<NivelDRE> carregaConfiguracao(Filial filial) {

    Pojo config = getConfiguracaoDreDAO().buscaConfiguracao(filial);
    if (config == null || NullUtil.isEmpty(config.getItens())) {
      return Collections.emptyList();

    } else {

      // Sorting by sequence lets a parent be created before its children; an item whose parent is
      // not yet in the map is left out of the tree.
      List<ConfiguracaoDREItem> itensSequenciados = new ArrayList<ConfiguracaoDREItem>(config.getItens());
      Collections.sort(itensSequenciados, Ordering.natural().onResultOf(new Function<ConfiguracaoDREItem, Integer>() {
        @Override
        public Integer apply(ConfiguracaoDREItem item) {
          return item.getSequencia();
        }
      }));

      Map<Integer, NivelDRE> criados = new HashMap<Integer, NivelDRE>();
      List<NivelDRE> raiz = new ArrayList<NivelDRE>();
      for (ConfiguracaoDREItem item : itensSequenciados) {
        NivelDRE nivel = new NivelDRE();
        nivel.setTempId(item.getIdentificacao());
        nivel.setTipo(item.getTipo());
        nivel.setOrigem(item.getOrigem());
        nivel.setCodigo(item.getCodigo());
        nivel.setNome(item.getNome());
        nivel.setItens(new ArrayList<NivelDRE>());
        if (item.getPai() == null) {
          raiz.add(nivel);
        } else {
          NivelDRE pai = criados.get(item.getPai().getIdentificacao());
          if (pai != null) {
            pai.getItens().add(nivel);
          }
        }
        // Nodes are keyed by identificacao, which later items match through their pai.
        criados.put(nivel.getTempId(), nivel);
      }

      return raiz;

    }
  }

  @Override
  public void salvaConfiguracao(Filial filial, List<NivelDRE> estrutura) {
    Pojo config = getConfiguracaoDreDAO().buscaConfiguracao(filial);
    if (config != null) {
      // The old configuration is deleted and flushed before the new one is inserted, so the delete
      // reaches the database first.
      this.exclui(config);
      this.flush();
    }

    config = (Pojo) new ConfiguracaoDRE();
    config.setFilial(filial);
    config.setItens(new LinkedHashSet<ConfiguracaoDREItem>());

    preencheItens(config, null, estrutura);
    // Sequences are set only after the whole tree is collected, in the insertion order kept by the
    // LinkedHashSet.
    preencheSequencia(config);

    this.inclui(config);
  }

  private void preencheSequencia(Pojo config) {
    int proximaSeq = 1;
    for (ConfiguracaoDREItem item : config.getItens()) {
      // For A with children B and C, followed by D, the items were added as A, B, C, D and get
      // sequences 1 to 4.
      item.setSequencia(proximaSeq++);
    }

  }

  private void preencheItens(Pojo config, ConfiguracaoDREItem pai, List<NivelDRE> estrutura) {
    if (estrutura == null) {
      return;
    }
    for (NivelDRE nivel : estrutura) {
      ConfiguracaoDREItem item = new ConfiguracaoDREItem();
      item.setConfiguracao(config);
      item.setPai(pai);
      item.setSequencia(null);
      item.setIdentificacao(nivel.getTempId());
      item.setTipo(nivel.getTipo());
      item.setOrigem(nivel.getOrigem());
      item.setCodigo(nivel.getCodigo());
      item.setNome(nivel.getNome());
      config.getItens().add(item);

      // Recursing right after adding the item places each node's descendants before its next
      // sibling.
      preencheItens(config, item, nivel.getItens());
    }
  }

  private ConfiguracaoDreDAO<Pojo> getConfiguracaoDreDAO() {
    return (ConfiguracaoDreDAO) this.getDao();
  }

}
