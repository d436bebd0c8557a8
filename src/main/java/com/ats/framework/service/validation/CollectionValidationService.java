package com.ats.framework.service.validation;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Um Serviço para validar um conjunto de objetos.
 * <p>
 * Contém tanto a validação do objeto como um todo quanto a validação de cada um dos elementos da coleção.
 *
 *
 * @param <Pojo> a classe dos objetos a serem validados.
 */
public interface CollectionValidationService<Pojo extends Identifiable<Long>> extends ValidationService<Pojo> {

    /**
     * Valida uma coleção.
     *
     * @param colecao a coleção a ser validada.
     * @param descricao a descrição/apelido do objeto coleção como um todo.
     * @param msg um ListaMensagens, para adicionar mensagens de erro (em vez de já lançar a exceção, como é feito por {@code #valida(Serializable, String)}).
     * @return <code>true</code> se a coleção não têm erros de validação.
     */
    public boolean valida(Collection<Pojo> colecao, String descricao, ListaMensagens msg);

    /**
     * Valida a coleção.
     * <p>
     * Token igual à {@link CollectionValidationService#valida(Serializable, String, ListaMensagens)}, mas lança <code>ValidationException</code> se houver erro.
     *
     * @param colecao o objeto a ser validado.
     * @param descricao a descrição/apelido do objeto (em geral coincidindo com o nome da propriedade).
     * @throws ValidationException se <code>colecao</code> possui erros de validação.
     */
    public void valida(Collection<Pojo> colecao, String descricao);

}
