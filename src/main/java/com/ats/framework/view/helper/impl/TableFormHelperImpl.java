package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataConversionException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.lookup.FieldInitializationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.TableFormHelper;
import com.newrelic.api.agent.Trace;

import java.io.Serializable;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * TableFormHelper.
 */
public class TableFormHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends Persistent, PojoTabela extends Serializable> extends AbstractFormHelper<Bean, Pojo>
        implements TableFormHelper<Bean, Pojo, PojoTabela> {
  private static final Logger logger = Logger.getLogger(TableFormHelperImpl.class);

  private FieldInitializationService<Persistent> initializationService;

  /**
   * Propriedade que contém a coleção utilizada na tabela. Com o prefixo "bean." é lida do próprio helper, senão do pojo.
   */
  private String nomePropriedadeColecao;
  /**
   * Lista de propriedades com lazy, separadas por vírgula, que devem ser inicializadas antes da coleção ser utilizada na tabela.
   */
  private String propriedadesLazy;

  /**
   * Coleção cujo tipo é utilizado para criar a coleção da tabela.
   */
  private Collection tipoColecao;

  /**
   * Indica se os itens devem ser serializados para o form.
   */
  private Boolean serializaItens;

  @Override
  @Trace
  public Collection<PojoTabela> getItens() {
    Collection<PojoTabela> colecao = getColecao();
    if (colecao == null) {
      colecao = criaColecaoVazia();
      setColecao(colecao);
    } else {
      inicializaColecao();
      inicializaProprieadadesLazy(colecao);
      criaIdsTemporarios(colecao);
    }
    return colecao;
  }

  /**
   * Cria ids temporários para os itens persistentes que não tiverem id.
   *
   * @param colecao
   */
  protected void criaIdsTemporarios(Collection<PojoTabela> colecao) {
    // Cria ids temporários para os itens que não possuem
    long tempId = -colecao.size();
    // Procura o menor id da coleção
    for (PojoTabela pj : colecao) {
      if (pj instanceof Persistent) {
        Persistent persistent = (Persistent) pj;
        if (persistent.getId() != null && persistent.getId() - colecao.size() < tempId) {
          tempId = persistent.getId() - colecao.size();
        }
      }
    }
    // Atualiza os ids dos itens que não o possuem
    for (PojoTabela pj : colecao) {
      if (pj instanceof Persistent) {
        Persistent persistent = (Persistent) pj;
        if (persistent.getId() == null) {
          persistent.setId(tempId);
        }
      }
      tempId++;
    }
  }

  protected void inicializaProprieadadesLazy(Collection<PojoTabela> colecao) {
    if (!NullUtil.isEmpty(getPropriedadesLazy())) {
      String[] props = getPropriedadesLazy().split("\\,");
      for (PojoTabela pj : colecao) {
        if (pj instanceof Persistent) {
          Persistent persistent = (Persistent) pj;
          for (String prop : props) {
            getInitializationService().inicializaPropriedade(persistent, prop);
          }
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setItens(Collection<PojoTabela> itens) {
    Collection<PojoTabela> colecao = getColecao();
    if (colecao == null) {
      Collection<PojoTabela> nova = criaColecaoVazia();
      if (itens != null) {
        nova.addAll(itens);
      }
      setColecao(nova);
    } else {
      colecao.clear();
      colecao.addAll(itens);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getItensSerializados() {
    if (!getSerializaItens()) {
      return "";
    }
    return ClassUtil.objetoParaString(getItens()).replaceAll("[ \n\r\t]+", "");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setItensSerializados(String itensSerializados) {
    if (!getSerializaItens()) {
      return;
    }
    try {
      if (!NullUtil.isEmpty(itensSerializados)) {
        setItens((Collection<PojoTabela>) ClassUtil.stringParaObjeto(itensSerializados));
      } else {
        getItens().clear();
      }
    } catch (Exception e) {
      logger.fatal("Erro ao desserializar os itens.", e);
      throw new DataConversionException("Erro ao desserializar os itens.", e);
    }
  }

  /**
   * Obtém a coleção associada ao helper através da propriedade coleção.
   *
   * @return
   */
  protected Collection<PojoTabela> getColecao() {
    String nomePropriedade = getNomePropriedadeColecao();
    Collection<PojoTabela> valorPropriedade = null;
    if (nomePropriedade.startsWith("bean.")) {
      valorPropriedade = (Collection<PojoTabela>) ClassUtil.getValorPropriedade(this, nomePropriedade);
    } else {
      valorPropriedade = (Collection<PojoTabela>) ClassUtil.getValorPropriedade(getPojo(), nomePropriedade);
    }
    return valorPropriedade;
  }

  /**
   * Atualiza a coleção associada ao helper através da propriedade coleção.
   *
   * @param colecao
   */
  protected void setColecao(Collection<PojoTabela> colecao) {
    String nomePropriedade = getNomePropriedadeColecao();
    if (nomePropriedade.startsWith("bean.")) {
      ClassUtil.setValorPropriedade(this, nomePropriedade, colecao);
    } else {
      ClassUtil.setValorPropriedade(getPojo(), nomePropriedade, colecao);
    }
  }

  /**
   * Força a inicialização da coleção associada ao helper através da propriedade coleção.
   */
  protected void inicializaColecao() {
    String nomePropriedade = getNomePropriedadeColecao();
    if (nomePropriedade.startsWith("bean.")) {
      getInitializationService().inicializaPropriedade(this, getNomePropriedadeColecao());
    } else {
      getBeanFacade().inicializaPropriedade(getPojo(), getNomePropriedadeColecao());
    }
  }

  protected Collection<PojoTabela> criaColecaoVazia() {
    try {
      Collection colecao = (Collection) getTipoColecao().getClass().newInstance();
      return colecao;
    } catch (InstantiationException e) {
      throw new DataConversionException("Erro ao criar uma coleção vazia.", e);
    } catch (IllegalAccessException e) {
      throw new DataConversionException("Erro ao criar uma coleção vazia.", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void processaParaExibicao() {
    // Nada fa fazer nesta implementação
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void processaParaGravacao() {
    // Nada fa fazer nesta implementação
  }

  // -------------------------------------------------------------------------
  // getters e setters
  // -------------------------------------------------------------------------

  /**
   * @return o initializationService
   */
  public FieldInitializationService<Persistent> getInitializationService() {
    if (this.initializationService == null) {
      throw new ConfigurationException("Serviço de inicialização de campos não configurado.");
    }
    return this.initializationService;
  }

  /**
   * @param initializationService o initializationService a ser definido
   */
  public void setInitializationService(FieldInitializationService<Persistent> initializationService) {
    this.initializationService = initializationService;
  }

  /**
   * @return o nomePropriedadeColecao
   */
  public String getNomePropriedadeColecao() {
    if (this.nomePropriedadeColecao == null) {
      throw new ConfigurationException("Nome da propriedade de coleção não definido.");
    }
    return this.nomePropriedadeColecao;
  }

  /**
   * @param propriedadeColecao o nomePropriedadeColecao a ser definido
   */
  public void setNomePropriedadeColecao(String propriedadeColecao) {
    this.nomePropriedadeColecao = propriedadeColecao;
  }

  /**
   * @return o tipoColecao
   */
  public Collection getTipoColecao() {
    if (this.tipoColecao == null) {
      throw new ConfigurationException("Tipo de coleção não definido.");
    }
    return this.tipoColecao;
  }

  /**
   * @param tipoColecao o tipoColecao a ser definido
   */
  public void setTipoColecao(Collection tipoColecao) {
    this.tipoColecao = tipoColecao;
  }

  /**
   * @return o propriedadesLazy
   */
  public String getPropriedadesLazy() {
    return this.propriedadesLazy;
  }

  /**
   * @param propriedadesLazy o propriedadesLazy a ser definido
   */
  public void setPropriedadesLazy(String propriedadesLazy) {
    this.propriedadesLazy = propriedadesLazy;
  }

  /**
   * @return o serializaItens
   */
  public Boolean getSerializaItens() {
    return NullUtil.booleanNotNull(this.serializaItens, true);
  }

  /**
   * @param serializaItens o serializaItens a ser definido
   */
  public void setSerializaItens(Boolean serializaItens) {
    this.serializaItens = serializaItens;
  }
}
