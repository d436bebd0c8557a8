package com.ats.framework.service.lookup;

import com.ats.framework.model.pojo.Persistent;

/**
 * Serviço específico para se inicializar um objeto persistente através de instruções. Estas instruções ou propriedades indicam su o
 * serviço deve percorrer todas as subpropriedades também para que o objeto principal seja mostrado preenchido, de acordo com o que
 * falta. Por exemplo, se o objeto possui um campo que está sendo mapeada como LAZY é encaminhado ao método inicializaPropriedade a
 * costante "COMPLETE" indicando que este campo deve ser inicializado como esperado. Pode ser que o campo deste objeto pojo não seja
 * um Bean ou collection e sim um simples valor. Isso é avaliado internamente. Já se o objeto principal possui um campo do tipo
 * Collection<B> ou <B> bean esta classe verificará isso e chamará de forma recursiva.<br/>
 * Exemplo: public class A contem "b" do tipo public class B e "c" do tipo public class C. Informando a constante COMPLETE para a
 * propriedade "b" serão inicializados todas as propriedades da classe B. O mesmo ocorrerá se for encaminhado a mesma constante para
 * a propriedade "c".
 * 
 * @param <Pojo>
 *            Interface/Classe do objeto persistente
 */
public interface SmartFieldInitializationService<Pojo extends Persistent> {

    /**
     * Takes no property name, so what gets loaded depends only on the implementation and the pojo
     * given. Referenced beans and collections are followed recursively, as described above.
     */
    void inicializa(Pojo pojo);

}
