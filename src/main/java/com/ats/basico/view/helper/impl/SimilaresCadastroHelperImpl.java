/*
 * Form helper for the similar-items screen. Display, save preparation and clearing are delegated
 * to a master-detail helper, and it also builds a similar-items report in PDF, RTF or XLS.
 * getSimilaresMestreDetalheHelper binds the current bean to that helper on every access, so each
 * delegated call works against the bean of the moment. The report covers the items on screen when
 * there are any, otherwise every stored similar group, and reports an error message when neither
 * exists. The visibility and enablement flags are derived from the helper's item list and its
 * saved-list flag.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemSimilarBO;
import com.ats.basico.model.bo.itemestoque.filtro.ItemSimilarFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.basico.view.dwr.impl.SimilaresMestreDetalhe;
import com.ats.basico.view.helper.SimilaresCadastroHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SimilaresCadastroHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ItemSimilar>
    extends AbstractFormHelper<Bean, Pojo>
    implements SimilaresCadastroHelper<Bean, Pojo>, LimpavelHelper {

  /**
   * All four dependencies are set through setters; their getters throw ConfigurationException if a
   * dependency is still null.
   */
  private SimilaresMestreDetalhe<DialogoBean, ItemSimilar, ItemAuxiliar> similaresMestreDetalheHelper;
  private DialogoImpressaoBean<ItemSimilarFilter> relatorioSimilaresBean;
  private ItemSimilarBO<ItemSimilar> itemSimilarBO;
  private MessageService msgService;

  /**
   * Método de preparo do componente de itens similares para exibição.
   */
  public void processaParaExibicao() {
    getSimilaresMestreDetalheHelper().processaParaExibicao();
  }

  /**
   * Método de preparo do componente de itens similares para gravação.
   */
  @Override
  public void processaParaGravacao() {
    getSimilaresMestreDetalheHelper().processaParaGravacao();
  }

  /**
   * Método que limpa a lista de itens similares.
   */
  @Override
  public void limpa() {
    // Replaces the similar-items list with a fresh empty one before the helper clears its own
    // state; limpar further down calls only limpa and keeps this list.
    getSimilaresMestreDetalheHelper().setItensSimilares(new ArrayList<>());
    getSimilaresMestreDetalheHelper().limpa();
  }

  /**
   * Prepara impressão da tabela em PDF.
   */
  public void pdf() {
    try {
      // Exceptions from report generation are shown through the message service instead of
      // propagating to the caller.
      imprimirListaSimilares("PDF");
    } catch (Exception e) {
      getMsgService().exception(e);
    }
  }

  /**
   * Prepara impressão da tabela em Word.
   */
  public void word() {
    try {
      // Word output uses the "RTF" format code.
      imprimirListaSimilares("RTF");
    } catch (Exception e) {
      getMsgService().exception(e);
    }
  }

  /**
   * Prepara impressão da tabela em Excel.
   */
  public void excel() {
    try {
      imprimirListaSimilares("XLS");
    } catch (Exception e) {
      getMsgService().exception(e);
    }
  }

  /**
   * Método genérico de impressão da lista de itens similares.
   * 
   * @param formato formato da impressão.
   */
  public void imprimirListaSimilares(String formato) {
    ItemSimilarFilter filtro = new ItemSimilarFilter();
    Collection<Item> lista = new ArrayList<Item>();

    // Collects the Item held by each auxiliary entry currently in the master-detail helper.
    for (ItemAuxiliar itemAuxiliar : getSimilaresMestreDetalheHelper().getItensSimilares()) {
      lista.add(itemAuxiliar.getItem());
    }

    // Items on screen are wrapped in a single ItemSimilar, so three items shown give a filter with
    // one group of three items.
    if (!NullUtil.isEmpty(lista)) {
      ItemSimilar item = new ItemSimilar();
      // The cast holds because lista was created as an ArrayList.
      item.setItensSimilares((List<Item>) lista);
      filtro.setItensSimilares(new ArrayList<>());
      filtro.getItensSimilares().add(item);
    } else {
      Collection<ItemSimilar> listaSimilar = new ArrayList<ItemSimilar>();
      // With nothing on screen, the report covers every similar group returned by buscaTodos.
      listaSimilar = getItemSimilarBO().buscaTodos();
      
      filtro.setItensSimilares(new ArrayList<>());
      filtro.getItensSimilares().addAll(listaSimilar);
    }

    // Checked again because buscaTodos may also return no groups.
    if (!NullUtil.isEmpty(filtro.getItensSimilares())) {
      getSimilaresMestreDetalheHelper().ordenaItensSimilares(filtro.getItensSimilares());
      // The format and filter are set on the report bean before baixarZipado is called with false.
      relatorioSimilaresBean.setFormato(formato);
      relatorioSimilaresBean.setFiltro(filtro);
      relatorioSimilaresBean.baixarZipado(false);
    } else {
      // With no data, an error message is raised through ValidationUtil instead of producing a
      // report.
      ValidationUtil
          .trataMensagens(new ListaMensagens().adicionarErro("Não existem dados para gerar o relátorio."));
    }
  }

  /**
   * Método de disparo ao tentar abrir um relatório com formato inválido.
   */
  @Override
  public void formatoDeImpressaoInvalido() {

    try {
      // The exception is thrown and caught at once so that this message goes through the same
      // message-service path as report failures.
      throw new ValidationException(
          "Para realizar a impressão do relatório é necessário selecionar um formato.");
    } catch (Exception e) {
      getMsgService().exception(e);
    }
  }

  public void setSimilaresMestreDetalheHelper(
      SimilaresMestreDetalhe<DialogoBean, ItemSimilar, ItemAuxiliar> similaresMestreDetalheHelper) {
    this.similaresMestreDetalheHelper = similaresMestreDetalheHelper;
  }

  public SimilaresMestreDetalhe<DialogoBean, ItemSimilar, ItemAuxiliar> getSimilaresMestreDetalheHelper() {
    if (similaresMestreDetalheHelper == null) {
      throw new ConfigurationException("O helper de similares não foi configurado corretamente.");
    }
    // The bean is reassigned on every access, so the helper always acts on the current bean rather
    // than one captured earlier.
    similaresMestreDetalheHelper.setBean(getBean());

    return similaresMestreDetalheHelper;
  }

  public void setItemSimilarBO(ItemSimilarBO<ItemSimilar> itemSimilarBO) {
    this.itemSimilarBO = itemSimilarBO;
  }

  public ItemSimilarBO<ItemSimilar> getItemSimilarBO() {
    if (itemSimilarBO == null) {
      throw new ConfigurationException("O BO de ItemSimilar não foi configurado corretamente.");
    }
    return itemSimilarBO;
  }

  public DialogoImpressaoBean<ItemSimilarFilter> getRelatorioSimilaresBean() {
    if (relatorioSimilaresBean == null) {
      throw new ConfigurationException("O bean reatorioSimilares não foi configurado corretamente.");
    }
    return relatorioSimilaresBean;
  }

  public void setRelatorioSimilaresBean(
      DialogoImpressaoBean<ItemSimilarFilter> relatorioSimilaresBean) {
    this.relatorioSimilaresBean = relatorioSimilaresBean;
  }

  public MessageService getMsgService() {
    if (msgService == null) {
      throw new ConfigurationException("MessageService não configurado");
    }
    return msgService;
  }

  public void setMsgService(MessageService msgService) {
    this.msgService = msgService;
  }

  @Override
  public boolean getPossuiItens() {
    // True only when there is at least one item and the list is flagged as saved; a null item
    // collection counts as empty.
    if ((NullUtil.collectionNotNull(getSimilaresMestreDetalheHelper().getItens()).size() > 0)
        && (getSimilaresMestreDetalheHelper().getContemListaSalva())) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean getExcluirEnabled() {

    // Deleting follows only the saved-list flag, whatever the item count.
    return getSimilaresMestreDetalheHelper().getContemListaSalva();
  }

  @Override
  public boolean getLimparVisible() {
    // Clearing is offered whenever there are items, saved or not.
    if ((NullUtil.collectionNotNull(getSimilaresMestreDetalheHelper().getItens()).size() > 0)) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void limpar() {
    getSimilaresMestreDetalheHelper().limpa();
  }

}
