package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DetalheBean;
import com.ats.framework.view.bean.StandardCadastroBean;
import com.ats.framework.view.bean.impl.GenericDetalheBean;
import com.ats.framework.view.helper.MasterDetailFormHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação-base genérica para {@code MasterDetailFormHelper}.
 * */
public abstract class AbstractMasterDetailFormHelper<Bean extends StandardCadastroBean, Pojo extends Persistent, DBean extends DetalheBean, DetalhePojo extends Persistent>
        extends AbstractFormHelper<Bean, Pojo>
        implements MasterDetailFormHelper<Bean, Pojo, DBean, DetalhePojo> {

    private static final Logger logger = Logger.getLogger(AbstractMasterDetailFormHelper.class);

    private Collection<DetalheBean> itens;
    private DetalheBean itemSelecionado;

    @Override
    public Collection<DetalheBean> getItens() {
        // Built once from the pojo on first access. Later refreshes refill this same collection.
        if (this.itens == null) {
            this.itens = montaListaItens();
        }
        return this.itens;
    }

    public void setItens(Collection<DetalheBean> itens) {
        this.itens = itens;
    }

    @Override
    public DetalheBean getItemSelecionado() {
        return this.itemSelecionado;
    }

    @Override
    public void setItemSelecionado(DetalheBean itemSelecionado) {
        this.itemSelecionado = itemSelecionado;
    }

    @Override
    public void processaParaExibicao() {
        logger.debug("Entrando em processaParaExibicao()");
        // Refills the existing collection in place, so any reference the view holds to it stays
        // current.
        preencheListaItens(getItens());
    }

    @Override
    public void processaParaGravacao() {
        logger.debug("Entrando em processaParaGravacao()");
        // Validation runs first, so the pojo's detail list is not touched when any item is
        // invalid.
        validaDetalhe();
        reconstroiListaDetalhe();
    }

    @Override
    public Boolean getIncluirEnabled() {
        return ((StandardCadastroBean)getBean()).getDadosEnabled();
    }

    @Override
    public Boolean getExcluirEnabled() {
        return ((StandardCadastroBean)getBean()).getDadosEnabled();
    }

    @Override
    public String incluir() {
        logger.debug("Entrando em incluir()");
        // When inclusion is disabled the call only logs a warning and leaves the list unchanged.
        if (!getIncluirEnabled()) {
            logger.warn("A inclusão está desabilitada.");
            return null;
        }

        // The new item exists only in the screen list. It reaches the pojo in
        // reconstroiListaDetalhe.
        DetalheBean<DetalhePojo> detalheBean = criaDetalheBean(criaDetalhePojo());

        getItens().add(detalheBean);

        return null;
    }

    @Override
    public String excluir() {
        logger.debug("Entrando em excluir()");

        if (!getExcluirEnabled()) {
            logger.warn("A exclusão está desabilitada.");
            return null;
        }
        excluiDetalheBean(getItemSelecionado());

        return null;
    }

    @Override
    protected Pojo getPojo() {
        // Reads the pojo from StandardCadastroBean instead of casting the bean to PojoBean.
        return (Pojo)((StandardCadastroBean)getBean()).getPojo();
    }

    /**
     * Monta a lista de itens do detalhe na tela a partir do pojo atual.
     *
     * @return a lista de <b>DetalheBean</b>s montada.
     */
    protected Collection<DetalheBean> montaListaItens() {
        Collection<DetalheBean> lista = new ArrayList<DetalheBean>();
        preencheListaItens(lista);
        return lista;
    }

    /**
     * Preenche a lista de itens para a tela se baseando nos pojos do detalhe.
     *
     * @param lista a coleção a ser preenchida.
     */
    protected void preencheListaItens(Collection<DetalheBean> lista) {
        lista.clear();
        for (DetalhePojo p: getListaDetalhe()) {
            DetalheBean<DetalhePojo> detalheBean = criaDetalheBean(p);
            lista.add(detalheBean);
        }
    }

    protected void validaDetalhe() {
        boolean validouOk = true;
        // Every item is validated, without stopping at the first failure, so each one can flag its
        // own errors.
        for (DetalheBean<DetalhePojo> detalheBean: getItens()) {
            if (!detalheBean.valida()) {
                validouOk = false;
            }
        }
        if (!validouOk) {
            throw new ValidationException("Um ou mais dos itens contém valores inválidos.");
        }
    }

    protected void reconstroiListaDetalhe() {
        logger.debug("Entrando em reconstroiListaDetalhe()");
        logger.debug("Itens a serem convertidos: " + getItens());
        Collection<DetalhePojo> listaDetalhe = getListaDetalhe();

        // The pojo's collection is emptied and refilled in screen order, so items removed on
        // screen also leave the pojo.
        listaDetalhe.clear();

        for (DetalheBean<DetalhePojo> detalheBean: getItens()) {
            DetalhePojo pojo = detalheBean.getPojo();

            logger.debug("Pojo: " + pojo);
            listaDetalhe.add(pojo);
        }

        logger.debug("Lista reconstruída: " + getListaDetalhe());
    }

    /**
     * Conveniência para criar o DetalheBean com o mesmo tipo do pojo.
     *
     * @param pojo o pojo para a criação do DetalheBean.
     * @return uma nova instância de {@code DetalheBean} correspondente ao {@code pojo} fornecido.
     */
    protected DetalheBean<DetalhePojo> criaDetalheBean(DetalhePojo pojo) {
        DetalheBean<DetalhePojo> detalheBean = new GenericDetalheBean<DetalhePojo>();
        detalheBean.setPojo(pojo);
        return detalheBean;
    }

    /**
     * Exclui o <b>DetalheBean</b> informado
     */
    protected void excluiDetalheBean(DetalheBean detalheBean) {
        logger.debug("Entrando em excluiDetalheBean(" + detalheBean + ")");
        if (detalheBean == null) {
            throw new ValidationException("Nenhum item selecionado");
        }
        // Removes the item from the screen list only. The pojo changes when reconstroiListaDetalhe
        // runs.
        getItens().remove(detalheBean);
    }

    /**
     * Retorna a lista de detalhe de acordo com o pojo atual.
     */
    protected abstract Collection<DetalhePojo> getListaDetalhe();

    /**
     * Instancia e retorna uma nova instância do pojo do detalhe.
     *
     * @return a nova instância de DetalhePojo.
     */
    protected abstract DetalhePojo criaDetalhePojo();

}
