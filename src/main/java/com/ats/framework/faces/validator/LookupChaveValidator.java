/*
 * Checks that a submitted value exists as a key in a lookup service chosen by sourceUri. validate
 * turns the value into a string. getLookupService then derives an EL bean name from sourceUri and
 * resolves that bean, and the bean is asked for the key. A null or empty result raises a JSF error
 * message. Null values, a disabled validator, and values that convert to a blank string pass
 * without any lookup.
 */
package com.ats.framework.faces.validator;

import com.ats.framework.faces.lookup.util.BaseLookupService;

import java.security.InvalidParameterException;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * Validador JSF que verifica se o valor ou chave está ok.
 *
 */
public class LookupChaveValidator extends AbstractStateHolder implements
        Validator {
    private static final long serialVersionUID = -7975828566966764043L;

    private String mensagem;
    private String sourceUri;
    private boolean disabled = false;

    @Override
    public void validate(FacesContext ctx, UIComponent ui, Object valor) throws
            ValidatorException {
        if (valor == null || isDisabled()) {
            return;
        }

        // The component must be a ValueHolder. The converter is taken from the component first,
        // then from the application by the value's type, and otherwise toString is used.
        Converter converter = ((ValueHolder) ui).getConverter();
        // Verifica se o campo tem algum conversor ou pega um do valor em si.
        if (converter == null) {
            converter = ctx.getApplication().createConverter(valor.getClass());
        }
        String convertido = converter == null ? valor.toString()
                : converter.getAsString(ctx, ui, valor);
        if (convertido == null || convertido.trim().isEmpty()) {
            return;
        }

        BaseLookupService<?> lookupService = getLookupService(ctx);
        Map<String, ?> resultado =
                lookupService.buscaPelaChave(convertido);
        // A null map and an empty map both mean the key was not found.
        if (resultado == null || resultado.isEmpty()) {
            String mensagem = getMensagem();
            if (mensagem == null) {
                mensagem = "Valor inexistente.";
            }
            final FacesMessage msg = new FacesMessage(mensagem);
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ValidatorException(msg);
        }
    }

    private BaseLookupService<?> getLookupService(FacesContext ctx) {
        // Requires sourceUri to be set. The regex removes the last dot and everything after it.
        // Example: "clientes.xhtml" becomes "clientesLookup", which is resolved as
        // #{clientesLookup}. A sourceUri with no dot is kept whole.
        String nomeServico = new StringBuilder(getSourceUri().
                replaceAll("\\.[^\\.]+$", "")).append("Lookup").toString();
        BaseLookupService<?> servico = ctx.getApplication().
                evaluateExpressionGet(ctx, new StringBuilder("#{").append(
                                nomeServico).append("}").toString(),
                        BaseLookupService.class);
        // An unresolved bean is raised as InvalidParameterException rather than
        // ValidatorException, so it is not shown as a field message.
        if (servico == null) {
            throw new InvalidParameterException(
                    new StringBuilder("Serviço de lookup não encontrado: ").append(
                            nomeServico).toString());
        }
        return servico;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
