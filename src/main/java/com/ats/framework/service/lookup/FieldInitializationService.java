package com.ats.framework.service.lookup;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Serviço específico para se inicializar uma propriedade de um objeto persistente.
 * 
 * @param <Pojo>
 *            Interface/Classe do objeto persistente
 */
public interface FieldInitializationService<Pojo extends Persistent> extends Serializable {

    /**
     * Informando o objeto bean e o nome da propriedade o objeto será forçosamente inicializado, não importando o conteúdo atual.
     * 
     * @param pojo
     *            objeto que terá sua propriedade inicializada. Este objeto não pode ser null.
     * @param propriedade
     *            nome da propriedade a ser inicializada. Esta propriedade não pode ser null.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    void inicializaPropriedade(Pojo pojo, String propriedade);

    /**
     * Informando o objeto bean e o nome da propriedade o objeto será forçosamente inicializado, não importando o conteúdo atual.
     * 
     * @param pojo
     *            objeto que terá sua propriedade inicializada. Este objeto não pode ser null.
     * @param propriedade
     *            nome da propriedade a ser inicializada. Esta propriedade não pode ser null.
     */
    void inicializaPropriedade(Object pojo, String propriedade);

    /**
     * Informa o pojo e o nome da propriedade para que esta propriedade seja configurada com todos os seus componentes.<br/>
     * Exemplo: se o nome da propriedade for "simples.produto" irá inicializar "simples" e tambem "simples.produto". A inicialização
     * sera feita diretamente na mesma propriedade informada.<br/>
     * <strong>ATENÇÃO:</strong> valurar a possibilidade de associações do tipo Set, pode ocorrer o caso de trazer a tabela cartesiana
     * de diversas sub-associações <br/>
     * <br/>
     * Esta chamada é diferente de inicializaPropriedade() pois a inicializaPropriedade() utiliza de linguagem OQL + JOIN de modo que
     * configura a propriedade, mas sem as subpropriedades. Aqui não será usada linguagem OQL pois está é mais precisa, porém mais
     * lenta.
     * 
     * @param pojo
     *            objeto que terá suas propriedades inicializadas. Este objeto não pode ser null.
     * @param propriedade
     *            nome da propriedade a ser inicializada. Esta propriedade não pode ser null.
     */
    void inicializaPropriedades(Pojo pojo, String propriedade);

    /**
     * Informa o pojo e o nome da propriedade para que esta propriedade seja configurada com todos os seus componentes.<br/>
     * Exemplo: se o nome da propriedade for "simples.produto" irá inicializar "simples" e tambem "simples.produto". A inicialização
     * sera feita diretamente na mesma propriedade informada.<br/>
     * <strong>ATENÇÃO:</strong> valurar a possibilidade de associações do tipo Set, pode ocorrer o caso de trazer a tabela cartesiana
     * de diversas sub-associações <br/>
     * <br/>
     * Esta chamada é diferente de inicializaPropriedade() pois a inicializaPropriedade() utiliza de linguagem OQL + JOIN de modo que
     * configura a propriedade, mas sem as subpropriedades. Aqui não será usada linguagem OQL pois está é mais precisa, porém mais
     * lenta.
     * 
     * @param pojo
     *            objeto que terá suas propriedades inicializadas. Este objeto não pode ser null.
     * @param propriedade
     *            nome da propriedade a ser inicializada. Esta propriedade não pode ser null.
     */
    void inicializaPropriedades(Object pojo, String propriedade);

}
