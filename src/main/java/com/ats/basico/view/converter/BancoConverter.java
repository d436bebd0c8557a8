package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para o banco.    
 * @param <Pojo> - POJO Gerado
 */
public class BancoConverter <Pojo extends Banco> extends PersistentConverter<Pojo> {
	public BancoConverter() {
        // Banks are keyed by "codigo"; renaming that property requires changing this string.
        super("bancoBO", "codigo");
    }
}
