package com.ats.framework.tabela.mapper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.tabela.map.AtsTabelaMap;
import com.ats.framework.tabela.mapper.AtsTabelaMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implementacao basica para a classe AtsTabelaMapper
 * 
 *
 * @param <ItemMapa> mapa utilizado para o mapeamento
 */
public abstract class AbstractAtsTabelaMapper<ItemMapa extends AtsTabelaMap> implements AtsTabelaMapper {
  private ArrayList<ItemMapa> mapa;

  /**
   * Creates the list on first use, so callers never get a null map.
   */
  protected ArrayList<ItemMapa> getMapa() {
    if (mapa == null) {
      setMapa(new ArrayList<ItemMapa>());
    }
    return mapa;
  }

  protected void setMapa(ArrayList<ItemMapa> mapeamentoAtributos) {
    this.mapa = mapeamentoAtributos;
  }

  /**
   * Verifica se a descendencia comeca e termina com o caracter $
   * 
   * @param descendencia Descendencia a ser checada
   * @return Boolean Indicando se e necessario processar a coluna como formula
   */
  protected Boolean verificaFormula(String descendencia) {
    // Example: "$total$" gives true and "total$" gives false. A lone "$" also gives true, since it
    // both starts and ends with the character. A null descendencia throws NullPointerException.
    return descendencia.startsWith("$") && descendencia.endsWith("$");
  }

  /**
   * Every item with the same descendencia is replaced, not just the first. If none matches, the
   * configuration is appended instead. Returns true in both cases.
   */
  @Override
  public boolean substituiMapa(final AtsTabelaMap novaConfiguracao) {
    boolean modificou = false;

    for (int i = 0; i < getMapa().size(); i++) {
      if (getMapa().get(i).getDescendencia().equals(novaConfiguracao.getDescendencia())) {
        this.getMapa().set(i, preparaSubstituicao(this.getMapa().get(i), novaConfiguracao));
        modificou = true;
      }
    }
    if (!modificou) {
      this.insereMapaArbitrario(novaConfiguracao);
    }
    return true;
  }

  /**
   * novoValor must be non-null because its runtime class selects the setter. A setter declared
   * with a supertype or a primitive parameter is not found and ends in ConfigurationException.
   */
  @Override
  public void defineAtributoGenerico(final Map<String, Object> atributosDescendenciaValor, final String nomeMetodo, final Object novoValor) {
    for (final Map.Entry<String, Object> entry : atributosDescendenciaValor.entrySet()) {
      for (int i = 0; i < getMapa().size(); i++) {
        if (this.getMapa().get(i).getDescendencia().equals(entry.getKey())) {
          try {
            @SuppressWarnings("rawtypes")
            final Method metodo = this.getMapa().get(i).getClass().getMethod(nomeMetodo, novoValor.getClass());
            // A null value in the caller's map is replaced by novoValor in that map as well.
            if (entry.getValue() == null) {
              entry.setValue(novoValor);
            }
            metodo.invoke(this.getMapa().get(i), entry.getValue());
          } catch (final NoSuchMethodException e) {
            throw new ConfigurationException(e.getMessage(), e.getCause());
          } catch (final InvocationTargetException e) {
            throw new ConfigurationException(e.getMessage(), e.getCause());
          } catch (final IllegalAccessException e) {
            throw new ConfigurationException(e.getMessage(), e.getCause());
          }
        }
      }
    }
  }

  @Deprecated
  @Override
  public void defineColecaoAtributoGenerico(final Map<ArrayList<String>, ArrayList<Object>> atributosDescendenciaValor, final ArrayList<String> nomesMetodos, final ArrayList<Object> novosValores) {
  }

  @Deprecated
  @Override
  public void doMap() {
    // Este metodo nao deve ser implementado e executado para tabelas estaticas
  }

  @Override
  public Object getColunaPorDescendencia(final String descendencia) {
    /*Busca a descendencia no mapa*/
    for (int i = 0; i < getMapa().size(); i++) {
      if (this.getMapa().get(i).getDescendencia().equals(descendencia)) {
        return this.getMapa().get(i);
      }
    }
    return null;
  }

  @Override
  public Object getColunasMostrar() {
    final ArrayList<ItemMapa> atributos = new ArrayList<ItemMapa>();
    try {
      for (int i = 0; i < getMapa().size(); i++) {
        // A null mostrar unboxes to NullPointerException, which is turned into
        // ConfigurationException below.
        if (this.getMapa().get(i).getMostrar()) {
          atributos.add(getMapa().get(i));
        }
      }
    } catch (final NullPointerException e) {
      throw new ConfigurationException(e.getMessage() + " - Provavelmente, voc\u00ea precisa executar o m\u00e9todo doMap() antes de chamar este m\u00e9todo");
    }
    return atributos;
  }

  @Override
  public Object getColunas() {
    // This is a shallow copy. Adding to or removing from the result leaves the map unchanged, but
    // the items are shared.
    return new ArrayList<ItemMapa>(getMapa());
  }

  /**
   * Prepara o mapa contendo novas configuracoes para substituicoes
   * 
   * @param atual O mapa atual
   * @param novo O mapa a ser definido
   * @return Um item para substituicao (nao pode ser <code>null</code>)
   */
  protected abstract ItemMapa preparaSubstituicao(ItemMapa atual, AtsTabelaMap novo);

  /**
   * Insere um novo item arbitrario de mapeamento para a lista de itens correspondente
   * 
   * @param novoItem Mapa a ser inserido
   */
  protected abstract void insereMapaArbitrario(AtsTabelaMap novoItem);

}
