package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.CadastroBean;
import com.ats.framework.view.bean.DetalheBean;

import java.util.Collection;

/**
 * Interface básica para implementação do padrão WebForm, {@link DialogoBean}es que
 * envolvem o detalhamento de itens metodologicamente associados (Mestre/ Detalhe) envolvendo listas e navegações relacionadas, responsabilizando a instância deste helper operar sobre
 * um único Mestre ( {@code POJO} ) e sobre os detalhes ( {@code DBean} ).
 * <p/>
 *
 * @param <Bean> Tipo de Bean
 * @param <Pojo> Tipo de Pojo
 * @param <DBean> Tipo de DetalheBean, bean para edição/inclusão/exclusão do item selecionado
 * @param <DetalhePojo> Tipo de DetalhePojo
 * @see DetalheBean
 * @see CadastroBean
 */
public interface MasterDetailFormHelper<Bean extends CadastroBean, Pojo extends Persistent, DBean extends DetalheBean, DetalhePojo extends Persistent> extends FormHelper<Bean, Pojo> {

    /**
     * These are Boolean, not boolean, so a null result is possible and callers must handle it.
     */
    public abstract Boolean getIncluirEnabled();

    public abstract Boolean getExcluirEnabled();

    /**
     * incluir and excluir return navigation outcomes.
     */
    public abstract String incluir();

    public abstract String excluir();

    /**
     * Método de interface para que o {@code Bean} forneça os itens de detalhe
     *
     * @return Itens de detalhe
     */
    public abstract Collection<DetalheBean> getItens();

    /**
     * getItens and the selection use DetalheBean rather than the DBean parameter. Callers get the
     * base type and must cast to reach subtype members.
     */
    public abstract DetalheBean getItemSelecionado();

    /**
     * Método de interface para que o {@code Bean} receba a instância apontada por {@code itemSelecionado}
     *
     * @param itemSelecionado Instância do item de detalhe selecionado
     */
    public abstract void setItemSelecionado(DetalheBean itemSelecionado);
}
