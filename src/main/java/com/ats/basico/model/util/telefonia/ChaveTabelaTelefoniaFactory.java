package com.ats.basico.model.util.telefonia;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;

import net.sf.cglib.core.KeyFactory;

/**
 * Fábrica de chaves compostas para preços de telefonia.
 */
public class ChaveTabelaTelefoniaFactory {
    /**
     * Created on first use and then reused, so cglib builds the key class only once.
     */
    private static FactoryInterno keyFactory;

    private static FactoryInterno getKeyFactory() {
        if (keyFactory == null) {
            keyFactory = (FactoryInterno) KeyFactory.create(FactoryInterno.class);
        }

        return keyFactory;
    }

    /**
     * Cria uma chave a partir do item, da tabela de preços, da operação e do preço especial. Os parâmetros podem
     * ser <code>null</code>.
     *
     * @param item
     *            Item que está sendo vendido.
     * @param tabela
     *            Tabela de preços na qual o cálculo está sendo efetuado.
     * @param operacao
     *            {@link OperacaoTelefonia Operação} que está sendo efetuada.
     * @param precoEspecial
     *            {@link PrecoEspecialTelefonia Preço especial da telefonia}.
     * @return Uma chave composta pelos valores informados.
     */
    public static Object criaChave(Item item, TabelaPreco tabela, OperacaoTelefonia operacao,
            PrecoEspecialTelefonia precoEspecial) {
        // Keys built from equal arguments are equal and have the same hashCode, each argument
        // being compared with equals. This lets them serve as map keys. Any argument may be null.
        return getKeyFactory().newInstance(item, tabela, operacao, precoEspecial);
    }

    /**
     * cglib needs an interface with a single newInstance method. Its parameters decide which
     * fields make up the key and in what order.
     */
    private static interface FactoryInterno {
        Object newInstance(Item item, TabelaPreco tabela, OperacaoTelefonia operacao,
                PrecoEspecialTelefonia precoEspecial);
    }

}
