package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Cep;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.converter.PersistentConverter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o CEP.    
 * @param <Pojo> - POJO Gerado
 */
public class CepConverter <Pojo extends Cep> extends PersistentConverter<Pojo> {

	private static final Logger logger = Logger.getLogger(CepConverter.class);

	public CepConverter() {
        super("cepBO", "numero");
    }

    /**
     * Remove a máscara do CEP; se não estiver cadastrado, devolve um novo CEP com o número informado.
     */
    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String valor) throws ConverterException {
        // Dots and hyphens are stripped before lookup, so "12.345-678" is searched as "12345678".
        if (valor != null) {
            valor = valor.replace(".", "");
            valor = valor.replace("-", "");
        }
        logger.debug("+---> VALOR: " + valor);
        // Input made only of separators, such as "-", is empty once stripped and yields null.
        if (NullUtil.isEmpty(valor))
            return null;

        Cep cepObj = (Cep) super.getAsObject(context, component, valor);
        // An unregistered CEP still yields a new Cep carrying the stripped digits, so non-empty
        // input never returns null.
        if (cepObj == null) {
            cepObj = new Cep();
            cepObj.setNumero(valor);
        }

        return cepObj;
    }
}
