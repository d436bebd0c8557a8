/*
 * Keeps an editable detail table, a collection of PojoTabela items, inside either this helper or
 * the master pojo, with a working item (pojoTabela) bound to the form and a selected item
 * (pojoSelecionado) picked from the table. The actions incluir, alterar, confirmar, excluir,
 * consultar and cancelar move the helper between the modes INCLUSAO, ALTERACAO and CONSULTA, and
 * the enabled getters derive the button and field states from that mode and from isTabelaEditavel.
 * The collection is read and written through a property accessor looked up from
 * nomePropriedadeColecao. A sortable table helper is built lazily from a snapshot of the items,
 * and each change to the items discards it so the next read rebuilds it. Collaborators that are
 * left unset throw ConfigurationException when first read.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.PropriedadeClasse;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.MestreDetalheHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class MestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Persistent, PojoTabela extends Persistent>
        extends AbstractFormHelper<Bean, Pojo> implements MestreDetalheHelper<Bean, Pojo, PojoTabela>, LimpavelHelper {

    private static final long serialVersionUID = -1998639350135683953L;

    private static final Logger logger = LoggerFactory.getLogger(MestreDetalheHelperImpl.class);

    private String nomePropriedadeColecao;

    private String nomeView;

    private int defaultMaximoLinhas;

    private ConfiguracaoTabelaFacade fachadaConfiguracao;

    private MessageService messageService;

    private ValidationService<PojoTabela> validationService;

    private Class<?> classeColecao;

    private PojoTabela pojoTabela;

    private ModoCadastro modo;

    private PojoTabela pojoSelecionado;

    private PropriedadeClasse<Object, Collection<PojoTabela>> propriedadeColecao;

    private TabelaOrdenavelHelper<PojoTabela> tabelaOrdenavel;

    public Boolean getAutorizado() {
        return getBean().getAutorizado();
    }

    /**
     * Se o bean não tiver a permissão de edição, retorna false. Se o bean for um
     * DialogoManutencaoBean, deverá ter a permissão de dados habilitada. Para os
     * demais casos, retorna true.
     *
     * @return Os dados da tabela são editáveis ou não.
     */
    public boolean isTabelaEditavel() {
        Bean bean = getBean();
        if (!bean.getAutorizado()) {
            return false;
        }
        if (bean instanceof DialogoManutencaoBean) {
            if (!((DialogoManutencaoBean) bean).getDadosEnabled()) {
                return false;
            }
        }
        return true;
    }

    public Map<String, Object> getResource() {
        return getBean().getResource();
    }

    public void processaParaExibicao() {
    }

    public void processaParaGravacao() {
    }

    @SuppressWarnings("unchecked")
    public Collection<PojoTabela> getItens() {
        // The accessor resolves the collection from getPaiColecao(), so the collection lives in
        // the bean or the pojo and not in this helper.
        Collection<PojoTabela> colecao = getPropriedadeColecao().get(getPaiColecao());

        // When the parent has no collection yet, an instance of classeColecao (ArrayList unless
        // configured) is created and stored back into the parent, so later reads and add/remove
        // calls all act on that same instance.
        if (colecao == null) {
            try {
                // newInstance needs an accessible no-argument constructor, and a class that is not
                // a Collection fails the cast; each of these failures becomes a
                // ConfigurationException that names the classeColecao property.
                colecao = (Collection<PojoTabela>) getClasseColecao().newInstance();
                setItens(colecao);
            } catch (ClassCastException e) {
                throw new ConfigurationException("Erro ao criar uma nova instância da coleção. Verifique a "
                        + "propriedade 'classeColecao'", e);
            } catch (InstantiationException e) {
                throw new ConfigurationException("Erro ao criar uma nova instância da coleção. Verifique a "
                        + "propriedade 'classeColecao'", e);
            } catch (IllegalAccessException e) {
                throw new ConfigurationException("Erro ao criar uma nova instância da coleção. Verifique a "
                        + "propriedade 'classeColecao'", e);
            }
        }
        return colecao;
    }

    public void setItens(Collection<PojoTabela> itens) {
        getPropriedadeColecao().set(getPaiColecao(), itens);
    }

    public String confirmar() {
        try {
            // Only ALTERACAO can be confirmed; any other mode throws here, and the catch below
            // reports it through the message service.
            switch (getModo()) {
                case ALTERACAO:
                    // Validates the working copy and copies it onto the selected row, and only
                    // then resets, because the reset replaces the working item with a blank one.
                    atualizaPojoSelecionado();
                    resetaMestreDetalhe();
                    focaPrimeiro();
                    break;
                default:
                    throw new InvalidParameterException(new StringBuilder().append("Modo inválido: ").append(getModo())
                            .toString());
            }
            return null;
        } catch (Exception e) {
            getMessageService().exception(e);
            return null;
        }
    }

    public String cancelar() {
        try {
            resetaMestreDetalhe();
            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    public String incluir() {
        try {
            // Validates the working item and appends it with a temporary id, then swaps in a fresh
            // blank instance so the next entry does not change the row that was just added.
            incluiPojoTabela();
            novoPojoTabela();
            // Drops the cached table helper so it is rebuilt and shows the new row.
            aposAtualizacaoItens();
            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    public String alterar() {
        try {
            // The form edits the object that ClassUtil.copiaObjeto returns, not the row itself;
            // the row changes only when confirmar copies the properties back.
            copiaPojoSelecionado();
            setModo(ModoCadastro.ALTERACAO);

            aposAtualizacaoItens();

            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    public String excluir() {
        try {
            excluiPojoSelecionado();
            resetaMestreDetalhe();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    /**
     * Unlike the other actions, this one has no try/catch, so a missing selection propagates to
     * the caller as an InvalidParameterException.
     */
    public String consultar() {
        if (getPojoSelecionado() == null) {
            throw new InvalidParameterException("Nada selecionado para consulta");
        }
        // Shows the selected row object itself, not a copy; in CONSULTA mode isDadosEnabled is
        // false, so the form fields are read-only.
        exibePojoSelecionado();
        setModo(ModoCadastro.CONSULTA);
        return null;
    }

    /**
     * All of these checks require isTabelaEditavel(). In INCLUSAO, incluir, alterar, excluir and
     * the data fields are enabled. In ALTERACAO, confirmar, cancelar and the fields are enabled.
     * In CONSULTA, alterar, alterarConsulta, excluir and cancelar are enabled.
     */
    public Boolean getConfirmarEnabled() {
        if (isTabelaEditavel() && getModo() == ModoCadastro.ALTERACAO) {
            return true;
        }
        return false;
    }

    public Boolean getCancelarEnabled() {
        if (isTabelaEditavel() && getModo() != ModoCadastro.INCLUSAO) {
            return true;
        }
        return false;
    }

    public boolean isDadosEnabledInclusao() {
        if (isTabelaEditavel() && ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO)) {
            return true;
        }
        return false;
    }

    public boolean isDadosEnabled() {
        if (isTabelaEditavel() && ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO
                , ModoCadastro.ALTERACAO)) {
            return true;
        }
        return false;
    }

    public boolean isConsultarEnabled() {
        return true;
    }

    public boolean isIncluirEnabled() {
        if (isTabelaEditavel() && getModo() == ModoCadastro.INCLUSAO) {
            return true;
        }
        return false;
    }

    public boolean isAlterarEnabled() {
        if (isTabelaEditavel() && ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO
                , ModoCadastro.CONSULTA)) {
            return true;
        }
        return false;
    }

    public boolean isAlterarConsultaEnabled() {
        if (isTabelaEditavel() && getModo() == ModoCadastro.CONSULTA) {
            return true;
        }
        return false;
    }

    public boolean isExcluirEnabled() {
        if (isTabelaEditavel() && ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO
                , ModoCadastro.CONSULTA)) {
            return true;
        }
        return false;
    }

    public boolean isFocarPrimeiro() {
        // The flag is kept in the request map under the runtime class name plus ".focarPrimeiro",
        // so it lasts for one request only, and all helpers of the same class share the same key.
        return NullUtil.booleanNotNull((Boolean) ViewUtil.getRequestMap().get(
                new StringBuilder().append(getClass().getName()).append(".focarPrimeiro").toString()));
    }

    public void setFocarPrimeiro(boolean focarPrimeiro) {
        ViewUtil.getRequestMap().put(new StringBuilder().append(getClass().getName())
                .append(".focarPrimeiro").toString(), focarPrimeiro);
    }

    protected void focaPrimeiro() {
        // Asks for focus on the first field only when the form fields are editable in the current
        // mode.
        setFocarPrimeiro(isDadosEnabled());
    }

    public TabelaOrdenavelHelper<PojoTabela> getTabelaOrdenavel() {
        if (tabelaOrdenavel == null) {
            // The list is a copy taken at build time, so later changes to the collection are not
            // shown until aposAtualizacaoItens or resetaMestreDetalhe clears tabelaOrdenavel.
            final List<PojoTabela> listaDados = new ArrayList<PojoTabela>(getItens());
            // The view name and facade are read once into final locals, so the anonymous helper
            // uses the values in effect at build time, and a missing facade fails here with
            // ConfigurationException.
            final String nomeView = getNomeView();
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

            AbstractTabelaOrdenavelHelper<PojoTabela> helper = new AbstractTabelaOrdenavelHelper<PojoTabela>() {
                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                }

                @Override
                protected List<PojoTabela> getListaDados() {
                    return listaDados;
                }

                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                @Override
                protected String getNomeView() {
                    return nomeView;
                }
            };

            // A non-positive value (0 is the field's default) leaves the table helper's own row
            // limit unchanged.
            if (getDefaultMaximoLinhas() > 0) {
                helper.setDefaultMaximoLinhas(getDefaultMaximoLinhas());
            }

            tabelaOrdenavel = helper;
        }

        return tabelaOrdenavel;
    }

    public ModoCadastro getModo() {
        // A null mode is recomputed on read: INCLUSAO when the table is editable, otherwise
        // CONSULTA. resetaMestreDetalhe relies on this by setting the mode to null.
        if (modo == null) {
            modo = isTabelaEditavel() ? ModoCadastro.INCLUSAO : ModoCadastro.CONSULTA;
        }

        return modo;
    }

    public void setModo(ModoCadastro modo) {
        this.modo = modo;
    }

    public PojoTabela getPojoSelecionado() {
        return pojoSelecionado;
    }

    public void setPojoSelecionado(PojoTabela pojoSelecionado) {
        this.pojoSelecionado = pojoSelecionado;
    }

    public void limpa() {
        resetaMestreDetalhe();
    }

    private synchronized PropriedadeClasse<Object, Collection<PojoTabela>> getPropriedadeColecao() {
        if (propriedadeColecao == null) {
            // The accessor is resolved against the runtime class of the current parent and cached;
            // resetaMestreDetalhe clears the cache so a parent of a different class is looked up
            // again.
            propriedadeColecao = ClassUtil.getPropriedadeClasse((Class<Object>) getPaiColecao().getClass(), getNomePropriedadeColecao());
        }

        return propriedadeColecao;
    }

    private Object getPaiColecao() {
        // A property name starting with "bean." is resolved against this helper; any other name is
        // resolved against the master pojo returned by getPojo().
        return getNomePropriedadeColecao().startsWith("bean.") ? this : getPojo();
    }

    protected void resetaMestreDetalhe() {
        // Clears the working item, the cached accessor and the table helper, and sets the mode
        // back to null, so the next reads start from the current parent and permissions.
        novoPojoTabela();
        propriedadeColecao = null;
        tabelaOrdenavel = null;
        setModo(null);
        aposAtualizacaoItens();
    }

    protected void novoPojoTabela() {
        try {
            // Creates a new object of the working item's runtime class, so a working item must
            // already be configured. Instantiation errors are only logged, and the previous item
            // stays in place.
            setPojoTabela((PojoTabela) getPojoTabela().getClass().newInstance());
        } catch (InstantiationException e) {
            logger.error("Erro ao criar uma nova instância do pojo da tabela.", e);
        } catch (IllegalAccessException e) {
            logger.error("Erro ao criar uma nova instância do pojo da tabela.", e);
        }
    }

    protected void copiaPojoSelecionado() {
        if (getPojoSelecionado() == null) {
            throw new InvalidParameterException("Nenhum elemento selecionado");
        }

        setPojoTabela(ClassUtil.copiaObjeto(getPojoSelecionado()));
    }

    protected void exibePojoSelecionado() {
        setPojoTabela(getPojoSelecionado());
    }

    protected void incluiPojoTabela() {
        // Validation runs first, so an invalid item is never added and no id is assigned to it.
        valida();

        // Unsaved rows get decreasing negative ids, one below the smallest id present, with 0 as
        // the upper bound. For ids 5, -1, -3 and null this gives minId -3 and the new id -4; an
        // empty collection gives -1.
        long minId = 0;

        for (PojoTabela pj : getItens()) {
            if (pj.getId() != null && pj.getId() < minId) {
                minId = pj.getId();
            }
        }

        getPojoTabela().setId(minId - 1);

        getItens().add(getPojoTabela());
    }

    protected void atualizaPojoSelecionado() {
        if (getPojoSelecionado() == null) {
            throw new InvalidParameterException("Nenhum elemento selecionado");
        }

        valida();

        // Spring's copyProperties copies from the working copy (source) into the selected row
        // (target), so the row object in the collection keeps its identity.
        BeanUtils.copyProperties(getPojoTabela(), getPojoSelecionado());
    }

    protected void excluiPojoSelecionado() {
        if (getPojoSelecionado() == null) {
            throw new InvalidParameterException("Nada selecionado para exclusão");
        }

        // Removal depends on the pojo's equals; when nothing matches, the failure is only logged
        // and excluir still resets the form.
        if (!getItens().remove(getPojoSelecionado())) {
            logger.error("Não conseguiu remover o elemento da coleção");
        }
    }

    protected void valida() {
        // Validates the working item, passing the view name to the validation service.
        getValidationService().valida(getPojoTabela(), getNomeView());
    }

    protected void aposAtualizacaoItens() {
        // Only drops the cached table helper; getTabelaOrdenavel rebuilds it on the next read.
        tabelaOrdenavel = null;
    }

    public Integer getQuantidadeItens() {
        // getItens creates the collection when it is missing, so this returns its size, and 0 when
        // it is empty.
        if (getItens() != null && getItens().size() > 0) {
            return getItens().size();
        } else {
            return 0;
        }
    }

    public void setQuantidadeItens(Integer quantidadeItens) {
    }

    public String getNomePropriedadeColecao() {
        if (nomePropriedadeColecao == null) {
            throw new ConfigurationException("Nome da propriedade da coleção não informado.");
        }
        return nomePropriedadeColecao;
    }

    public void setNomePropriedadeColecao(String nomePropriedadeColecao) {
        this.nomePropriedadeColecao = nomePropriedadeColecao;
    }

    public String getNomeView() {
        return nomeView;
    }

    public void setNomeView(String sufixoView) {
        this.nomeView = sufixoView;
    }

    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException("Fahcada de configuração da tabela não informada.");
        }
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    public Class<?> getClasseColecao() {
        if (classeColecao == null) {
            // The ArrayList default is stored in the field, so later reads return the same class.
            classeColecao = ArrayList.class;
        }
        return classeColecao;
    }

    public void setClasseColecao(Class<?> classeColecao) {
        this.classeColecao = classeColecao;
    }

    public PojoTabela getPojoTabela() {
        if (pojoTabela == null) {
            throw new ConfigurationException("Pojo da tabela não informado.");
        }
        return pojoTabela;
    }

    public void setPojoTabela(PojoTabela pojoTabela) {
        this.pojoTabela = pojoTabela;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Serviço de mensagens não informado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public ValidationService<PojoTabela> getValidationService() {
        if (validationService == null) {
            throw new ConfigurationException("Serviço de validação não informado.");
        }
        return validationService;
    }

    public void setValidationService(ValidationService<PojoTabela> validationService) {
        this.validationService = validationService;
    }

    public int getDefaultMaximoLinhas() {
        return defaultMaximoLinhas;
    }

    public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
        this.defaultMaximoLinhas = defaultMaximoLinhas;
    }

}
