package com.ats.framework.view.helper.acesso.impl;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.CertificadoAutorizadoFacade;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.acesso.ListagemMacHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.google.common.base.Function;

import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

/**
 * Form helper for authorized certificates. The password and selected MACs are held here between
 * display and save, and MACs reported by the listing helper are merged into the selection.
 */
public class CertificadoAutorizadoHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends CertificadoAutorizado> extends AbstractFormHelper<Bean, Pojo> {

  /** serviço de mensagens. */
  private MessageService          messageService;

  /** helper de listagem de MACs conectados. */
  private ListagemMacHelper       listagemMacHelper;

  /** senha do certificado. */
  private String                  senha;

  /** lista de MACs */
  private List<SelectItem>        macsDisponiveis;

  /** lista de MACs selecionados. */
  private Set<String>             macsSelecionados;

  @Override
  public void processaParaExibicao() {
    Pojo pojo = getPojo();
    // Only a saved certificate (id not null) has a password to fetch; a new one starts with null.
    this.senha = pojo.getId() == null ? null : getCertificadoAutorizadoFacade().getSenha(pojo);
    // Copied into a TreeSet so screen edits stay off the pojo until processaParaGravacao and the
    // MACs keep a sorted order.
    this.macsSelecionados = new TreeSet<String>(NullUtil.collectionNotNull(pojo.getMacAddresses()));
    this.macsDisponiveis = null;
  }

  @Override
  public void processaParaGravacao() {
    // Edits to the selection reach the pojo only here.
    getPojo().setMacAddresses(this.macsSelecionados);
  }

  /**
   * @return <code>true</code> se o certificado foi encontrado
   */
  public boolean isCertificadoPresente() {
    Pojo pojo = getPojo();
    // An unsaved pojo or an empty byte array counts as no certificate.
    if (pojo.getId() != null && pojo.getCertificado() != null && pojo.getCertificado().length > 0) {
      return true;
    }
    return false;
  }

  /**
   * @return a senha do certificado
   */
  public String getSenha() {
    return this.senha;
  }

  /**
   * @return a lista de MACs disponíveis
   */
  public List<SelectItem> getMacsDisponiveis() {
    // Built on first read; later refreshes come from recebeMacsListados.
    if (this.macsDisponiveis == null) {
      atualizaMacsDisponiveis();
    }
    return macsDisponiveis;
  }

  /**
   * @return o conjunto de MACs selecionados
   */
  public Set<String> getMacsSelecionados() {
    return this.macsSelecionados;
  }

  /**
   * Atribui o conjunto de MACs selecionados.
   * @param macsSelecionados conjunto de MACs
   */
  public void setMacsSelecionados(Set<String> macsSelecionados) {
    this.macsSelecionados = macsSelecionados;
  }

  /**
   * Disponibiliza o download do certificado para o usuário, desde que o mesmo esteja disponível.
   */
  public void baixaCertificado() {
    try {
      // Validation runs before the response is touched.
      new ValidationDSL()
          .verdadeiro("O certificado ainda não está disponível.", isCertificadoPresente())
          .valida();
      FacesContext context = FacesContext.getCurrentInstance();
      HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
      OutputStream out = response.getOutputStream();
      getCertificadoAutorizadoFacade().obtemCertificado(out, getPojo());
      response.setContentType("application/x-pkcs12");
      // Accents are removed and each run of other characters becomes one hyphen, then the id is
      // appended: "Loja Centro" with id 7 gives "Loja-Centro-7.pfx". The id is passed as a string
      // so MessageFormat applies no locale grouping to it.
      response.setHeader("Content-disposition", MessageFormat.format("attachment; filename={0}-{1}.pfx", StringUtil.removeAcentos(getPojo().getNome()).replaceAll(
          "[^a-zA-Z0-9]+", "-"), String.valueOf(getPojo().getId())));
      out.close();
      // Stops JSF from rendering a page after the file bytes.
      context.responseComplete();
    }
    catch (Exception e) {
      // Any failure, including the validation, becomes a message instead of propagating.
      getMessageService().exception(e);
    }
  }

  /**
   * Requisita a listagem de MACs conectados atualmente no servidor.
   */
  public void requisitaListagemMacs() {
    getListagemMacHelper().requisitaProcessamento();
  }

  /**
   * Trata uma lista de MACs recebida.
   * @param retorno informações de MAC e usuário na máquina
   * @return sempre <code>null</code>
   */
  public String recebeMacsListados(InformacoesMaquinaUsuario retorno) {
    if (retorno == null) {
      return null;
    }
    // Reported MACs join the selection, so they show as checked, and the offered list is rebuilt
    // to include them.
    getMacsSelecionados().addAll(Arrays.asList(retorno.getMacAddresses()));
    atualizaMacsDisponiveis();
    return null;
  }

  /**
   * @return <code>true</code> se a descrição deve estar habilitada para alterações
   */
  public boolean isDescricaoEnabled() {
    Bean bean = getBean();
    if (NullUtil.booleanNotNull(bean.getDadosEnabled()) && "inclusao".equals(bean.getModo())) {
      return true;
    }
    return false;
  }

  /**
   * Obtem um array de usuários do certificado.
   * @return a seleção de usuários
   */
  public Usuario[] getSelecaoUsuarios() {
    Collection<Usuario> colecao = getPojo().getUsuarios();
    if (colecao == null) {
      return null;
    }
    return colecao.toArray(new Usuario[colecao.size()]);
  }

  /**
   * Define a seleção dos usuários.
   * @param selecaoUsuarios usuários selecionados
   */
  public void setSelecaoUsuarios(Usuario[] selecaoUsuarios) {
    if (selecaoUsuarios == null) {
      return;
    }
    // A null array leaves the users unchanged; Arrays.asList gives a fixed-size list backed by the
    // array.
    getPojo().setUsuarios(Arrays.asList(selecaoUsuarios));
  }

  /**
   * Atualiza a lista de MACs disponíveis.
   */
  private void atualizaMacsDisponiveis() {
    // The union of selected and already offered MACs, so nothing offered disappears; the TreeSet
    // sorts and drops duplicates.
    TreeSet<String> disponiveis = new TreeSet<String>(NullUtil.collectionNotNull(getMacsSelecionados()));
    if (this.macsDisponiveis != null) {
      for (SelectItem si : this.macsDisponiveis) {
        disponiveis.add((String) si.getValue());
      }
    }
    List<SelectItem> macs = new ArrayList<SelectItem>(disponiveis.size());
    for (String mac : disponiveis) {
      macs.add(new SelectItem(mac, mac));
    }
    this.macsDisponiveis = macs;
  }

  @SuppressWarnings("unchecked")
  private CertificadoAutorizadoFacade<Pojo> getCertificadoAutorizadoFacade() {
    return (CertificadoAutorizadoFacade<Pojo>) getBeanFacade();
  }

  /**
   * @return o serviço de mensagens
   */
  public MessageService getMessageService() {
    if (this.messageService == null) {
      throw new ConfigurationException("Serviço de mensagens não informado.");
    }
    return messageService;
  }

  /**
   * Atribui o serviço de mensagens.
   * @param messageService serviço de mensagens
   */
  @Resource(name = "messageService")
  public void setMessageService(MessageService messageService) {
    this.messageService = messageService;
  }

  /**
   * @return o helper de listagem de MACs
   */
  public ListagemMacHelper getListagemMacHelper() {
    if (this.listagemMacHelper == null) {
      throw new ConfigurationException("Helper de listagem de MACs não informado.");
    }
    return listagemMacHelper;
  }

  /**
   * Registra o helper de listagem de MACs
   * @param listagemMacHelper helper de listagem de MACs
   */
  @Resource(name = "listagemMacHelper")
  public void setListagemMacHelper(ListagemMacHelper listagemMacHelper) {
    this.listagemMacHelper = listagemMacHelper;
    // Each injection adds another listener, since the listing helper keeps every registered one.
    listagemMacHelper.registraListener(new Function<InformacoesMaquinaUsuario, String>() {
      @Override
      public String apply(InformacoesMaquinaUsuario retorno) {
        return recebeMacsListados(retorno);
      }
    });
  }
}
