package com.ats.framework.view.helper;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.view.bean.DialogoBean;

/**
 * Interface básica para implementação do padrão WebForm, {@link DialogoBean}es que
 * envolvem a seleção/cadastro/edição/detalhamento de itens sem o detalhamento de itens
 * relacionados, responsabilizando a instância deste helper operar sobre um único item (
 * {@code POJO} ).
 *
 * @param <Bean> Tipo de Bean
 * @param <Pojo> Tipo de Pojo
 *
 * @see DetalheBean
 * @see CadastroBean
 */
public interface FormHelper<Bean extends DialogoBean, Pojo extends Identifiable> {

    /**
     * Método de interface para que o {@code Bean} forneça a instância apontada por {@code bean}.
     *
     * @param bean Instância do {@code Bean}
     */
    public abstract void setBean(Bean bean);

    /**
     * Prepara para exibir no {@code Bean}, os dados do {@code Pojo}. Tipicamente pode envolver a busca de dados complementares e valores derivados
     */
    public abstract void processaParaExibicao();

    /**
     * Prepara para armazenar no {@code Pojo}, os dados do {@code Bean}. Tipicamente pode envolver o processamento dos dados antes de validações e gravação em banco de dados
     */
    public abstract void processaParaGravacao();
}
