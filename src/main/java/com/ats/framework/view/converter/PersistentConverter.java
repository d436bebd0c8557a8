/*
 * Converts between a submitted string key and a Persistent domain object for JSF. On input, it
 * resolves a BO bean by name through an EL value binding and asks that bean for the record
 * matching the key. On output, it reads a configurable property (by default "id") from the object
 * by reflection and returns it as text. Subclasses can change the lookup, the key extraction or
 * the bean resolution by overriding the protected hooks. A BO name must be set before a non-blank
 * key is converted.
 */
package com.ats.framework.view.converter;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;

/**
 * Converter JSF para objetos da classe {@link Persistent}.
 *
 * @param <Pojo>
 */
public class PersistentConverter<Pojo extends Persistent> implements Converter {

    private static final Logger logger = Logger.getLogger(PersistentConverter.class);

    /** Nome do bean que implementa a interface BO. */
    private String nomeBO;

    /**
     * Property read from objects when they are turned into strings. When null, getCampoChave fills
     * it with "id" the first time it is read.
     */
    private String campoChave;

    /**
     * Leaves nomeBO unset, so setNomeBO must be called before any non-blank key is converted.
     * Otherwise getNomeBO throws ConfigurationException, which getAsObject re-wraps.
     */
    public PersistentConverter() {
        super();
    }

    /**
     * Fixes both the BO bean name and the key property at construction, as
     * TabelaCampoLivreConverter does.
     */
    public PersistentConverter(final String nomeBO, final String campoChave) {
        super();
        setNomeBO(nomeBO);
        setCampoChave(campoChave);
    }

    /**
     * Converte a chave (String) em um objeto de domínio do tipo <Pojo>.
     */
    @SuppressWarnings("unchecked")
    public Object getAsObject(final FacesContext context, final UIComponent component, final String chave)
            throws ConverterException {
        logger.debug(new StringBuilder("Entrando em getAsObject(").append(context).append(", ").append(component)
                .append(", ").append(chave).append(")").toString());
        try {
            // A null or empty submitted value becomes a null object without touching the BO. Blank
            // input therefore works even when no BO name is configured.
            if (chave == null || "".equals(chave)) {
                return null;
            } else {
                logger.debug(new StringBuilder("BO: ").append(getNomeBO()).toString());
                final BO<Pojo> bo = getBO(context);

                // Goes through the overridable hook, so a subclass can search by something other
                // than the key.
                final Pojo result = realizaLookup(bo, chave);

                logger.debug(new StringBuilder("Resultado: ").append(result).toString());
                // When nothing is found, the ConverterException thrown here is caught by the catch
                // below and wrapped again, so the message gains the key and the component id.
                if (result == null) {
                    logger.error(new StringBuilder("Registro não localizado. bo: ").append(getNomeBO())
                            .append(", chave: ").append(chave).toString());
                    throw new ConverterException("Registro não localizado.");
                } else {
                    return result;
                }
            }
        } catch (final Exception e) {
            // Every failure ends as a ConverterException, whether from a missing BO name, a bad
            // bean, the lookup or not-found. For key "42" on component "cliente", the message is
            // "Erro ao converter o valor 42", a newline, the cause message, then "(Componente
            // cliente)".
            logger.error(new StringBuilder("Erro ao converter o valor ").append(chave).toString(), e);
            throw new ConverterException(new StringBuilder("Erro ao converter o valor ").append(chave).append("\n")
                    .append(e.getMessage()).append("\n (Componente ").append(component.getId()).append(")").toString(),
                    e);
        }
    }

    /**
     * The default lookup hands the raw key string to the BO's lookupPorChave.
     */
    protected Pojo realizaLookup(final BO<Pojo> bo, final String chave) {
        return bo.lookupPorChave(chave);
    }

    /**
     * Converte um objeto de domínio em uma chave (String) identificadora.
     */
    public String getAsString(final FacesContext context, final UIComponent component, final Object obj)
            throws ConverterException {
        logger.debug(new StringBuilder("entrando em getAsString(").append(context).append(", ").append(component)
                .append(", ").append(PersistentUtil.toString(obj)).append(")").toString());
        try {
            // A null object maps to null, and a String is passed through as already being a key. A
            // Number is rendered with toString, so Long 7 becomes "7".
            if (obj == null) {
                return null;
            } else if (obj instanceof String) {
                return (String) obj;
            } else if (obj instanceof Number) {
                // usa diretamente o valor numérico fornecido
                return obj.toString();
            } else {
                // não use o método getId definido diretamente,
                // pois pode ser necessário obter uma propriedade específica,
                // através do campoChave definido.
                final Object valor = extraiValorCampoChave(obj);
                logger.debug(new StringBuilder("Valor: ").append(valor).toString());
                // A null key property yields a null string rather than "null".
                if (valor == null) {
                    return null;
                } else {
                    return valor.toString();
                }
            }
        } catch (final Exception e) {
            // The message adds the object's class only when the object is non-null, so a null
            // object cannot cause a second failure here.
            final StringBuilder sb = new StringBuilder();
            sb.append("Erro ao converter o objeto ").append(obj);
            if (obj != null) {
                sb.append(", pertencente à classe ").append(obj.getClass()).append(",");
            }
            sb.append(" para String.");
            sb.append(" Componente ").append(component.getId()).append(")");
            logger.error(sb.toString(), e);
            throw new ConverterException(sb.toString(), e);
        }
    }

    /**
     * Recupera o valor do atributo especificado pelo {@link #getCampoChave()}.<br>
     *
     * @param obj
     * @return
     */
    protected Object extraiValorCampoChave(final Object obj) {
        // Reads the property named by getCampoChave through ClassUtil, for example the "id"
        // property when no key field is configured.
        return ClassUtil.getValorPropriedade(obj, getCampoChave());
    }

    protected String getCampoChave() {

        if (campoChave == null) {
            campoChave = "id";
        }

        return campoChave;
    }

    protected void setCampoChave(String campoChave) {
        this.campoChave = campoChave;
    }

    /**
     * Wraps the name in an EL expression and evaluates it against the current context. For
     * example, "clienteBO" becomes "#{clienteBO}".
     */
    protected Object buscaBean(final FacesContext context, final String nome) {
        return context.getApplication().createValueBinding(new StringBuilder("#{").append(nome).append("}").toString())
                .getValue(context);
    }

    @SuppressWarnings("unchecked")
    protected BO<Pojo> getBO(final FacesContext context) {
        // A bean that is not a BO fails the cast here. A null bean fails at the lookup instead. In
        // both cases getAsObject turns the error into a ConverterException.
        return (BO<Pojo>) buscaBean(context, getNomeBO());
    }

    public String getNomeBO() {
        // Fails fast with ConfigurationException when no bean name was given.
        if (nomeBO == null) {
            throw new ConfigurationException(new StringBuilder("BO não configurado.").toString());
        }
        return nomeBO;
    }

    /**
     * Define o nome do objeto que irá responder pelo lookup dos objetos.
     * @param nomeBO o nome do bean que implementa a interface BO
     */
    public void setNomeBO(final String nomeBO) {
        this.nomeBO = nomeBO;
    }

}
